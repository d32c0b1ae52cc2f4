/*
 * Image helpers: getBytes decodes a file and passes the bitmap to compressImage, which lowers JPEG
 * quality until the output fits, and readBitMap decodes a resource in a lighter pixel format.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class BitmapUtil {

    /**
     * 压缩成不超过100K的JPEG
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division means anything below 101 KB passes. The loop also stops once quality
        // reaches 10, so there are at most ten encodes (100 down to 10), and the last output is
        // returned even if it is still larger.
        while (baos.size() / 1024 > 100 && quality > 10) {
            // Resetting first leaves only the newest encoding in the buffer.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 读取图片文件, 压缩后返回; 不是图片时返回文件原内容
     */
    public static byte[] getBytes(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            // Files that don't decode as images fall back to their raw bytes, which are an empty
            // array on read error.
            return FileHelper.getFileByte(filePath);
        }
        return compressImage(bitmap);
    }

    /**
     * 以 RGB_565 读取资源图片, 省内存
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }
}
