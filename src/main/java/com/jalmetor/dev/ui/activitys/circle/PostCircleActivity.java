/*
 * Builds a circle post from text, pictures and an optional location, then publishes it.
 * picPathList starts from the launching intent and grows with the picker results from
 * onActivityResult. It holds String file paths and AttachmentListDTO items side by side.
 * setSelectPic rebuilds the grid adapter after each change. Posting needs non-empty text and a
 * non-empty list. On success, a local broadcast announces the post and the screen closes. The back
 * button and back key both ask for confirmation before leaving.
 */
package com.jalmetor.dev.ui.activitys.circle;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.DPLocationDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.DynamicDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectLocationActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PostCircleActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell picture results from location results.
	 */
	public static final int TO_SELECT_PHOTO = 1;
	public static final int TO_SELECT_LOCATION = 2;
	private EditText circleText;
	private String content;
	private GridView gridView; // 网格显示缩略图
	private ImageView back;
	private TextView postBtn;
	/**
	 * Mixed element types: String paths and AttachmentListDTO. The grid renders whatever sits at
	 * index 0 as the add-photo tile, not as a picture.
	 */
	private List<Object> picPathList = new ArrayList<Object>();
	private LoadingDialog loadingDialog;
	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;
	/**
	 * With no location chosen, the post is sent with an empty name and 0.0 coordinates.
	 */
	private String location = "";
	private double longitude = 0.0;
	private double latitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_friend);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		// Replaces the empty default. initView calls size() on this list, so the extra must be
		// present.
		picPathList = (ArrayList) getIntent().getSerializableExtra("picPathList");
		initView();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		postBtn = (TextView) findViewById(R.id.right_txt_title);
		postBtn.setOnClickListener(this);
		circleText = (EditText) findViewById(R.id.circle_text);
		gridView = (GridView) findViewById(R.id.img_list);
		findViewById(R.id.select_location).setOnClickListener(this);
		// The grid is filled here only when the intent supplied pictures. Otherwise it waits for
		// the first picker result.
		if (picPathList.size() > 0) {
			setSelectPic(true);
		}
	}

	private boolean isDateLegal() {
		boolean legal = false;
		content = circleText.getText().toString();
		// Only an exactly empty string is rejected, so whitespace-only text passes.
		if ("".equals(content)) {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
		} else if (picPathList.size() <= 0) {
			Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
		} else {
			legal = true;
		}
		return legal;
	}

	/**
	 * 显示选择相关的图片
	 * 
	 * @param isAdd
	 *            是否是添加图片的操作
	 */
	private void setSelectPic(boolean isAdd) {
		gridView.setAdapter(new CommonAdapter<Object>(this, R.layout.add_talent_pic_gridview_item, picPathList) {

			@Override
			public void convert(ViewHolder viewHolder, final Object imgItem) {
				String imagePath;
				// Below 10 entries, the first entry acts as the add button. At 10 or more, its add
				// frame is hidden and only the pictures remain.
				if (picPathList.size() < 10) {
					// Compared by reference, so only the object actually stored at index 0 becomes
					// the add tile.
					if (imgItem == getItem(0)) {
						viewHolder.setImage(R.id.img_item, R.drawable.add_photo);
						viewHolder.getView(R.id.delete_btn).setVisibility(View.INVISIBLE);
						viewHolder.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(PostCircleActivity.this, SelectPictureActivity.class);
								intent.putExtra("SELECT_MODE", 1);
								// Example: 6 entries give picNum 4. The clamp keeps the value from
								// going below zero.
								int picNum = 10 - picPathList.size();
								picNum = picNum > 0 ? picNum : 0;
								intent.putExtra("MAX_NUM", picNum);
								startActivityForResult(intent, PostCircleActivity.TO_SELECT_PHOTO);
							}
						});
					} else {
						// Exact class-name match, so any other object is cast to String.
						if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())) {
							AttachmentListDTO attachmentListDTO = (AttachmentListDTO) imgItem;
							imagePath = attachmentListDTO.getClientFileUrl();
						} else {
							imagePath = (String) imgItem;
						}
						viewHolder.setImage(R.id.img_item, imagePath);
						viewHolder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes this object by equality, then rebuilds the whole adapter
								// so positions and click handlers match the new list.
								picPathList.remove(imgItem);
								setSelectPic(false);
							}
						});
					}
				} else {
					if (imgItem == getItem(0)) {
						viewHolder.getView(R.id.add_pic_framelayout).setVisibility(View.GONE);
					} else {
						if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())) {
							AttachmentListDTO attachmentListDTO = (AttachmentListDTO) imgItem;
							imagePath = attachmentListDTO.getClientFileUrl();
						} else {
							imagePath = (String) imgItem;
						}
						viewHolder.setImage(R.id.img_item, imagePath);
						viewHolder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								picPathList.remove(imgItem);
								setSelectPic(false);
							}
						});
					}
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_location:
			Intent intent = new Intent(this, SelectLocationActivity.class);
			startActivityForResult(intent, PostCircleActivity.TO_SELECT_LOCATION);
			break;
		case R.id.left_res_title:
			exitPostCircle();
			break;
		case R.id.right_txt_title:
			// The dialog is shown and the request sent only when validation passes.
			if (isDateLegal()) {
				loadingDialog = new LoadingDialog(PostCircleActivity.this, "正在发布...");
				loadingDialog.show();
				postCircle();
			}
			break;
		}
	}

	private void postCircle() {
		// The city code is parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException before any request is made.
		DynamicDataLogic.getInstance().publishWithUserId(AppData.getInstance().getLoginUser().getUserId(),
				Integer.parseInt(AppData.getInstance().getLoginUser().getCityCode()), location, content, longitude,
				latitude, picPathList, new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						ToastUtil.showShortToast("发布成功");
						// Same action string as the filter built in onCreate. Receivers can use
						// the "postCircle" extra to react to this post.
						Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
						intent.putExtra("ACTION", "postCircle");
						localBroadcastManager.sendBroadcast(intent);
						// The dialog is dismissed on both outcomes. The activity finishes only on
						// success, so text and pictures survive a failed attempt.
						loadingDialog.dismiss();
						finish();
					}

					@Override
					public void onFailed(String message) {
						loadingDialog.dismiss();
						ToastUtil.showShortToast(message);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super is always called.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_SELECT_PHOTO:
				List<String> pics = data.getStringArrayListExtra("select_result");
				List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
				// Results are checked in order: gallery path list, then album items, then a single
				// camera photo_path.
				if (pics != null) {
					for (int i = 0; i < pics.size(); i++) {
						// Each gallery path goes through PictureUtil.save, and the returned path
						// is stored. Album items are added unchanged.
						String picPath = PictureUtil.save(pics.get(i));
						picPathList.add(picPath);
					}
					setSelectPic(true);
				} else if (mrrckPics != null) {
					picPathList.addAll(mrrckPics);
					setSelectPic(true);
				} else {
					// 一张照片（拍照）
					String photoPath = data.getStringExtra("photo_path");
					photoPath = PictureUtil.save(photoPath);
					picPathList.add(photoPath);
					setSelectPic(true);
				}
				break;
			case TO_SELECT_LOCATION:
				// A new location choice overwrites the name and both coordinates, and its name is
				// shown in place of the button text.
				DPLocationDTO dpLocationDTO = (DPLocationDTO) data.getParcelableExtra("DPLocationDTO");
				location = dpLocationDTO.getName();
				longitude = dpLocationDTO.getLongitude();
				latitude = dpLocationDTO.getLatitude();
				((TextView) findViewById(R.id.select_location)).setText(location);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void exitPostCircle() {
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "确定放弃本次编辑？", "确定", "取消");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// Confirm closes the activity. Cancel only dismisses the dialog and keeps the
				// edit.
				finish();
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to the same confirmation dialog as the title-bar back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPostCircle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
