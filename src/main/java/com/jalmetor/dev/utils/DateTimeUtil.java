/*
 * Reformats server timestamps; both shortcuts assume input in "yyyy-MM-dd HH:mm:ss" and hand it to
 * dateFormat with a shorter output pattern.
 */
package com.jalmetor.dev.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务器时间的格式转换
 */
public class DateTimeUtil {

    /**
     * 按 fromPattern 解析, 按 toPattern 输出; 解析不了时原样返回
     */
    public static String dateFormat(String date, String fromPattern, String toPattern) {
        // Null becomes an empty string rather than reaching the parser.
        if (date == null) {
            return "";
        }
        try {
            // New formatters are made on every call. parse reads only from the start, so trailing
            // text after a match is dropped rather than rejected.
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTime(String date) {
        return dateFormat(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(String date) {
        return dateFormat(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }
}
