/*
 * File utilities built on the SD root from FileUtils: reading a whole file into bytes, writing
 * bytes to a path, appending to an open RandomAccessFile, and naming a file in the res folder
 * under the app root. Errors are printed and turned into return values rather than thrown.
 */
package com.jalmetor.dev.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 文件读写
 */
public class FileHelper {

    public static String getAppRootPath() {
        // With no card the SD path is empty, so this gives "/jalmetor/", a path from the
        // filesystem root.
        return FileUtils.getSDPath() + File.separator + "jalmetor" + File.separator;
    }

    public static byte[] getFileByte(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The result is an empty array, never null, so a failed read looks like an empty file
            // to callers.
            return new byte[0];
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeImageCache(byte[] data, String path) {
        // Null data writes nothing.
        if (data == null) {
            return;
        }
        File file = new File(path);
        // Parent folders are created first so the output stream can open a new path.
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在文件末尾追加数据, 返回写入的长度, 出错时返回-1
     */
    public static int writeFile(RandomAccessFile file, byte[] data) {
        try {
            // Seeking to the current length makes every call append whatever the pointer was.
            // Success returns data.length, for example 512 for a 512-byte array.
            file.seek(file.length());
            file.write(data);
            return data.length;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static File createResFile(String fileName) {
        File dir = new File(getAppRootPath() + "res");
        // Only the folder is created; the returned File is named, not created on disk.
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
