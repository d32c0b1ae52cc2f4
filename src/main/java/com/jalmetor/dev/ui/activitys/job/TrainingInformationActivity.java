/*
 * Shows and edits a training center's profile for the logged-in user: text fields, a set of type
 * tags, a photo album and a video. onCreate reads the user and company ids, builds the views, then
 * fetches the company detail. Each server response (load, save, photo add or delete, video change)
 * is parsed into CompanyResumeData and passed to setDatas, which rebuilds the tag lists, the album
 * list and the video preview. Picker screens are started with startActivityForResult, and
 * onActivityResult routes their results by request code. The two tag lists stay parallel by index,
 * and each ends with an add-tag placeholder.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.job.CompanyResumeData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.EmployDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.CommonDescriptionActivity;
import com.jalmetor.dev.ui.activitys.common.DataConfigTagActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.ui.activitys.common.TestVideoActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训中心信息
 */
public class TrainingInformationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the same values to
	 * tell which picker returned.
	 */
	public static final int TO_SELECT_PHOTO = 1;
	public static final int TO_SELECT_VIDEO = 2;
	public static final int TO_SELECT_SCALE = 3;
	public static final int TO_SELECT_TYPE = 4;
	public static final int TO_SELECT_BOSS = 5;
	/**
	 * Request code for the work-address description screen; the same value is also passed to that
	 * screen as the "requestCode" extra.
	 */
	public static final int MARRYSTARE = 12;

	public static final String UPDATA_SUCCESS_MESSAGE = "修改成功！";
	public static final String UPDATA_FAIL_MESSAGE = "修改失败！";

	private ImageView back;
	private ImageView more;

	private VideoView videoView;

	/* 基本信息 */
	private EditText companyNameET;
	private TextView companySizeTXT;
	private TextView companyAddrET;
	private TextView companyTypeTXT;

	/* 回忆相册 */
	private MyGridView img_list;
	/**
	 * Album items for the grid adapter. setDatas rebuilds it with an empty-string placeholder at
	 * index 0, shown as the add tile, followed by CompanyAttachList entries from the server.
	 */
	private List<Object> picPathList = new ArrayList<>();
	private CommonAdapter<Object> photoAdapter;

	/* 回忆视频 */
	private ImageView videoPreviewIMG;
	private ImageView addPlayIMG;
	private TextView modifyTXT;

	// 视频地址
	private String videoUrl;

	private BitmapUtils bitmapUtils;

	private TagGroup mTagGroup;
	/**
	 * Tag ids and tag display names, paired by index. After setDatas, the last entry of each list
	 * is the placeholder pair "-1" / BOSS_ADD_STR, and new tags are inserted before it.
	 */
	private List<String> bossTypeArr = new ArrayList<String>();
	private List<String> bossTypeNameArr = new ArrayList<String>();

	/**
	 * Taken from the logged-in user in onCreate and sent with every request below.
	 */
	private int mUserId;
	private int mCompanyId;
	public static final String BOSS_ADD_STR = "添加类型";

	private String cityCode = "";// 用于存储选择城市区域的编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_nformation_activity);

		// The ids must be set before getCompanyDetail runs, because the request reads them.
		UserData data = AppData.getInstance().getLoginUser();
		mUserId = data.getUserId();
		mCompanyId = data.getCompanyId();
		bitmapUtils = new BitmapUtils(this);

		initView();
		// Until the response reaches setDatas, the views keep their layout defaults and the album
		// adapter has no items.
		getCompanyDetail();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);

		companyNameET = (EditText) findViewById(R.id.companyNameET);
		companySizeTXT = (TextView) findViewById(R.id.companySizeTXT);
		companySizeTXT.setOnClickListener(this);
		companyAddrET = (TextView) findViewById(R.id.companyAddrET);
		companyAddrET.setOnClickListener(this);
		companyTypeTXT = (TextView) findViewById(R.id.companyTypeTXT);
		companyTypeTXT.setOnClickListener(this);

		img_list = (MyGridView) findViewById(R.id.img_list);

		videoView = (VideoView) findViewById(R.id.videoView);
		videoPreviewIMG = (ImageView) findViewById(R.id.videoPreviewIMG);
		addPlayIMG = (ImageView) findViewById(R.id.addPlayIMG);
		addPlayIMG.setOnClickListener(this);
		modifyTXT = (TextView) findViewById(R.id.modifyTXT);
		modifyTXT.setOnClickListener(this);

		mTagGroup = (TagGroup) findViewById(R.id.tag_group);
		mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				// Tapping the placeholder opens the tag picker with code BOSS_TYPE. Tapping any
				// other tag removes it from both lists at the same index, which keeps ids and
				// names paired, and then redraws the group.
				if (BOSS_ADD_STR.equals(tag)) {// 进入选择界面，选择boss标签
					Intent intent = new Intent(TrainingInformationActivity.this, DataConfigTagActivity.class);
					intent.putExtra("code", "BOSS_TYPE");
					startActivityForResult(intent, TO_SELECT_BOSS);
				} else {// 删除选择项
					// The index is found by name, so removal relies on names being unique;
					// TO_SELECT_BOSS only adds a name that is not already present.
					int index = bossTypeNameArr.indexOf(tag);
					bossTypeNameArr.remove(index);
					bossTypeArr.remove(index);
					mTagGroup.setTags(bossTypeNameArr);
				}
			}
		});

		img_list.setAdapter(photoAdapter = new CommonAdapter<Object>(this,
				R.layout.add_talent_pic_gridview_item, picPathList) {

			@Override
			public void convert(ViewHolder viewHolder, Object imgItem) {
				ImageView photoImg = (ImageView) viewHolder.getView(R.id.img_item);
				ImageView deleteImg = (ImageView) viewHolder.getView(R.id.delete_btn);
				// A server attachment shows its image and a delete button that deletes by
				// attachment id. Any other item, which is the "" placeholder, shows the add-photo
				// drawable with the delete button hidden.
				if (imgItem instanceof CompanyResumeData.CompanyAttachList) {
					deleteImg.setVisibility(View.VISIBLE);
					photoImg.setVisibility(View.VISIBLE);
					final CompanyResumeData.CompanyAttachList attach = (CompanyResumeData.CompanyAttachList) imgItem;
					String clientUrl = attach.clientFileUrl;

					bitmapUtils.display(photoImg, clientUrl);
					deleteImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {// 删除
							delCompnyPhotos(attach.id);
						}
					});
				} else {
					photoImg.setImageResource(R.drawable.add_photo);
					photoImg.setVisibility(View.VISIBLE);
					deleteImg.setVisibility(View.GONE);
					viewHolder.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// picPathList counts the placeholder, so a size of 7 means 6 photos.
							// MAX_NUM is the remaining room: with 2 photos the size is 3, so the
							// picker may return up to 4.
							if (picPathList.size() >= 7) {
								ToastUtil.showShortToast("最多选择6张照片");
							} else {
								Intent toSelectPhotoIntent = new Intent(TrainingInformationActivity.this, SelectPictureActivity.class);
								toSelectPhotoIntent.putExtra("SELECT_MODE", 1);
								toSelectPhotoIntent.putExtra("MAX_NUM", 7 - picPathList.size());
								toSelectPhotoIntent.putExtra("show_mrrck", 0);
								startActivityForResult(toSelectPhotoIntent, TO_SELECT_PHOTO);
							}
						}
					});
				}
			}
		});
	}

	private void setDatas(CompanyResumeData companyInfo) {
		// Server keys map to views as follows: website fills the name field, qq fills the size
		// text and weiXin fills the type text. commitCompanyInfo sends them back under the same
		// keys.
		companyNameET.setText(companyInfo.website);
		companySizeTXT.setText(companyInfo.qq);
		// The address and cityCode change only when the response has a non-empty cityCode;
		// otherwise the shown address stays.
		if (!TextUtils.isEmpty(companyInfo.cityCode)) {// code 是空就显示原本的
			cityCode = companyInfo.cityCode;
			companyAddrET.setText(companyInfo.address);
		}
		companyTypeTXT.setText(companyInfo.weiXin);

		// 赋值添加,boss集合,boss对应名称集合
		bossTypeArr.clear();
		bossTypeNameArr.clear();
		String bossTypeIds = companyInfo.bossType;
		String bossTypeNames = companyInfo.bossTypeName;
		// Ids and names arrive as comma-separated strings, and the n-th id pairs with the n-th
		// name. For example, "3,7" and "A,B" give [3,7] and [A,B].
		String[] strings_boss = bossTypeIds.split(",");
		String[] strings_bossName = bossTypeNames.split(",");
		Collections.addAll(bossTypeArr, strings_boss);
		Collections.addAll(bossTypeNameArr, strings_bossName);

		// The placeholder pair goes last. For this reason getBossAppends skips the final item, and
		// TO_SELECT_BOSS inserts at size()-1 so the placeholder stays last.
		bossTypeArr.add("-1");
		bossTypeNameArr.add(BOSS_ADD_STR);
		mTagGroup.setTags(bossTypeNameArr);

		// 回忆视频
		videoUrl = companyInfo.clientVideo;
		// With no video, videoUrl stays empty and addPlayIMG opens the recorder; once a video
		// exists, the same button plays videoUrl.
		if (!TextUtils.isEmpty(videoUrl)) {// 有视频，设置视频缩略图，修改按钮样式
			String videoPhoto = companyInfo.clientVideoPhoto;
			videoPreviewIMG.setVisibility(View.VISIBLE);
			bitmapUtils.display(videoPreviewIMG, videoPhoto);
			addPlayIMG.setImageResource(R.drawable.pc_video_play);
		}

		// 回忆相册
		picPathList.clear();
		// The "" placeholder goes first so that the add tile is the first grid cell.
		picPathList.add("");
		List<CompanyResumeData.CompanyAttachList> attachLists = companyInfo.attachmentList;
		if (attachLists != null && !attachLists.isEmpty()) {
			picPathList.addAll(attachLists);
		}
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取公司信息
	 */
	private void getCompanyDetail() {
		// The dialog is dismissed in both callbacks.
		final ProgressDialog dialog = showSpinnerDialog();
		dialog.show();
		EmployDataLogic.getInstance().getCompanyDetail(mUserId, mCompanyId,
				new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						dialog.dismiss();
						GsonParser<CompanyResumeData.CompanyResumeReq> parser = new GsonParser<>(
								CompanyResumeData.CompanyResumeReq.class);
						CompanyResumeData.CompanyResumeReq respData = parser.parse((JSONObject) obj);
						// The response wraps the profile under company; each request callback
						// below repeats the same parse.
						CompanyResumeData companyInfo = respData.company;
						setDatas(companyInfo);
					}

					@Override
					public void onFailed(String error) {
						dialog.dismiss();
						ToastUtil.showShortToast(error);
					}
				});
	}

	/**
	 * 提交公司修改信息
	 * 
	 * 请求参数 userId,companyId,website,address,qq,weiXin ,bossType,bossTypeName,longitude
	 * ,latitude
	 */
	private void commitCompanyInfo() {
		// Values are read straight from the views, so tag and address changes made through pickers
		// since the last load are included.
		String companyName = companyNameET.getText().toString();
		String companyAddr = companyAddrET.getText().toString();

		JSONObject obj = new JSONObject();
		try {
			obj.put("companyId", mCompanyId);
			obj.put("userId", mUserId);
			obj.put("website", companyName);
			obj.put("address", companyAddr);
			obj.put("qq", companySizeTXT.getText().toString());
			obj.put("weiXin", companyTypeTXT.getText().toString());
			// getBossAppends drops the placeholder, so ids [3,7,-1] are sent as "3,7".
			String bossType = getBossAppends(bossTypeArr);
			String bossTypeName = getBossAppends(bossTypeNameArr);
			obj.put("bossType", bossType);
			obj.put("bossTypeName", bossTypeName);
			// The coordinates are always sent as empty strings.
			obj.put("longitude", "");
			obj.put("latitude", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ProgressDialog dialog = showSpinnerDialog();
		dialog.show();
		EmployDataLogic.getInstance().updateCompany(obj, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				dialog.dismiss();
				GsonParser<CompanyResumeData.CompanyResumeReq> parser = new GsonParser<>(CompanyResumeData.CompanyResumeReq.class);
				CompanyResumeData.CompanyResumeReq respData = parser.parse((JSONObject) obj);
				CompanyResumeData companyInfo = respData.company;

				// After saving, the screen is redrawn from the server's returned copy.
				setDatas(companyInfo);
				ToastUtil.showShortToast(UPDATA_SUCCESS_MESSAGE);
			}

			@Override
			public void onFailed(String error) {
				dialog.dismiss();
				ToastUtil.showShortToast(UPDATA_FAIL_MESSAGE);
			}
		});
	}

	// 拼接除最后一项（添加按钮）外的所有项，以逗号分隔
	private String getBossAppends(List<String> array) {
		// Joins every item except the last with commas. For [3,7,-1] the loop builds "3,7,", and
		// the trailing comma is cut to give "3,7". A null list, an empty list or a list holding
		// only the placeholder gives "".
		StringBuilder sb = new StringBuilder();
		if (array != null && !array.isEmpty()) {
			for (int i = 0; i < array.size() - 1; i++) {
				String item = array.get(i);
				sb.append(item + ",");
			}
		}
		String str = sb.toString();
		if (str.isEmpty()) {
			return str;
		}
		// Cuts the trailing comma left by the loop.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 回忆相册（添加，删除）
	 */
	/**
	 * 添加照片
	 */
	private void addCompnyPhotos(List<Object> selectedPhotos) {
		final ProgressDialog mDialog = showSpinnerDialog();
		// Each item is either a saved local path (String) or one nested list of AttachmentListDTO,
		// as built in onActivityResult. On success, setDatas refreshes the album.
		EmployDataLogic.getInstance().uploadCompanyImgs(mCompanyId, mUserId,
				selectedPhotos, new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						mDialog.dismiss();
						GsonParser<CompanyResumeData.CompanyResumeReq> parser = new GsonParser<>(
								CompanyResumeData.CompanyResumeReq.class);
						CompanyResumeData.CompanyResumeReq respData = parser.parse((JSONObject) obj);
						CompanyResumeData companyInfo = respData.company;
						setDatas(companyInfo);
					}

					@Override
					public void onFailed(String error) {
						// On failure the dialog closes with no message and the album stays as it
						// was.
						mDialog.dismiss();
					}
				});
	}

	/**
	 * 删除回忆相册照片
	 * 
	 * @param id
	 */
	private void delCompnyPhotos(String id) {
		final ProgressDialog mDialog = showSpinnerDialog();
		// Deletes one attachment by id; setDatas then redraws the album from the returned profile.
		EmployDataLogic.getInstance().deleteCompanyWithCompanyId(mCompanyId, id, mUserId,
				new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						mDialog.dismiss();
						GsonParser<CompanyResumeData.CompanyResumeReq> parser = new GsonParser<>(
								CompanyResumeData.CompanyResumeReq.class);
						CompanyResumeData.CompanyResumeReq respData = parser.parse((JSONObject) obj);
						CompanyResumeData companyInfo = respData.company;
						setDatas(companyInfo);
					}

					@Override
					public void onFailed(String error) {
						mDialog.dismiss();
					}
				});
	}

	/**
	 * 回忆视频（增改）
	 */
	private void updateCompanyVideo(String videoSeconds,
			String localVideoPath, String localBitmapPath) {
		final ProgressDialog mDialog = showSpinnerDialog();
		// Sends the duration, the local video path and the thumbnail path from the recorder. On
		// success, setDatas shows the new preview and switches the button to play.
		EmployDataLogic.getInstance().modifyVideoAction(mCompanyId, mUserId, videoSeconds,
				localVideoPath, localBitmapPath, new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						mDialog.dismiss();
						GsonParser<CompanyResumeData.CompanyResumeReq> parser = new GsonParser<>(
								CompanyResumeData.CompanyResumeReq.class);
						CompanyResumeData.CompanyResumeReq respData = parser.parse((JSONObject) obj);
						CompanyResumeData companyInfo = respData.company;
						setDatas(companyInfo);
					}

					@Override
					public void onFailed(String error) {
						mDialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_res_title:
				finish();
				break;
			case R.id.right_res_title:// 保存修改信息
				// Sends every edited field to the server; the reply is redrawn through setDatas.
				commitCompanyInfo();
				break;
			case R.id.modifyTXT:
				// modifyTXT opens the recorder even when a video already exists, so its result
				// replaces the current video.
				Intent toshootVideoIntent = new Intent(TrainingInformationActivity.this, ShootVideoActivity.class);
				startActivityForResult(toshootVideoIntent, TO_SELECT_VIDEO);
				break;
			case R.id.addPlayIMG:
				if (TextUtils.isEmpty(videoUrl)) {// 没有视频，进入拍摄界面
					Intent intent = new Intent(TrainingInformationActivity.this, ShootVideoActivity.class);
					startActivityForResult(intent, TO_SELECT_VIDEO);
				} else {
					Intent intent = new Intent();
					intent.putExtra("mrrck_videoPath", videoUrl);
					intent.setClass(TrainingInformationActivity.this, TestVideoActivity.class);
					startActivity(intent);

				}
				break;
			// The address is edited on a separate screen tagged "workaddress"; the result comes
			// back under MARRYSTARE.
			case R.id.companyAddrET:
				Intent intent2 = new Intent(TrainingInformationActivity.this, CommonDescriptionActivity.class);
				intent2.putExtra("tag", "workaddress");
				intent2.putExtra("requestCode", MARRYSTARE);
				startActivityForResult(intent2, MARRYSTARE);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored; every branch below reads its extras from data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TO_SELECT_PHOTO:
					// The photo picker returns gallery paths, album DTOs, or neither; in the last
					// case a camera photo path is read instead. Gallery and camera files pass
					// through PictureUtil.save, and the path it returns is uploaded.
					List<String> selectedPhotos = data.getStringArrayListExtra("select_result");
					List<AttachmentListDTO> selectPhotos_Mrrck = data.getParcelableArrayListExtra("Mrrck_Album_Result");
					if (null != selectedPhotos) {
						List<Object> mSelectedPhotos = new ArrayList<>();
						for (int i = 0; i < selectedPhotos.size(); i++) {
							String path = selectedPhotos.get(i);
							path = PictureUtil.save(path);
							mSelectedPhotos.add(path);
						}
						addCompnyPhotos(mSelectedPhotos);
					} else if (null != selectPhotos_Mrrck) {
						List<Object> mSelectedPhotos = new ArrayList<>();
						// The whole DTO list is added as a single element rather than spread out.
						mSelectedPhotos.add(selectPhotos_Mrrck);
						addCompnyPhotos(mSelectedPhotos);
					} else {
						// 前两步都为空，则说明是使用相机拍的
						String photo_path = data.getStringExtra("photo_path");
						photo_path = PictureUtil.save(photo_path);
						List<Object> mSelectedPhotos = new ArrayList<>();
						mSelectedPhotos.add(photo_path);
						addCompnyPhotos(mSelectedPhotos);
					}

					break;
				case TO_SELECT_VIDEO:
					/*** 视频的三个返回参数 ****/
					String localVideoPath = data.getStringExtra("videoPath");
					String videoSeconds = data.getStringExtra("videoSeconds");
					String localBitmapPath = data.getStringExtra("bitMapPath");
					// The recorder's three extras are passed in the parameter order of
					// updateCompanyVideo.
					updateCompanyVideo(videoSeconds, localVideoPath, localBitmapPath);
					break;

				case TO_SELECT_BOSS:
					String bossValue = data.getStringExtra("value");
					String bossCode = data.getStringExtra("codeId");
					// 已有同名的就不再添加，新项插在“添加类型”之前
					if (!bossTypeNameArr.contains(bossValue)) {
						bossTypeArr.add(bossTypeArr.size() - 1, bossCode);
						bossTypeNameArr.add(bossTypeNameArr.size() - 1, bossValue);
					}
					mTagGroup.setTags(bossTypeNameArr);
					break;
				case MARRYSTARE:// 描述工作地点
					String workaddress = data.getStringExtra("workaddress");
					// Only the text changes here; it reaches the server with the next
					// commitCompanyInfo.
					companyAddrET.setText(workaddress);
					break;
				default:
					break;
			}
		}
	}
}
