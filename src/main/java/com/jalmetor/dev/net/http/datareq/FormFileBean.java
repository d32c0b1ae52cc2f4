/*
 * One file part of a multipart form.
 */
package com.jalmetor.dev.net.http.datareq;

import com.jalmetor.dev.utils.FileHelper;

/**
 * 表单中上传的一个文件: 表单字段名, 文件名和文件内容
 */
public class FormFileBean {

    public String formKey;

    public String fileName;

    public byte[] formFileData;

    /**
     * Only returns the bytes that FileHelper reads and does not set formFileData, so callers
     * assign it themselves.
     */
    public byte[] getFileByteArr(String filePath) {
        return FileHelper.getFileByte(filePath);
    }
}
