/*
 * Static helpers for phone checks and calls, proxy lookup, MD5 names, JPEG sniffing, bitmap
 * encoding, size text, string splitting and joining, URL file names and date display. Each method
 * stands alone, except that getDigest reuses getImgFileName.
 */
package com.jalmetor.dev.utils;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Util {

    /**
     * 当前网络的代理主机, 没有代理时为空字符串
     */
    /** 手机号: 1 开头的 11 位数字 */
    public static boolean validPhone(String phone) {
        // Needs exactly eleven digits with 1 first; null, spaces or a plus prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 拨打客服电话 (调用方已取得 CALL_PHONE 权限) */
    public static void doPhoneCall(android.content.Context context) {
        // ACTION_CALL dials at once with no confirm screen, and NEW_TASK lets a non-Activity
        // context start it; the number comes from the cs_phone_number string resource.
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_CALL,
                android.net.Uri.parse("tel:" + context.getString(com.jalmetor.dev.R.string.cs_phone_number)))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void doPhoneCall(android.content.Context context, String phone) {
        // Same as above, with the caller's number appended to tel: as given.
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_CALL, android.net.Uri.parse("tel:" + phone))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getProxy(Application application) {
        String host = System.getProperty("http.proxyHost");
        // A missing property yields an empty string, never null.
        return host == null ? "" : host;
    }

    /**
     * 以图片地址的MD5作为缓存文件名
     */
    public static String getImgFileName(String url) {
        try {
            // MD5 gives 16 bytes, written as 32 lowercase hex digits, so the same address always
            // maps to the same cache name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the decimal String hashCode is used instead, which is shorter and
            // can be negative.
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * 密码摘要: MD5 的十六进制小写形式
     */
    public static String getDigest(String text) {
        // Uses the same MD5 hex as the image names, so the same text gives the same result in both
        // methods.
        return getImgFileName(text);
    }

    /**
     * 根据文件头判断是否是JPEG
     */
    public static boolean isJpeg(InputStream is) {
        try {
            // Reads and consumes the first two bytes; the second read happens only if the first is
            // 0xFF, and a read error counts as not JPEG.
            return is.read() == 0xFF && is.read() == 0xD8;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needCompress, boolean isJpeg) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (isJpeg) {
            // needCompress lowers JPEG quality from 100 to 70; the PNG branch has no lossy quality
            // level to lower.
            bitmap.compress(Bitmap.CompressFormat.JPEG, needCompress ? 70 : 100, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 文件大小, 如 "1.50MB"
     */
    public static String FormetFileSize(long size) {
        // Each threshold is a power of 1024, shown with two fixed decimals: 1536 gives 1.50KB and
        // 1572864 gives 1.50MB, while anything below 1024 shows the plain byte count.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static String[] split2(String str, String separator) {
        // Pattern.quote makes the separator literal, so "." or "|" split as text rather than as a
        // regex; String.split still drops trailing empty pieces.
        return str.split(Pattern.quote(separator));
    }

    /**
     * 取地址中的文件名, 没有时返回null
     */
    public static String getHttpFileName(String url) {
        if (url == null) {
            return null;
        }
        // Drops any query, then keeps what follows the last slash: "/a/b.jpg?x=1" gives "b.jpg",
        // and a path ending in a slash gives null.
        String path = url.split("\\?")[0];
        int index = path.lastIndexOf('/');
        String name = index >= 0 ? path.substring(index + 1) : path;
        return name.length() == 0 ? null : name;
    }

    /**
     * 用逗号连接
     */
    public static String list2String(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list yields an empty string, and ["a","b"] gives "a,b".
        for (int i = 0; list != null && i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 服务器为图片和视频文件生成的缩略图地址: 文件地址加 "_thumb.png"
     */
    public static String getFileThumbImage(String fileUrl) {
        // Plain concatenation, so a null address becomes "null_thumb.png".
        return fileUrl + "_thumb.png";
    }

    /**
     * 日期 yyyy-MM-dd 显示为 yyyy年MM月dd日 (调用者用 substring(5) 只留月日)
     */
    public static String getEnrolledTime(android.content.Context context, String date) {
        // DateTimeUtil.dateFormat converts from the input pattern to the year-month-day display
        // pattern.
        return DateTimeUtil.dateFormat(date, "yyyy-MM-dd", "yyyy年MM月dd日");
    }
}
