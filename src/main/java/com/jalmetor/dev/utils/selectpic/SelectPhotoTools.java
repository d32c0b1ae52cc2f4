/*
 * Starts a camera or gallery request from an Activity, then in onActivityResult decodes the
 * returned image downsampled to maxNumOfPixels, writes it as JPEG to a timestamped temp file, and
 * passes the bitmap and temp path to an OnPicSelectListener. takePhoto or pickPhoto must run
 * first, because they store the listener and, through initFile, set image_file_location and
 * imageUri, which result handling reads. The context must be an Activity, since intents are
 * started and screen size read through that cast. Screen size and originalUriPath are static, so
 * they are shared by every instance.
 */
package com.jalmetor.dev.utils.selectpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.jalmetor.dev.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectPhotoTools {
	/**
	 * Request codes passed to startActivityForResult; checkRequestCode accepts exactly these
	 * three.
	 */
	public static final int TAKEPIC_FROM_CAMERA = 0x384;
	public static final int TAKEPIC_FROM_GRALLY = 0x385;
	public static final int CROP_BIG_PICTURE_OSVERSION_19 = 0x386;
	public String image_file_location;
	public Uri imageUri;
	public Context context;
	public String tempImageFolder;
	public String tempOriginalUriPath; // 暂存uri地址，用来更新
	public static String originalUriPath; // 原始图片临时保存路径，用来更新
	public int maxNumOfPixels;

	/**
	 * Filled by the first instance that finds both fields zero; later instances reuse the cached
	 * values.
	 */
	static int screenWidth, screenHeight;

	public void getScreenSize() {
		WindowManager manage = (WindowManager) ((Activity) context).getWindowManager();
		Display display = manage.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	public SelectPhotoTools(Context context, String tempImageFolder) {
		this.context = context;
		this.tempImageFolder = tempImageFolder;
		if (screenHeight == 0 && screenWidth == 0) {
			getScreenSize();
		}
		// The pixel budget is the screen width squared, e.g. a width of 1080 gives 1,166,400.
		maxNumOfPixels = screenWidth * screenWidth;
	}

	protected void initFile() { // 事先创建临时文件夹，用于放置拍照和截取照片

		// A millisecond timestamp gives each capture or pick its own file name.
		String imageName = String.valueOf(System.currentTimeMillis());
		File TEMP_FOLDER = new File(tempImageFolder);
		if (!TEMP_FOLDER.exists()) {
			TEMP_FOLDER.mkdirs();
		}
		image_file_location = tempImageFolder + "/" + imageName + "temp.jpg";
		// This file URI is where the camera writes its photo and where scaled gallery picks are
		// saved.
		imageUri = Uri.parse("file://" + image_file_location);
	}

	public void takePhoto(OnPicSelectListener picSelectListener) { // onActivityResult方法所在的地方获得回调

		this.picSelectListener = picSelectListener;

		initFile();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		((Activity) context).startActivityForResult(intent, TAKEPIC_FROM_CAMERA);
	}

	OnPicSelectListener picSelectListener;

	@SuppressLint("NewApi")
	public void pickPhoto(OnPicSelectListener picSelectListener) { // onActivityResult方法所在的地方获得回调

		this.picSelectListener = picSelectListener;
		initFile();

		// Both branches build the same intent; only the request code differs, and it selects how
		// onActivityResult handles the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.putExtra("return-data", true);
			intent.setType("image/*");
			((Activity) context).startActivityForResult(intent, CROP_BIG_PICTURE_OSVERSION_19);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.putExtra("return-data", true);
			intent.setType("image/*");
			((Activity) context).startActivityForResult(intent, TAKEPIC_FROM_GRALLY);
		}
	}

	public boolean checkRequestCode(int requestCode) {
		return requestCode == TAKEPIC_FROM_CAMERA || requestCode == TAKEPIC_FROM_GRALLY
				|| requestCode == CROP_BIG_PICTURE_OSVERSION_19;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent datas) {

		// Returns true whenever one of this class's codes came back OK, even if no image was
		// delivered.
		if (resultCode == Activity.RESULT_OK && checkRequestCode(requestCode)) {

			Bitmap bitmap;

			switch (requestCode) {
			case TAKEPIC_FROM_CAMERA: // 使用相机保存的位置(image_file_location)获取图片用于缩放（decodeUriAsBitmap）
				// No intent data is needed here because the camera wrote to image_file_location;
				// the scaled image overwrites that file and is then reloaded, and a failed decode
				// sends null to the listener.
				bitmap = decodeUriAsBitmap(TAKEPIC_FROM_CAMERA, getPicBitmapByScale(image_file_location),
						image_file_location);
				if (picSelectListener != null) {
					picSelectListener.onPicSelect(bitmap, imageUri.getPath());
				}
				break;

			case TAKEPIC_FROM_GRALLY:// 获取原始路径为uri,首先获取uri缩放图片，保存到image_file_location(decodeUriAsBitmap)
				if (datas != null) {
					Uri originalUri = datas.getData();
					if (originalUri != null) {
						// Recorded for checkIsSamePic and resetPic.
						tempOriginalUriPath = originalUri.getPath(); // 暂存uri地址，用来更新

						bitmap = decodeUriAsBitmap(TAKEPIC_FROM_GRALLY,
								getPicBitmapByScale(originalUri), image_file_location);

						if (picSelectListener != null) {
							picSelectListener.onPicSelect(bitmap, imageUri.getPath());
						}
					}
				}
				break;

			case CROP_BIG_PICTURE_OSVERSION_19:// 4.4及以上：缩放后保存到imageUri的位置
				if (datas != null) {
					Uri originalUri2 = datas.getData();
					if (originalUri2 != null) {
						tempOriginalUriPath = originalUri2.getPath(); // 暂存uri地址，用来更新
						// Unlike the gallery branch, the scaled bitmap is kept in memory rather
						// than reloaded from disk, and a null bitmap still reaches the listener.
						bitmap = getPicBitmapByScale(originalUri2);
						if (bitmap != null) {
							saveNewPic(bitmap, Bitmap.CompressFormat.JPEG, imageUri.getPath());
						}
						if (picSelectListener != null) {
							picSelectListener.onPicSelect(bitmap, imageUri.getPath());
						}
					}
				}
				break;
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * True only when a source path was recorded and it equals the static path stored by the last
	 * resetPic call on any instance.
	 */
	public boolean checkIsSamePic() {
		return tempOriginalUriPath != null && tempOriginalUriPath.equals(originalUriPath);
	}

	public void resetPic() {
		originalUriPath = tempOriginalUriPath;
	}

	/**
	 * 
	 * @param photoSource
	 *            照片的来源
	 * @param bitmap
	 *            待保存的bitmap照片
	 * @param savePath
	 *            保存路径
	 */
	public Bitmap decodeUriAsBitmap(int photoSource, Bitmap bitmap, String savePath) {
		// Returns null, saving nothing, when bitmap is null; otherwise the input bitmap is
		// recycled after saving, so callers must not use it again, and the returned bitmap is a
		// fresh decode of the saved JPEG.
		Bitmap resutBitmap = bitmap;
		if (bitmap != null) {
			saveNewPic(bitmap, Bitmap.CompressFormat.JPEG, savePath); // 处理后的临时路径
			bitmap.recycle();

			resutBitmap = BitmapFactory.decodeFile(savePath);

		}
		return resutBitmap;
	}

	/**
	 * 按比例取出图片
	 */
	public Bitmap getPicBitmapByScale(Uri uri) { // 获取整幅图片
		ContentResolver cr = context.getContentResolver();
		Options opts = ImageUtils.getOptions(); // 获取图片配置
		Bitmap bitmap = null;
		try {
			// Decodes in two passes from two separately opened streams: the first fills opts,
			// which ImageUtils.resetOptions then adjusts against the pixel budget, and the second
			// produces the bitmap; a missing source leaves the result null.
			BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts); // 先取出配置

			ImageUtils.resetOptions(opts, maxNumOfPixels); // maxNumOfPixels 为最大像素数

			bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 按比例取出图片
	 */
	public Bitmap getPicBitmapByScale(String path) { // 获取整幅图片
		Options opts = ImageUtils.getOptions(); // 获取图片配置
		// Same two-pass decode for a file path; decodeFile yields null when the file cannot be
		// decoded.
		BitmapFactory.decodeFile(path, opts);

		ImageUtils.resetOptions(opts, maxNumOfPixels); // maxNumOfPixels 为最大像素数

		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}
	
	public void saveNewPic(Bitmap bitmap, Bitmap.CompressFormat compressFormat, String savePath) {
		// 创建临时文件,压缩成临时文件
		FileOutputStream baos = null;
		try {
			try {
				baos = new FileOutputStream(savePath);
				// Writes JPEG or the given format at quality 70; if the file cannot be opened,
				// nothing is written and the stack trace is printed.
				bitmap.compress(compressFormat, 70, baos);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface OnPicSelectListener {
		/**
		 * bitmap may be null, and every call in this class passes imageUri's temp path as
		 * sourcePath, not the picked image's original location.
		 */
		void onPicSelect(Bitmap bitmap, String sourcePath);
	}
}
