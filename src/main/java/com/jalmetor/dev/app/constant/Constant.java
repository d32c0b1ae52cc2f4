/*
 * Holds app-wide constants: the local database name and path, string and int status codes,
 * preference and field keys, and the page size. SEL_LIB_FLAG is the one mutable static field, and
 * any class can change it.
 */
package com.jalmetor.dev.app.constant;

import android.os.Environment;

import com.jalmetor.dev.utils.FileUtils;

import java.io.File;

public class Constant
{
    public static final String DB_NAME = "xUtils.db";
    /**
     * Environment.getDataDirectory() normally resolves to /data, so this reads as
     * /data/data/com.jalmetor.dev/databases. The forward reference to PACKAGE_NAME works because
     * that field is a compile-time constant and its value is inlined.
     */
    public static final String DB_PATH =
        "/data"
            + android.os.Environment.getDataDirectory()
                .getAbsolutePath() + "/" + Constant.PACKAGE_NAME + "/databases";

    public static final String MESSAGE_ALTER_SUCCESS = "操作成功!";

    public static final String MESSAGE_ALTER_FAIL = "操作失败!";
    
    public static final String DB_VERSION = "DB_VERSION";
    
    /**
     * Built once, when Constant is first loaded, by appending imgsCache and a separator to
     * FileUtils.getImagePath().
     */
    public static final String PESEON_CARD = FileUtils.getImagePath() +  "imgsCache" + File.separator;
    
    public static int SEL_LIB_FLAG = 0;
    public static final String  OBJECT_ID = "objectId";
    public static final String UPDATED_AT = "updatedAt";
    public static final String CREATED_AT = "createdAt";
    public static final String PACKAGE_NAME = "com.jalmetor.dev";
    public static final String SP_IS_GUIDE = "sp_is_guide";
    
    public static final int PAGE_SIZE = 10;

    public interface FlagStatus
    {
        public static final String STATUS_ONE = "1";
        public static final String STATUS_ZERO = "0";
    }

    public interface RequestBackStatus
    {
        public static final String STATUS_ONE = "1";
        public static final String STATUS_ZERO = "0";

    }
    
    public interface ShareStatus
    {
        public static final int CARD_STATE = 1;
        public static final int NEWS_STATE = 2;
    }
}
