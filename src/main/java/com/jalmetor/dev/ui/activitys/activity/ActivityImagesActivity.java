/*
 * Shows the photos of one activity in a grid and lets the activity's creator delete a selection of
 * them. onCreate reads activityId and createUserId, registers a local broadcast receiver, then
 * fetches the activity detail. Its attachment list fills the grid, and each rendered cell adds its
 * check box to imageCheck. The creator's menu either toggles edit mode, which reveals those boxes
 * and the select-all/delete bar, or opens the upload screen. Deleting posts the checked ids and,
 * on success, broadcasts "deleteImage", which every registered instance, this one included,
 * receives and finishes on.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.ActivityDTO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.LoadingDialog;
import com.jalmetor.dev.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImagesActivity extends BaseActivity implements
		OnClickListener {
	private ImageView back, more;
	private TextView selectAllBtn, deleteBtn;
	private MyGridView imageGrid;
	private CommonPopMenu commonPopMenu;
	private LinearLayout tabBtn;
	private View menuRootView;
	private int activityId;
	private List<AttachmentListDTO> imageList;
	private int createUserId;
	private List<CheckBox> imageCheck = new ArrayList<CheckBox>();

	private IntentFilter intentFilter;
	private LocalReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_images);
		Intent intent = getIntent();
		// Missing extras default to 0; createUserId then only matches a user whose id is 0, which
		// keeps the menu hidden for others.
		activityId = intent.getIntExtra("activityId", 0);
		createUserId = intent.getIntExtra("createUserId", 0);

		// 注册广播接收器
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		localReceiver = new LocalReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		localBroadcastManager.registerReceiver(localReceiver, intentFilter); // 注册本地广播监听器

		dialog = new LoadingDialog(this, "");

		initView();
		getActivityDetail();
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroy();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);
		more.setVisibility(View.GONE);
		// Only the creator sees the more button, so only the creator can reach the edit, delete
		// and upload actions.
		if (AppData.getInstance().getLoginUser().getUserId() == createUserId) {
			more.setVisibility(View.VISIBLE);
		}
		initPopMenu();
		imageGrid = (MyGridView) findViewById(R.id.img_grid);
		tabBtn = (LinearLayout) findViewById(R.id.tab_btn);
		selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteBtn = (TextView) findViewById(R.id.delete_all_btn);
		deleteBtn.setOnClickListener(this);

	}

	private void initPopMenu() {
		commonPopMenu = new CommonPopMenu(this,
				R.layout.pop_window_at_activityimage);
		menuRootView = commonPopMenu.getRootView();
		final TextView editBtn = (TextView) menuRootView
				.findViewById(R.id.image_edit);
		final TextView cancelBtn = (TextView) menuRootView
				.findViewById(R.id.image_cancel);
		// Edit mode swaps edit for cancel in the menu, shows the action bar and makes every
		// collected check box visible.
		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelBtn.setVisibility(View.VISIBLE);
				editBtn.setVisibility(View.GONE);
				tabBtn.setVisibility(View.VISIBLE);
				for (int i = 0; i < imageCheck.size(); i++) {
					imageCheck.get(i).setVisibility(View.VISIBLE);
				}
				commonPopMenu.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelBtn.setVisibility(View.GONE);
				editBtn.setVisibility(View.VISIBLE);
				tabBtn.setVisibility(View.GONE);
				// Cancel also clears every check; through each box's listener this resets the
				// matching DTO's isChecked flag, so those items are no longer marked for deletion.
				for (int i = 0; i < imageCheck.size(); i++) {
					imageCheck.get(i).setChecked(false);
					imageCheck.get(i).setVisibility(View.GONE);
				}
				commonPopMenu.dismiss();
			}
		});
		TextView uploadBtn = (TextView) menuRootView
				.findViewById(R.id.image_upload);
		uploadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityImagesActivity.this,
						UpLoadImageActivity.class);
				// The upload screen is given only the activity id.
				intent.putExtra("activityId", activityId);
				startActivity(intent);
				commonPopMenu.dismiss();
			}
		});
	}

	private void showActivityImgs() {
		imageGrid.setAdapter(new CommonAdapter<AttachmentListDTO>(this,
				R.layout.gridview_item_image_with_checkbox, imageList) {
			// Each thumbnail URL is the attachment's client file URL with "_thumb.png" appended,
			// e.g. ".../a.jpg" becomes ".../a.jpg_thumb.png".
			@Override
			public void convert(final ViewHolder viewHolder,
					final AttachmentListDTO attachmentListDTO) {
				// 加载服务器图片
				viewHolder.setImage(R.id.img_item,
						attachmentListDTO.getClientFileUrl() + "_thumb.png");
				// Edit, cancel and select-all all iterate imageCheck, so they only reach boxes of
				// cells that have been bound.
				imageCheck.add((CheckBox) viewHolder.getView(R.id.img_check));
				viewHolder.getView(R.id.img_item).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										ImagePagerActivity.class);
								// The pager receives the full list plus the tapped position, so it
								// can open at that image.
								intent.putParcelableArrayListExtra("imageDates",
										(ArrayList<AttachmentListDTO>) imageList);
								intent.putExtra("index", viewHolder
										.getPosition());
								mContext.startActivity(intent);
							}
						});
				CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.img_check);
				// Boxes start hidden until edit mode; toggling one copies its state into the DTO,
				// and delete reads the DTO, not the box.
				checkBox.setVisibility(View.GONE);
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							attachmentListDTO.setIsChecked(true);
						} else {
							attachmentListDTO.setIsChecked(false);
						}
					}
				});
			}
		});

	}

	private void getActivityDetail() {
		ActivityDataLogic.getInstance().getActivityDetailInfoWithUserId(
				AppData.getInstance().getLoginUser().getUserId(), createUserId,
				activityId, new HttpCallback() {
					@Override
					public void onSuccess(Object arg) {
						JSONObject jsonObject = (JSONObject) arg;
						ActivityDTO activityDTO = HttpDataParser
								.activity_ParserDetail(jsonObject);
						// The grid is only built once this response arrives, with the parsed
						// attachment list as imageList.
						imageList = activityDTO.getAttachmentList();
						showActivityImgs();
					}

					@Override
					public void onFailed(String arg) {
						// On failure the server message is toasted and the grid stays empty.
						Toast.makeText(ActivityImagesActivity.this, arg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		case R.id.right_res_title:
			commonPopMenu.showWindow(more);
			break;
		case R.id.select_all_btn:
			for (int i = 0; i < imageCheck.size(); i++) {
				// Select-all checks each box, and the box listeners mark every DTO checked in
				// turn.
				imageCheck.get(i).setChecked(true);
			}
			break;
		case R.id.delete_all_btn:
			// Before the detail has loaded, imageList is null, so delete does nothing.
			if (imageList == null) {
				break;
			}
			dialog.show();
			String ids = "";
			// Checked ids are joined with leading commas and the first comma is cut off; e.g. ids
			// 3 and 7 give ",3,7", then "3,7". With nothing checked, ids stays "" and is sent as
			// is.
			for (int i = 0; i < imageList.size(); i++) {
				if (imageList.get(i).isChecked()) {
					ids = ids + "," + imageList.get(i).getId();
				}
			}
			if (!"".equals(ids)) {
				ids = ids.substring(1, ids.length());
			}
			new deleteSelectedImgs().execute(ids);

			break;
		default:
			break;
		}
	}

	class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes on either an upload or a delete notice, so after either action the screen
			// closes and must be reopened to show the new image set.
			if ("upLoadImage".equals(intent.getStringExtra("ACTION"))
					|| "deleteImage".equals(intent.getStringExtra("ACTION"))) {
				finish();
			}
		}
	}

	class deleteSelectedImgs extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String seletedIds = params[0];

			// APIs.updateActivityImgsParams combines the comma-joined ids with the activity and
			// user ids, and the result is sent as the single form field "params".
			String jsonParams = APIs.updateActivityImgsParams(activityId,
					AppData.getInstance().getLoginUser().getUserId(),
					seletedIds);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("params", jsonParams);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST,
					"http://api.app.example:8080/app-web/appAPI/apiActivity.action", requestParams,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// 删除成功时通知并退出当前活动页面

							LogUtil.e("deleteSelectedImgs",
									responseInfo.result);
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result)
										.getJSONObject("header");
								jsonObject.getString("retStatus");
								String retMessage = jsonObject
										.getString("retMessage");

								// Success is judged only by retMessage equal to "成功"; any other
								// message is just toasted, and the screen stays open.
								if ("成功".equals(retMessage)) {
									Intent intent = new Intent(
											"com.redcos.mrrck.LOCAL_BROADCAST");
									intent.putExtra("ACTION", "deleteImage");
									// Broadcasting rather than only finishing also closes any
									// other registered instance; this one receives the same
									// broadcast and finishes itself too.
									localBroadcastManager.sendBroadcast(intent);
									dialog.dismiss();
									finish();
								}
								Toast.makeText(ActivityImagesActivity.this,
										retMessage, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(ActivityImagesActivity.this,
									"ERROR!", Toast.LENGTH_SHORT).show();
							LogUtil.e("deleteSelectedImgs", e.toString());
						}
					});
			return null;
		}
	}
}
