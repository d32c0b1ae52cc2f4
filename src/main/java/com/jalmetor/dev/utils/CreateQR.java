/*
 * Encodes text into a square black-on-white bitmap with ZXing. The two public entry points supply
 * the QR format or the default 400-pixel size and share one private encoder.
 */
package com.jalmetor.dev.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQR {

	private static final int DEFAULT_SIZE = 400;

	public static Bitmap createQRCode(String content, int size) throws WriterException {
		return qr_code(content, BarcodeFormat.QR_CODE, size);
	}

	public static Bitmap qr_code(String content, BarcodeFormat format) throws WriterException {
		return qr_code(content, format, DEFAULT_SIZE);
	}

	private static Bitmap qr_code(String content, BarcodeFormat format, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text encode, and margin 1 keeps only a thin quiet border.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(content, format, size, size, hints);
		// The size is read back from the matrix rather than assumed to equal the requested size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x 3, y 2) in a 400-wide matrix lands at 2*400+3 = 803.
				// Set modules become opaque black and the rest opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
