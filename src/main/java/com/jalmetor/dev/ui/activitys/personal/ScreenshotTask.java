/*
 * Captures the card activity's screen in the background and saves it as a PNG, named with the
 * current millisecond time, under Constant.PESEON_CARD. It writes saveFlag, fileName and filePath
 * straight into the activity fields that its focus, share and destroy code read.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.utils.ShootScreenUtil;

class ScreenshotTask extends AsyncTask<Void, Void, Void> {
	final MyBusinessCardActivity activity;

	ScreenshotTask(MyBusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 截屏之后的图片
		Bitmap bitMap;
		activity.saveFlag = true;
		activity.fileName = System.currentTimeMillis() + ".png";
		activity.filePath = Constant.PESEON_CARD + activity.fileName;
		bitMap = ShootScreenUtil.takeScreenShot(activity);
		// 保存图片
		ShootScreenUtil.savePic(bitMap, activity.filePath);
		return null;
	}

}
