/*
 * Bottom sheet that asks whether a quick shot is made public and then uploads it. The caller picks
 * PHOTO_TYPE or VIDEO_TYPE in the constructor and must fill the matching data through
 * setPublicPhotosParam or setPublicVideoParam before the user taps. onClick maps the choice to a
 * flag, and isPublic starts the upload behind a spinner. The dialog closes at once while the
 * request runs.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.List;

/**
 * 选择是否公开
 */
public class IsPublicDialog extends Dialog implements OnClickListener {
	private Context context;
	private int type;
	/**
	 * Read only when type is PHOTO_TYPE; the three video fields below are read only when it is
	 * VIDEO_TYPE.
	 */
	private List<Object> list;
	private String videoPath;
	private String videoSec;
	private String videoThumbPath;

	/**
	 * 快拍照片
	 */
	public static final int PHOTO_TYPE = 1;
	/**
	 * 快拍视频
	 */
	public static final int VIDEO_TYPE = 2;

	public IsPublicDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	public void setPublicPhotosParam(List<Object> list) {
		this.list = list;
	}

	public void setPublicVideoParam(String videoPath, String videoSec, String videoThumbPath) {
		this.videoPath = videoPath;
		this.videoSec = videoSec;
		this.videoThumbPath = videoThumbPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ispublic);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Docked to the bottom at full width and only as tall as its content, on a plain white
		// background.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		findViewById(R.id.ispublic).setOnClickListener(this);
		findViewById(R.id.nopublic).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ispublic:
				// 0：公开
				isPublic(0);
				// Dismissal does not wait for the upload; the result is reported later by a toast
				// from the callback.
				dismiss();
				break;
			case R.id.nopublic:
				// 1：不公开
				isPublic(1);
				dismiss();
				break;
			case R.id.cancel:
				dismiss();
				break;
		}
	}

	/**
	 * 是否公开
	 *
	 * @param ispublic
	 */
	private void isPublic(int ispublic) {
		// Requires a logged-in user; the id is read again on each choice.
		int userID = AppData.getInstance().getLoginUser().getUserId();

		// A type other than the two constants sends nothing, but onClick still dismisses the
		// dialog.
		if (type == PHOTO_TYPE) {

			// Built on the stored context rather than on this dialog, so the spinner stays up
			// after this dialog is dismissed and is closed in both callbacks.
			final ProgressDialog dialog = showSpinnerDialog("正在发布照片...");
			UserDataLogic.getInstance().quickPublishPhotoWithUserId(userID, list, "", "", ispublic, new HttpCallback() {
				@Override
				public void onSuccess(Object info) {
					dialog.dismiss();
					ToastUtil.showShortToast(context.getString(R.string.take_success));
				}

				@Override
				public void onFailed(String e) {
					dialog.dismiss();
					ToastUtil.showShortToast(context.getString(R.string.take_fail));
				}
			});
		} else if (type == VIDEO_TYPE) {

			final ProgressDialog dialog = showSpinnerDialog("正在发布视频...");
			// Must be a whole-number string: "15" gives 15, while null or "15.5" throws
			// NumberFormatException before any request is sent.
			int seconds = Integer.parseInt(videoSec);
			UserDataLogic.getInstance().quickPublishVideoWithUserId(userID, videoPath, videoThumbPath, seconds, "", "",
					ispublic, new HttpCallback() {
						@Override
						public void onSuccess(Object info) {
							dialog.dismiss();
							ToastUtil.showShortToast(context.getString(R.string.take_success));
						}

						@Override
						public void onFailed(String e) {
							dialog.dismiss();
							ToastUtil.showShortToast(context.getString(R.string.take_fail));
						}
					});
		}
	}

	/**
	 * 显示加载进度条
	 *
	 * @return
	 */
	private ProgressDialog showSpinnerDialog(String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the back key can hide the spinner, and nothing here cancels the request.
		dialog.setCancelable(true);
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}
}
