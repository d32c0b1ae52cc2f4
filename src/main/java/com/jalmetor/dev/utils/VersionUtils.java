/*
 * Reads the app's version code and name from PackageManager and supplies a per-install device id.
 * getDeviceId creates the id once from a random UUID plus the package name, condensed by
 * generateMd5. It keeps the id in PreferHelper so later calls, including the web token in
 * UdeskUtil, get the same value.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalmetor.dev.app.MyApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class VersionUtils {
    //获取App版本号
    public static int getVersionCode(Context mContext) {
        // 0 is returned when the package lookup throws.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取App版本名
    public static String getVersionName(Context mContext) {
        // An empty name is returned when the package lookup throws.
        String versionName = "";
        try {
            // 获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceId() {
        String deviceId = PreferHelper.getDeviceId();
        // A new id is made only when the stored one is null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            UUID uuid = UUID.randomUUID();
            String str = uuid.toString() + MyApplication.getInstance().getApplicationContext().getPackageName();
            deviceId = generateMd5(str);
            // generateMd5 returns null if hashing throws, so the raw UUID-plus-package string is
            // stored instead.
            if (TextUtils.isEmpty(deviceId))
                deviceId = str;
            PreferHelper.setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static String generateMd5(String str) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            // BigInteger reads the 16 digest bytes as a signed number; abs drops the sign and base
            // 36 drops leading zeros, so the result is at most 25 characters and varies in length.
            result = new BigInteger(digest).abs().toString(36);
        } catch (Exception e) {
        }
        return result;
    }
}
