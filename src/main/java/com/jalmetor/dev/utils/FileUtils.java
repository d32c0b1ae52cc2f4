/*
 * Builds storage paths from the external storage root, which is checked again on every call.
 */
package com.jalmetor.dev.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡路径
 */
public class FileUtils {

    /**
     * SD卡根目录, 没有SD卡时为空字符串
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * 图片目录, 以分隔符结尾
     */
    public static String getImagePath() {
        // Without a mounted card this yields "/jalmetor/images/".
        return getSDPath() + File.separator + "jalmetor" + File.separator + "images" + File.separator;
    }
}
