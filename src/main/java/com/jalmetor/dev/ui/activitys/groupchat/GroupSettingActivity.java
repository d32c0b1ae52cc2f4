/*
 * Shows a chat group's profile screen and lets the user dissolve or leave the group, edit its
 * name, intro and photo, and open related screens. The group id, the id forwarded to the member
 * list and the owner flag are read from the launching intent in onCreate. onResume then reloads
 * the group through GroupChatBiz on every return and stores it in provinceGroup, which most click
 * branches and updateGroupInfo read. Name edits and photo picks come back through onActivityResult
 * into updateGroupInfo. A successful delete or quit removes the local room record and finishes
 * with RESULT_OK.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.avoscloud.leanchatlib.controller.ChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.personal.MyBusinessCardActivity;
import com.jalmetor.dev.ui.activitys.personal.TaBusinessCardActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.selectpic.CropTools;
import com.jalmetor.dev.utils.selectpic.SelectPicPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群资料
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Labels filled from the loaded group in getGroupInfo; group_nickname_id shows the logged-in
	 * user's own nickname, not a group value.
	 */
	private TextView groupname_tv,group_nickname_id,group_member_id,grouphostuser_tv,view_group_announcement_id,view_group_essence_id;
	private TextView exit_group;
	
	private ToggleButton toggleButton;
	
	private ImageView grouppic_imageview;
	/**
	 * Set from the "data" extra's group id; stays null when that extra is absent and is still
	 * passed to selectGroupInfoById.
	 */
	private String groupId;
	/**
	 * Read from the "id" extra and only forwarded to GroupMemberActivity.
	 */
	private String groupLeanId;

	/**
	 * Chooses delete versus quit in onClick and the matching exit button label.
	 */
	private boolean isMe;
	
	/**
	 * Holds the most recently shown dialog; each initDialog call replaces the reference, so
	 * closeDialog only dismisses the latest one.
	 */
	Dialog progressDialog;

	/**
	 * Null until the first successful load; replaced on every resume.
	 */
	ChatGroupEntity provinceGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_set_layout);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the member, notice and collection
		// counts after returning from the screens opened below.
		getGroupInfo(groupId);
	}

	private void initView() {
		exit_group = (TextView) getView(R.id.exit_group);
		grouppic_imageview=(ImageView)getView(R.id.grouppic_imageview);
		grouphostuser_tv=(TextView)getView(R.id.grouphostuser_tv);
		groupname_tv=(TextView)getView(R.id.groupname_tv);
		group_nickname_id=(TextView)getView(R.id.group_nickname_id);
		group_member_id=(TextView)getView(R.id.group_member_id);
		view_group_announcement_id=(TextView)getView(R.id.view_group_announcement_id);
		view_group_essence_id=(TextView)getView(R.id.view_group_essence_id);
		toggleButton=(ToggleButton)getView(R.id.new_news_free_to_disturb_toggleButton);
	}
	/**
	 * 初始化点击事件
	 */
	private void initListener() {
		exit_group.setOnClickListener(this);
		toggleButton.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		})
;	}
	
	private void initData() {
		Serializable data = getIntent().getSerializableExtra("data");
		if (data != null) {
			ChatGroupEntity pro = (ChatGroupEntity) data;
			groupId = String.valueOf(pro.getGroupId());
		}
		groupLeanId = getIntent().getStringExtra("id");
		isMe = getIntent().getBooleanExtra("isMe", false);
		// With isMe true the same button dissolves the group instead of leaving it.
		exit_group.setText(isMe? R.string.delete_group : R.string.exit_group);
	}

	private void getGroupInfo(String groupId) {
		progressDialog = initDialog("加载中...");
		GroupChatBiz.getInstance().selectGroupInfoById(groupId,
				new HttpRequestUtil.OnRequestListener() {
					@Override
					public void onRequest(int type, String msg, BaseBean bean) {
						// A type of 0 means success in every request callback in this class.
						if (type == 0) {
							provinceGroup = (ChatGroupEntity) bean;	
							// Removes the name suffix that onActivityResult appends before saving
							// a name edit, so the stored copy matches what is displayed.
							provinceGroup.setGroupName(subString(provinceGroup.getGroupName().toString()));													
							
							BitmapUtils bitmapUtils = new BitmapUtils(GroupSettingActivity.this);
							bitmapUtils.display(grouppic_imageview, provinceGroup.groupPhoto);// 加载图片
							
							group_member_id.setText(provinceGroup.getMemberNum()+"");
							grouphostuser_tv.setText(provinceGroup.nickName);
							group_nickname_id.setText(AppData.getInstance()
									.getLoginUser().getNickName());
							groupname_tv.setText(provinceGroup.groupName);
							view_group_announcement_id.setText(provinceGroup.noticeNum+"条");
							view_group_essence_id.setText(provinceGroup.collectNum+"条");
						} else {
							ToastUtil.showShortToast("加载失败!");
						}
						// Runs for both outcomes so the loading dialog never stays open.
						closeDialog(progressDialog);
					}
				});
	}	
	/**
	 * Only onBackPressed reads this; it adds RESULT_OK to a back press only when the value is not
	 * -1.
	 */
	int memberNum = -1;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.exit_group:
				// Taps before the first successful load do nothing, because both requests need
				// provinceGroup's ids.
				if(provinceGroup != null) {
					progressDialog = initDialog("正在请求，请稍候...");
					if (isMe) {					
						GroupChatBiz.getInstance().deleteGroup(this,String.valueOf(provinceGroup.groupId),
								new HttpRequestUtil.OnRequestListener() {
									@Override
									public void onRequest(int type, String msg,BaseBean bean) {
										// Closed before the result is checked so the dialog goes
										// away on failure too.
										closeDialog(progressDialog);
										if (type == 0) {
											Toast.makeText(GroupSettingActivity.this, "已解散该群", Toast.LENGTH_SHORT).show();
											// The local room row is removed only after the server
											// confirms; on failure it stays and the screen stays
											// open.
											ChatManager.getInstance().getRoomsTable().deleteRoom(provinceGroup.getLeanCloudId()); // 本地db
											delOrQuitGroup();
										} else {
											Toast.makeText(GroupSettingActivity.this, "解散失败，请重试",Toast.LENGTH_SHORT).show();
										}
									}
								});
					} else {
						GroupChatBiz.getInstance().quitGroup(this, provinceGroup.leanCloudId,String.valueOf(provinceGroup.groupId), new HttpRequestUtil.OnRequestListener() {
							@Override
							public void onRequest(int type, String msg,BaseBean bean) {
								closeDialog(progressDialog);
								if (type == 0) {
									Toast.makeText(GroupSettingActivity.this, "已退出该群", Toast.LENGTH_SHORT).show();
									ChatManager.getInstance().getRoomsTable().deleteRoom(provinceGroup.getLeanCloudId()); // 本地db
									delOrQuitGroup();
								} else {
									Toast.makeText(GroupSettingActivity.this, "退出失败，请重试",Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
				break;
			case R.id.grouppic_layout:
				// Only the group owner, whose user id matches the logged-in user, may change the
				// photo.
				if(provinceGroup.getGroupUserId() == AppData.getInstance().getLoginUser().getUserId()){
					// Created once and reused; the non-name branch of onActivityResult hands photo
					// results to this instance.
					if(null == cropTools){
						cropTools = new CropTools(this);
					}	
					picPopupWindow = new SelectPicPopupWindow(GroupSettingActivity.this, 
							new View.OnClickListener() {
						@Override
				        public void onClick(View v) {
							// The popup is dismissed before the chosen capture path starts.
							picPopupWindow.dismiss();
				            switch (v.getId()) {
				                case R.id.btn_take_photo:
				                {	
				                	cropTools.cropFromTake();									
				                    break;
				                }
				                case R.id.btn_pick_photo:
				                {
				                	cropTools.cropFromGallery();								
				                    break;
				                }
				                default:
				                    break;
				            }
						}
				    });
					picPopupWindow.showPopupWindow(grouppic_imageview);				   			
				}
				
				break;
		case R.id.groupname_layout:
			// Only the owner can rename; the current name and intro are passed so the edit screen
			// can prefill them.
			if(provinceGroup.getGroupUserId() == AppData.getInstance().getLoginUser().getUserId()){
				Intent grounpIntent=new Intent(this, GroupSetNickNameActivity.class);
				grounpIntent.putExtra("nickName",provinceGroup.groupName);
				grounpIntent.putExtra("grounpIntro", provinceGroup.getRemark());
				// Request code 1 routes the returned name and intro to the rename branch of
				// onActivityResult.
				startActivityForResult(grounpIntent,grounpUpdateNickNameCodeFlag);			
			}
			break;
		case R.id.qrcode_scan_img:
			Intent shareIntent =new Intent(this, GroupShareQrCodeActivity.class);
			shareIntent.putExtra("groupImageUrl",provinceGroup.groupPhoto);
			shareIntent.putExtra("qrCode",provinceGroup.qRCode);
			shareIntent.putExtra("groupName", provinceGroup.groupName);
			startActivity(shareIntent);
			break;
		case R.id.grouhost_layout:
			Intent intentCard = new Intent();
			// The owner sees their own card; anyone else opens the other-user card with the
			// owner's id as a string.
			if(provinceGroup.getGroupUserId() == AppData.getInstance().getLoginUser().getUserId()){
				intentCard.setClass(GroupSettingActivity.this, MyBusinessCardActivity.class);
			}else{
				intentCard.setClass(GroupSettingActivity.this, TaBusinessCardActivity.class);
				intentCard.putExtra("TaInfo", String.valueOf(provinceGroup.getGroupUserId()));
			}
			startActivity(intentCard );
			break;
		case R.id.group_member_layout:								
			// Forwards the original "data" extra unchanged, along with groupLeanId and isMe.
			startActivityForResult(new Intent(this, GroupMemberActivity.class)
			.putExtra("id", groupLeanId)
			.putExtra("isMe", isMe)
			.putExtra("data", getIntent()
					.getSerializableExtra("data")), 2000);
			break;
		case R.id.groupnotice_layout:
			Intent intent=new Intent();
			intent.putExtra("groupId", String.valueOf(provinceGroup.groupId));
			intent.putExtra("GroupUserId",String.valueOf(provinceGroup.getGroupUserId()));
			intent.setClass(GroupSettingActivity.this, GroupPublishActivity.class);
			startActivity(intent);
			break;
		case R.id.groupbest_layout:
			Intent collectionIntent=new Intent();
			collectionIntent.putExtra("groupId", String.valueOf(provinceGroup.groupId));
			collectionIntent.setClass(GroupSettingActivity.this, GroupMsgCollectionActivity.class);
			startActivity(collectionIntent);
			break;
		}
	}

	SelectPicPopupWindow picPopupWindow;
	
	/**
	 * Suffix appended to a new group name before it is sent and stripped again wherever a name is
	 * shown.
	 */
	private static final  String name ="_#sichat#";
	
	/**
	 * Removes every occurrence of the suffix and trims, e.g. "Team" followed by the suffix becomes
	 * "Team"; a null or empty input is returned as is.
	 */
	public  String subString(String str){  
		String temp = str;
		 if(str != null && !"".equals(str)){
			 if(temp.contains(name)){
				 temp = temp.replace((name),"").trim();
			 }   
		 }
		 return temp;
	}  

	private CropTools cropTools;
	/**
	 * Sends the name, intro and extra parameters in a single request. A rename passes an empty
	 * list, while a photo change passes empty name and intro strings and a list holding only the
	 * image path.
	 */
	public void updateGroupInfo(String localEditInfo,String grounpIntroInfo,List<Object> paramList){
		int groupId = provinceGroup.getGroupId();
		String leanCloudId = provinceGroup.getLeanCloudId();
		
		GroupChatBiz.getInstance().editGroupsInfo(
			localEditInfo, String.valueOf(groupId), grounpIntroInfo,
			leanCloudId, paramList, new HttpRequestUtil.OnRequestListener() {
			@Override
			public void onRequest(int type, String msg, BaseBean obj) {
				if (type == 0) {
					// flag is 1 only after a rename from onActivityResult, so only renames update
					// the label and provinceGroup; photo updates just show the toast.
					switch (flag) {
						case 1:
							// Reset so a later photo update is not treated as a rename.
							flag = 0;
							String name = subString(localEditInfo);
							
							groupname_tv.setText((name));
							provinceGroup.setGroupName(name);
							provinceGroup.setRemark(grounpIntroInfo);
							break;
		
					}				
					ToastUtil.showShortToast("修改成功!");
				} else {
					ToastUtil.showShortToast("修改失败!");
				}
			}

		});
		
	}
	
	private void delOrQuitGroup() {
		// RESULT_OK tells the caller the group was removed before this screen closes.
		setResult(Activity.RESULT_OK);
		finish();
	}

	private Dialog initDialog(String msg) {
		// Back dismisses the dialog but touching outside does not; the request keeps running
		// either way.
		ProgressDialog progressDialog = ProgressDialog.show(this, "", msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	private void closeDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private int grounpUpdateNickNameCodeFlag=1;
	private int flag=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results from any screen are ignored.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==grounpUpdateNickNameCodeFlag){			
				String nickName=data.getStringExtra("nickName");
				String grounpIntroInfo=data.getStringExtra("grounpIntro");
				flag=1;
				// A name typed as "Team" is sent as "Team" plus the suffix; on success subString
				// turns it back into "Team" for the label.
				nickName=nickName+name;
				updateGroupInfo(nickName, grounpIntroInfo,new ArrayList<Object>());
			}else{				
				// Any other request code is treated as a photo capture or crop result.
				cropTools.onActivityResult(requestCode, resultCode, data,new CropTools.OnPicListener() {					
					@Override
					public void onPic(String imagePath, Bitmap bitmap) {
						// The picked bitmap is shown at once, before the server confirms the
						// update.
						grouppic_imageview.setImageBitmap(bitmap);
						imgPath=imagePath;
						List<Object> list=new ArrayList<Object>();
						list.add(imgPath);
						updateGroupInfo("","",list);
					}
				});
			}

		}
	}

	private String imgPath;

	@Override
	public void onBackPressed() {
		if(memberNum != -1){
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}
}
