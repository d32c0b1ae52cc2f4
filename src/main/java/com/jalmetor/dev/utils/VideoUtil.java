/*
 * Reads a whole file into memory and returns its bytes as Base64 text with Android's DEFAULT
 * flags, which wrap lines and pad. Any exception is logged and turns into a null result, so
 * callers must check for null.
 */
package com.jalmetor.dev.utils;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class VideoUtil {
	
	private static final String TAG = "VideoUtil";
	
	public static String videoToString(String path) {
		try {
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			// 至少1字节，否则空文件时read始终返回0
			byte[] buff = new byte[Math.max(bis.available(), 1024)];
			int len = 0;
			while ((len = bis.read(buff)) != -1) {
				byteStream.write(buff, 0, len);
			}
			byte[] all = byteStream.toByteArray();
			return Base64.encodeToString(all, Base64.DEFAULT);
			}

		} catch (Exception e) {
			Log.e(TAG, "读取视频出现异常", e);
			return null;
		}
	}
}
