/*
 * Path constants for images and the database. sdCardIsExist and SD_PATH are computed once when the
 * class loads, so later mount changes are not seen.
 */
package com.jalmetor.dev.utils;

import android.os.Environment;

import com.jalmetor.dev.app.constant.Constant;


/**
 * 文件存放路径
 */
public class FileConstant {

    public static boolean sdCardIsExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    /**
     * Empty when no card was mounted at class load.
     */
    public static final String SD_PATH = FileUtils.getSDPath();

    public static final String IMG_PATH = "/jalmetor/images/";

    public static final String IMG_APP_PATH = "/data/data/" + Constant.PACKAGE_NAME + "/images/";

    public static final String DB_PATH = "/jalmetor/db/";

    public static final String APP_DB_NAME = "app_data.db";
}
