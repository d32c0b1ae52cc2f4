/*
 * Mixes fixed settings with mutable static fields that hold app-wide state, such as login status,
 * the current Activity, the selected project and several UI flags. Every class reads and writes
 * the same values. All storage paths derive from MRRCK_PATH, and the nested Account class holds
 * the current login fields.
 */
package com.jalmetor.dev.app.constant;

import android.app.Activity;

import com.jalmetor.dev.utils.SdcardPathUtil;

import java.io.File;

public class StaticVariable {
    public static final boolean ISNEED_LOCATIONSERVICE_START = false;

    public static final String ORGNO = "10000";

    public static final boolean TEST_LOGIN = true;

    public static final int MIN_RECODE_TIME = 1;

    public static final int MAX_RECODE_TIME = 120;

    public static final String HYJL_JIETU_PATH = "/mnt/sdcard/dcim";

    /**
     * config.db is a separate name from Constant.DB_NAME (xUtils.db); the two are not
     * interchangeable.
     */
    public static final String DB_NAME = "config.db";

    public static boolean controlFlag = true;

    public static boolean controlLongClick = true;

    public static final String KEY = "REPLACE_WITH_KEY";

    public static boolean isLogin = false;
    
    public static final String PHONE_NUMBER = "13800000000";

    public static boolean animFlag = true;

    public static String ProjectId;

    public static String ProjectName;

    public static boolean isShowPassword = true;

    public static boolean isStyleChange = false;
    
    public static boolean isFromProject = false;

    public static boolean isFromProjectDetail = false;
    
    public static Activity currentActivity;

    public static String changeStyle = "nzk";

    public static boolean question_add_name = false;

    public static boolean question_add_name2 = false;

    public static String question_add_name_str;

    public static String question_add_name_id;

    public static String circlesStr;

    public static final String MRRCK_NAME = "mrrck";
    
    /**
     * Not final, but the paths below copy its value during class loading, so reassigning it later
     * does not move them. They must stay declared below it, or they would read null and produce
     * paths such as null/mrrckimgs.
     */
    public static String MRRCK_PATH = SdcardPathUtil.getPath()
        + File.separator + MRRCK_NAME;

    /**
     * If SdcardPathUtil.getPath() returned /sdcard, this would be /sdcard/mrrck/mrrckimgs and
     * DB_PATH would be /sdcard/mrrck/db/. Of the subfolder paths, only IMAGE_PATH has no trailing
     * separator.
     */
    public static final String IMAGE_PATH = MRRCK_PATH + File.separator
        + "mrrckimgs";

    public static final String DB_PATH = MRRCK_PATH + File.separator + "db"
        + File.separator;

    public static final String VOICE_RESUME_PATH = MRRCK_PATH + File.separator
        + "vr" + File.separator;

    public static final String TEMP_IMAGES_PATH = MRRCK_PATH + File.separator
        + "images" + File.separator;

    public static final String SAVE_APK_PATH = MRRCK_PATH + File.separator
        + "apk" + File.separator;

    public static class Account {

        public static String accountType;
        public static String loginName = "";
        public static String password;
        public static String isRemember;
        public static String isAutoLogin;
        public static String loginType;
        public static String style;
        public static String currentLocalSelectUserNo;
        /**
         * Starts as ORGNO ("10000") but, unlike ORGNO, it can be reassigned at run time.
         */
        public static String orgNo = StaticVariable.ORGNO;

        /**
         * Joins the login fields as comma-separated key=value pairs. accountType,
         * currentLocalSelectUserNo and orgNo are left out, and any unset field prints as null.
         */
        public static String getString() {
            return "loginName=" + loginName + ",password=" + password
                + ",isRemember=" + isRemember + ",isAutoLogin=" + isAutoLogin
                + ",loginType=" + loginType + ",style=" + style;
        }
    }
}
