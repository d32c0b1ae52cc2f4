/*
 * Captures an activity's window by drawing its decor view into a bitmap, and saves a bitmap as a
 * PNG file after creating its parent folders.
 */
package com.jalmetor.dev.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存为图片文件
 */
public class ShootScreenUtil {

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A zero size means the view has not been laid out yet; null is returned, and savePic
		// treats null as nothing to save.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		// ARGB_8888 keeps full colour and alpha at four bytes per pixel, so a full-screen capture
		// is large.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void savePic(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so quality 100 is no size trade-off; write errors are only printed,
			// and the stream is still closed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
