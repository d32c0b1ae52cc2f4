/*
 * Two-pass bounded decoding: getOptions makes options that read only the size, the caller decodes
 * once with them, then resetOptions picks a power-of-two sample size and switches to a full decode
 * for the second pass.
 */
package com.jalmetor.dev.utils;

import android.graphics.BitmapFactory;

/**
 * 按像素上限缩小解码图片
 */
public class ImageUtils {

    /** 先只读尺寸的解码配置 */
    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        return opts;
    }

    /** 按已读出的尺寸设缩放比例, 使解码后不超过maxNumOfPixels个像素, 并改为真正解码 */
    public static void resetOptions(BitmapFactory.Options opts, int maxNumOfPixels) {
        int sample = 1;
        // A limit of zero or less keeps sample 1, so the image decodes at full size.
        if (maxNumOfPixels > 0) {
            // Halves each side until the pixel count fits, and the long cast keeps the product
            // from overflowing int; 4000x3000 with a limit of 1,000,000 tries 12M, then 3M, then
            // 750,000, and stops at sample 4.
            while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxNumOfPixels) {
                sample *= 2;
            }
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
    }
}
