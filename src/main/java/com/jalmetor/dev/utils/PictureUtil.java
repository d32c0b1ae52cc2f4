/*
 * Prepares an image file for upload. It reads the image size, picks a power-of-two sample so the
 * longest side is at most MAX_SIDE, decodes at that scale, and writes a JPEG into a compress
 * folder under the app root. Whenever a step fails, it falls back to the input path.
 */
package com.jalmetor.dev.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发布前压缩图片
 */
public class PictureUtil {

    /**
     * Longest-side limit, in pixels, for the decoded image.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩小到最长边不超过1280并压缩成JPEG, 返回压缩后文件的路径; 无法解码时返回原路径
     */
    public static String save(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: it returns no bitmap but fills outWidth and outHeight.
        BitmapFactory.decodeFile(filePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // A 4000 px side gives 4000, then 2000, then 1000, stopping at sample 4; a side of 1280 or
        // less keeps 1.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Undecodable input is returned unchanged, so callers still get a usable path.
        if (bitmap == null) {
            return filePath;
        }
        File dir = new File(FileHelper.getAppRootPath() + "compress");
        dir.mkdirs();
        // The millisecond prefix gives repeated compressions of the same source distinct names.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(filePath).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // Quality 80 trades size for detail; the path is returned after writing, and the
            // finally block still closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures also fall back to the original file.
            return filePath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
