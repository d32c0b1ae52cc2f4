/*
 * Builds a new group from a chosen avatar, name, category selection, region and description, then
 * creates it in two stages. The first stage is a server request through GroupChatBiz that carries
 * the image path. Only if it succeeds does the second stage create a chat group through
 * GroupChatUtils for the logged-in user. The avatar picker, the city picker and the category
 * dialog each fill a field that the submit handler checks in turn. One progress dialog covers both
 * stages and is closed through closeDialog by whichever callback ends them.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatUtils;
import com.jalmetor.dev.utils.JsonUtils;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.selectpic.SelectPhotoTools;
import com.jalmetor.dev.utils.selectpic.SelectPicPopupWindow;
import com.jalmetor.dev.views.PriorityDlg;
import com.jalmetor.dev.views.TopTitle;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back, more;
	private ImageView group_img_head;
	private LinearLayout area_layout;
	private TextView cityName, groupNameSel;
	private LinearLayout groupsel_layout;
	private EditText group_name_edit, group_description_edit;
	/**
	 * Request code for the city picker. onActivityResult matches it only after the photo tools
	 * have had a chance to handle the result.
	 */
	public static final int WHERECODE = 1;
	private String CityCode;
	private TopTitle toptotile_apply_for_job;
	private ArrayList<String> selectUser = new ArrayList<String>();
	private String provinceCode;
	private String groupIdSel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group_layout);
		initView();
		initListener();
	}

	private void initView() {
		group_img_head = (ImageView) findViewById(R.id.group_img_head);
		groupphoto_imageview = (ImageView) findViewById(R.id.groupphoto_imageview);

		more = (ImageView) findViewById(R.id.right_res_title);
		back = (ImageView) findViewById(R.id.left_res_title);
		area_layout = (LinearLayout) findViewById(R.id.area_layout);
		cityName = (TextView) findViewById(R.id.cityName);
		groupsel_layout = (LinearLayout) findViewById(R.id.groupsel_layout);
		groupNameSel = (TextView) findViewById(R.id.groupNameSel);
		group_name_edit = (EditText) findViewById(R.id.group_name_edit);
		group_description_edit = (EditText) findViewById(R.id.group_description_edit);
		group_name_edit.requestFocus();
	}

	private void initListener() {
		more.setOnClickListener(this);
		back.setOnClickListener(this);
		area_layout.setOnClickListener(this);
		group_img_head.setOnClickListener(this);
		groupsel_layout.setOnClickListener(this);
	}

	SelectPhotoTools photoTools;
	SelectPicPopupWindow picPopupWindow;
	ProgressDialog progressDialog;
	private ImageView groupphoto_imageview;
	/**
	 * Holds the path returned by PictureUtil.save for the picked or taken photo. The submit
	 * handler will not continue until it is set.
	 */
	private String groupImagePath;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_img_head:
			selectPic();
			break;
		case R.id.groupsel_layout:
			selGroupName();
			break;
		case R.id.area_layout:
			Intent addressIntent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(addressIntent, WHERECODE);
			break;
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			// Checks run in the order avatar, name, category, region, so the user sees only the
			// first missing item. A name that is blank after trimming, such as three spaces, is
			// rejected.
			if (!JsonUtils.checkStringIsNull(groupImagePath)) {
				Toast.makeText(this, "请选择群头像", Toast.LENGTH_SHORT).show();
				return;
			}
			final String groupName = group_name_edit.getText().toString();
			if ("".equals(groupName.trim())) {
				Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
				return;
			}

			// TextUtils.isEmpty rejects both null (before the category dialog has ever been
			// dismissed) and an empty string.
			if (TextUtils.isEmpty(groupIdSel)) {
				Toast.makeText(this, "请选择库群", Toast.LENGTH_SHORT).show();
				return;
			}
			if (CityCode == null) {
				Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
				return;
			}
			final String groupDesc = group_description_edit.getText().toString();
			progressDialog = ProgressDialog.show(this, null, "正在创建群，请稍候...");
			// Cancelling the dialog only hides it. The requests go on, and their callbacks still
			// close it.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			List<Object> list = new ArrayList<Object>();
			list.add(groupImagePath);
			GroupChatBiz.getInstance().createGroup(this, groupName, provinceCode, CityCode,  groupDesc, groupDesc, groupIdSel, list,
					new HttpRequestUtil.OnRequestListener() {

						@Override
						public void onRequest(int status, String reason, BaseBean data) {
							// On status 0 the dialog stays up while the second, chat-group stage
							// runs. On any other status the dialog closes and the server's reason
							// is shown, or a fallback text if the reason is null.
							if (status == 0) {
								createGroup(groupName);
							} else {
								closeDialog(progressDialog);
								Toast.makeText(CreateGroupActivity.this, reason == null ? "提交失败" : reason, Toast.LENGTH_SHORT).show();
							}
						}
					});

			break;
		default:
			break;
		}
	}
	
	private void selGroupName(){
		// The dialog lists the job classes read from MKDataBase. Its height is fixed at 80% of the
		// window height (for example 1536 px on a 1920 px window), and its width wraps its
		// content.
		final PriorityDlg dlg = new PriorityDlg(this, R.style.dlg_priority, MKDataBase.getInstance().getJobClass(), false);
		Window win = dlg.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = (int) (ScreenUtil.getWindowHeight(this) * 0.8);
		win.setAttributes(lp);
		dlg.show();
		// Every dismissal, however it is triggered, overwrites the stored ids and the shown names
		// with the dialog's current selection.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 获取所选的库群
				groupIdSel = dlg.getGrooupIds();
				groupNameSel.setText(dlg.getGrooupNames());
			}
		});
	}

	private void selectPic() {
		// The photo tool is built once, writing under a folder in external storage, and then
		// reused. onActivityResult passes results to it whenever it exists.
		if (photoTools == null)
			photoTools = new SelectPhotoTools(this, Environment.getExternalStorageDirectory() + "/mrrck001");
		picPopupWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					photoTools.takePhoto(new SelectPhotoTools.OnPicSelectListener() {

						@Override
						public void onPicSelect(Bitmap bitmap, String path) {
							// 三星设备拍出的照片需旋转90度
							if (Build.MANUFACTURER.contains("samsung")) {
								Matrix m = new Matrix();
								m.setRotate(90);
								setPicToImageView(
										Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true), path);
							} else
								setPicToImageView(bitmap, path);
						}
					});
					break;
				case R.id.btn_pick_photo:
					photoTools.pickPhoto(new SelectPhotoTools.OnPicSelectListener() {

						@Override
						public void onPicSelect(Bitmap bitmap, String path) {
							setPicToImageView(bitmap, path);
						}

					});
					break;
				default:
					break;
				}
			}

		});
		picPopupWindow.showPopupWindow(group_img_head);
	}

	private void setPicToImageView(Bitmap bitmap, String path) {
		// INVISIBLE keeps the placeholder's layout space while the preview view becomes visible.
		group_img_head.setVisibility(View.INVISIBLE);
		groupphoto_imageview.setVisibility(View.VISIBLE);
		// The stored path is the value PictureUtil.save returns, not the source path, and it is
		// what the submit later uploads. The bitmap shown may be the rotated copy.
		this.groupImagePath = PictureUtil.save(path);
		groupphoto_imageview.setImageBitmap(bitmap);
	}

	private void createGroup(String groupName) {
		// Second stage: it runs only after the server request has succeeded. It uses the logged-in
		// user's LeanCloud id as creator and passes selectUser as the member list.
		GroupChatUtils.getInstance().createGroup(this, AppData.getInstance().getLoginUser().getLeanCloudId(),
				groupName, new GroupChatUtils.OnCreateGroupListener() {

					@Override
					public void onCreateGroup(final int status, String text, String groupId) {
						closeDialog(progressDialog);
						// RESULT_OK is set only when both stages succeed. A failure here leaves
						// the screen open, even though the first-stage request has already gone
						// through.
						if (status == 0) {
							Toast.makeText(CreateGroupActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(CreateGroupActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
						}

					}
				}, selectUser);
	}

	private void closeDialog(Dialog dialog) {
		// Skips dismiss while the activity is finishing, so a late callback does not touch a
		// dialog whose window is going away.
		if (dialog != null && !isFinishing())
			dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely. An OK result goes to the photo tool
		// first, and the switch runs only when the tool is absent or reports that it did not
		// handle the result.
		if (resultCode == RESULT_OK && (photoTools == null || !photoTools.onActivityResult(requestCode, resultCode, data)))
			switch (requestCode) {
			case WHERECODE:
				// A null intent leaves the previous city name, city code and province code
				// unchanged.
				if (data != null) {
					cityName.setText(data.getStringExtra("cityName"));
					CityCode = data.getStringExtra("cityCode");
					provinceCode = data.getStringExtra("provinceCode");
				}
				break;
			default:
				break;
			}
	}
}
