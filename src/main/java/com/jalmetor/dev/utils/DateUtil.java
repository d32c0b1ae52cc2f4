/*
 * Formats whole seconds as two-digit minutes and seconds; for example 125 gives "02:05".
 */
package com.jalmetor.dev.utils;

/** 时间显示: 视频时长 (秒) 写成 分:秒. */
public class DateUtil {

    public static String getTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
