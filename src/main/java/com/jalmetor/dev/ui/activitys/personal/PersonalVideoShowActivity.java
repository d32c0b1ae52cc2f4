/*
 * Shows the logged-in user's profile header and a list of their video attachments, with a normal
 * mode for playing, setting as resume, renaming and toggling visibility, and an edit mode for
 * deleting one or many videos. Data flows from UserDataLogic requests through HttpDataParser into
 * resultList, and initListView rebuilds both list adapters over that list after each load. Most
 * successful changes call the no-argument getVideoShowList, which reloads page 1. Pull-to-refresh
 * on LoadAndRefreshView either reloads from page 1 (header) or appends the next page (footer),
 * sharing the myPage counter. A new video is shot through ShootVideoActivity, uploaded in
 * onActivityResult, and its path is handed back to the caller when the back button closes the
 * screen.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ResumeDataLogic;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.LoadAndRefreshView.OnFooterRefreshListener;
import com.jalmetor.dev.views.LoadAndRefreshView.OnHeaderRefreshListener;
import com.jalmetor.dev.views.ModifyNameDialog;
import com.jalmetor.dev.views.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalVideoShowActivity extends BaseActivity implements OnClickListener,  OnHeaderRefreshListener, OnFooterRefreshListener{
	/**
	 * Request code for starting ShootVideoActivity; onActivityResult only uploads a video when the
	 * returned request code matches this value and the result is RESULT_OK.
	 */
	public final static int TO_SELECT_VIDEO_PATHURL = 4;
	/**
	 * The two values COLLECT_MODEL can hold, choosing whether a tap on the collect layout sends a
	 * collect or a cancel-collect request.
	 */
	private final static int COLLECT=1, CANCEL_COLLECT=2;
	
	private LoadAndRefreshView loadAndRefreshView;
	private RoundImageView userHead;
	private TextView positionName;
	private ImageView back;
	private TextView edit;
	private LinearLayout normalModelView;
	private LinearLayout editModelView;
	private CommonListView normalVideoList;
	private CommonListView editVideoList;
	private LinearLayout tabBtn;
	private TextView selectAllBtn;
	private TextView deleteAllBtn;
	private LinearLayout shootVideoLayout;
	private TextView nickName;
	private TextView signTextView;
	private TextView collectNumTextView;
	private LinearLayout collectLay;
	private ImageView collectBtn;
	private CommonAdapter<AttachmentListDTO> normalAdapter, editAdapter; //正常模式和编辑模式适用的两个不同布局以及相应的适配器
	/**
	 * Checkboxes of the edit-mode rows, appended in the order the edit adapter binds them;
	 * deleteAll pairs checkbox i with resultList entry i.
	 */
	private List<CheckBox> videoCheckBoxs = new ArrayList<CheckBox>();
	/**
	 * Path of the last video returned by ShootVideoActivity; null until one is shot, and passed
	 * back as the "videoPath" extra when the back button finishes the activity.
	 */
	private String videoPath;
	
	private int visibleItemCount;
	private int visibleLastIndex = 0;
	/**
	 * Backing list for both adapters; the no-argument getVideoShowList replaces it with a new list
	 * object, while the paged variant clears or appends to it.
	 */
	private List<AttachmentListDTO> resultList = new ArrayList<AttachmentListDTO>();
	/**
	 * Pattern used to parse each attachment's create date; a string that does not match makes
	 * initVideoItem skip the date text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	/**
	 * Set in initView from the login user's isCollect flag: any non-empty value means already
	 * collected, so the next tap cancels.
	 */
	private int COLLECT_MODEL = COLLECT;
	/**
	 * Resume id of the login user, read once here; updateResume refuses to run while it is 0.
	 */
	private int mResumeId;
	/**
	 * Next page to request; each request sends the current value and then increments it, so after
	 * the first load it holds 2.
	 */
	private int myPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_video_show);
		// The resume id must be read before initView, because initView already starts the first
		// list request whose rows can call updateResume.
		mResumeId = AppData.getInstance().getLoginUser().getResumeId();
		initView();
	}

	private void initView() {
		
		loadAndRefreshView = (LoadAndRefreshView)findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);
		
		userHead = (RoundImageView)findViewById(R.id.user_head);
		String imagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
		// The head image is only loaded when the URL is not the empty string.
		if(!"".equals(imagePath)) {
  		BitmapUtils bitmapUtils = new BitmapUtils(this);
  		bitmapUtils.display(userHead, imagePath);
		}
		
		positionName = (TextView)findViewById(R.id.position_name);
		positionName.setText(AppData.getInstance().getLoginUser().getPositionName());
		
		back = (ImageView)findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		edit = (TextView)findViewById(R.id.right_txt_title);
		edit.setOnClickListener(this);
		normalModelView  = (LinearLayout)findViewById(R.id.normal_model);
		editModelView = (LinearLayout)findViewById(R.id.edit_model);
		normalVideoList = (CommonListView)findViewById(R.id.normal_video_list);
		editVideoList = (CommonListView)findViewById(R.id.edit_video_list);
		
		tabBtn = (LinearLayout)findViewById(R.id.tab_btn);
		selectAllBtn = (TextView)findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteAllBtn = (TextView)findViewById(R.id.delete_all_btn);
		deleteAllBtn.setOnClickListener(this);
		
		shootVideoLayout = (LinearLayout)findViewById(R.id.shoot_video_lay);
		shootVideoLayout.setOnClickListener(this);
		
		nickName = (TextView)findViewById(R.id.user_nickname);
		nickName.setText(AppData.getInstance().getLoginUser().getNickName());
		signTextView = (TextView)findViewById(R.id.sign_text);
		String signStr = AppData.getInstance().getLoginUser().getIntroduce();
		// An empty introduction shows the "not filled in" placeholder instead of a blank line.
		if("".equals(signStr)) {
			signTextView.setText("未填写");
		}else {
			signTextView.setText(signStr);
		}
		collectNumTextView = (TextView)findViewById(R.id.tv_collect_count);
		collectNumTextView.setText(AppData.getInstance().getLoginUser().getCollectNum()+"");
		
		collectBtn = (ImageView)findViewById(R.id.collect_btn);
		collectLay = (LinearLayout)findViewById(R.id.collect_layout);
		collectLay.setOnClickListener(this);
		// Reading the collect state here also re-syncs the icon and COLLECT_MODEL whenever
		// collectPersion reruns initView after a successful request.
		if(!"".equals(AppData.getInstance().getLoginUser().getIsCollect())){
			collectBtn.setImageResource(R.drawable.collect_on);
			COLLECT_MODEL=CANCEL_COLLECT;
		}else{
			collectBtn.setImageResource(R.drawable.collect_off);
			COLLECT_MODEL=COLLECT;
		}
		
		// Builds the adapters over the current resultList first, so both lists have adapters
		// before the network request below returns.
		initListView();
		
		getVideoShowList();
	}
	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getVideoShowList(AppData.getInstance().getLoginUser().getUserId(), 1);
			}
		}, 1000);		
	}

	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				myPage = 1;
				getVideoShowList(AppData.getInstance().getLoginUser().getUserId(), 0);
			}
		}, 1000);		
	}
	/**
	 * Paged load shared by both refresh gestures: flag 0 clears resultList before adding the page,
	 * any other value appends. Example: after the first load myPage is 2, so a footer refresh
	 * requests page 2 and leaves myPage at 3.
	 */
	private void getVideoShowList(int userId, final int flag) {
				UserDataLogic.getInstance().getAttachDetailListWithUserId(userId, 1, 
						1, myPage++, pageNum, new HttpCallback() {
							@Override
							public void onSuccess(Object arg) {

								List<AttachmentListDTO> result = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
								

								// Each branch ends the matching refresh animation; the failure
								// path does the same so the header or footer does not stay in its
								// loading state.
								if (flag == 0) {
									resultList.clear();
									resultList.addAll(result);
									loadAndRefreshView.onHeaderRefreshComplete();
								} else {
									resultList.addAll(result);
									loadAndRefreshView.onFooterRefreshComplete();									
								}								
								// The total row count is reported to LoadAndRefreshView after each
								// page, and initListView then rebuilds both adapters over the
								// updated list.
								loadAndRefreshView.setResultSize(resultList.size());
								initListView();
							}
							@Override
							public void onFailed(String arg) {
								Toast.makeText(PersonalVideoShowActivity.this, arg, Toast.LENGTH_SHORT).show();
								if (flag == 0) {
									loadAndRefreshView.onHeaderRefreshComplete();
								} else {
									loadAndRefreshView.onFooterRefreshComplete();
								}
							}
				});
	}
	
	/**
	 * Reload used after every edit: resets myPage to 1, requests page 1 and leaves myPage at 2, so
	 * a later footer refresh continues with page 2. A failed request is only logged.
	 */
	private void getVideoShowList() {
		myPage = 1;
		UserDataLogic.getInstance().getAttachDetailListWithUserId(
						AppData.getInstance().getLoginUser().getUserId(),
						1, 1, myPage++, pageNum, new HttpCallback() {
							@Override
							public void onSuccess(Object arg) {
								// Replaces the list object itself rather than its contents, which
								// is why the adapters must be rebuilt by initListView right after.
								resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
								initListView();
							}
							@Override
							public void onFailed(String arg) {
								Log.v("take video","xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");								
							}
						});
	}
	
	/**
	 * Creates fresh normal and edit adapters around resultList each time it runs and reattaches
	 * them; both ListViewUtil calls size the lists to their full content height. Nothing is built
	 * when resultList is null.
	 */
	private void initListView() {
		
		if(resultList != null) {
			
			normalAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.normal_video_list_item, resultList) {
				@Override
				public void convert(ViewHolder viewHolder, final AttachmentListDTO s) {
					initVideoItem(viewHolder, s);
					// The thumbnail URL is the client file URL with "_thumb.png" appended; rows
					// with an empty URL keep whatever image the layout shows.
					if(!TextUtils.isEmpty(s.getClientFileUrl())) {
						ImageView imageView = viewHolder.getView(R.id.video_image);
						BitmapUtils bitmapUtils = new BitmapUtils(PersonalVideoShowActivity.this);
						bitmapUtils.display(imageView, s.getClientFileUrl()+"_thumb.png");
    			}
					
					LinearLayout resumeLayout = viewHolder.getView(R.id.resume_layout);
					TextView resume_text = viewHolder.getView(R.id.resume_text);
					// Only rows not yet used as the resume get a click listener that calls
					// updateResume; a resume row just shows the "already set" label.
					if("1".equals(s.getIsResume())) {
						resume_text.setText("已设为简历");
					}else {
						resume_text.setText("设简历");
						resumeLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								updateResume(s);
							}
						});
					}
					final int attachmentId = s.getAttachmentId();
					// isPublic is parsed as an int and captured for the click handlers below; a
					// non-numeric value makes Integer.parseInt throw NumberFormatException.
					final int isPublic = Integer.parseInt(s.getIsPublic());
					ImageView updata_title=viewHolder.getView(R.id.updata_title);
					ImageView ispublic=viewHolder.getView(R.id.ispublic);
					TextView source = viewHolder.getView(R.id.source);
					source.setText(getSourceType(s.getModuleType()));
					// A value of "1" shows the private-lock icon and any other value shows the
					// public-lock icon.
					if("1".equals(s.getIsPublic())) {
						ispublic.setBackgroundResource(R.drawable.pc_lock_private);
					}else {
						ispublic.setBackgroundResource(R.drawable.pc_lock_public);
					}
					ispublic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The lock toggles the flag it was bound with: a row bound with 1
							// sends 0, any other value sends 1, keeping the current title.
							if(isPublic==1) {
								modifySign(s.getTitle(),attachmentId,0);
							} else {
								modifySign(s.getTitle(),attachmentId,1);
							}
						}});
					updata_title.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showModifySignDialog(attachmentId,isPublic,s.getTitle());
						}
					});
				}
			};
			// Cleared before the edit adapter is created because its convert callback refills the
			// list as rows are bound.
			videoCheckBoxs.clear();
			editAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.edit_video_list_item, resultList) {
				@Override
				public void convert(ViewHolder viewHolder,final AttachmentListDTO s) {
					// Collects each bound row's checkbox so selectAll, cancelSelect and deleteAll
					// can reach them by index.
					videoCheckBoxs.add((CheckBox)viewHolder.getView(R.id.checkbox));
					initVideoItem(viewHolder, s);
					viewHolder.getView(R.id.delete).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Deletes this single attachment by its id; on success the list
							// reloads and the screen returns to normal mode with the "Edit" label
							// restored.
							UserDataLogic.getInstance().deleteAttachWithIds(s.getId()+"", new HttpCallback() {
								@Override
								public void onSuccess(Object body) {
									Toast.makeText(PersonalVideoShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
									getVideoShowList();
									edit.setText("编辑");
									normalModelView.setVisibility(View.VISIBLE);
									editModelView.setVisibility(View.GONE);
									tabBtn.setVisibility(View.GONE);
									cancelSelect();
								}
								
								@Override
								public void onFailed(String error) {
								}
							});
						}
					});
				}
			};
	
			normalVideoList.setAdapter(normalAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(normalVideoList);
			editVideoList.setAdapter(editAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(editVideoList);
			normalVideoList.setOnItemClickListener(listener);
		}
	}

	/**
	 * Sets the given video as the resume video through ResumeDataLogic; the voice fields are sent
	 * as an empty string and -1. Nothing is sent while mResumeId is 0.
	 */
	private void updateResume(final AttachmentListDTO data) {
		JSONObject paramObj=new JSONObject();
		// A zero resume id means no resume exists, so only a toast asks the user to set one up
		// first.
		if(mResumeId == 0) {
			ToastUtil.showShortToast("简历为空，请先设置简历！");
		}else {
			try {
				paramObj.put("mrrckResumeId", mResumeId+"");
				paramObj.put("videoPhoto", Util.getFileThumbImage(data.fileUrl));
				paramObj.put("videoResume", data.fileUrl);
				paramObj.put("videoSeconds", data.fileSeconds);
				paramObj.put("videoId", data.id);
				paramObj.put("voiceResume", "");
				paramObj.put("voiceSeconds", -1);
				paramObj.put("voiceId", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The spinner is dismissed in both callbacks; on success the list reloads so the row
			// shows its new resume label.
			final ProgressDialog dialog = showSpinnerDialog();
			ResumeDataLogic.getInstance().updateMKResumeWithBodyDict(paramObj, new HttpCallback() {
				@Override
				public void onSuccess(Object body) {
					dialog.dismiss();
					getVideoShowList();
				}
				
				@Override
				public void onFailed(String error) {
					dialog.dismiss();
					ToastUtil.showShortToast(error);
				}
			});
		}
	}

	/**
	 * Fills the title, duration in seconds and a month/day date shared by both row layouts.
	 */
	private void initVideoItem(ViewHolder viewHolder, AttachmentListDTO s) {
		viewHolder.setText(R.id.name, s.getTitle());
		viewHolder.setText(R.id.duration, s.getFileSeconds() + "秒");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(s.getCreateDate()));
			// Calendar.MONTH is zero-based, so the +1 turns a month value of 2 into "3" in the
			// displayed "3/day" text.
			viewHolder.setText(R.id.date, (calendar.get(Calendar.MONTH)+1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_btn://全选
			selectAll();
			break;
		case R.id.delete_all_btn://全部删除
			deleteAll();
			break;
		case R.id.collect_layout: //收藏
			collectPersion();
			break;
		case R.id.shoot_video_lay: 
			Intent intent = new Intent();
			intent.setClass(this, ShootVideoActivity.class);
			// The result comes back through onActivityResult with this request code.
			startActivityForResult(intent, TO_SELECT_VIDEO_PATHURL);
			break;
		case R.id.left_res_title://返回
			Intent intent1 = new Intent();
			// Hands the last shot video's path, or null if none was shot, back to the caller with
			// RESULT_OK.
			intent1.putExtra("videoPath", videoPath);
			this.setResult(RESULT_OK, intent1);
			this.finish();
			break;
		case R.id.right_txt_title://编辑
			// The edit label text is the mode flag: "编辑" (Edit) means normal mode is showing,
			// anything else means edit mode is showing.
			videoCheckBoxs.clear();
			String flag = edit.getText().toString();
			if("编辑".equals(flag)) {
				edit.setText("取消");
				normalModelView.setVisibility(View.GONE);
				editModelView.setVisibility(View.VISIBLE);
				tabBtn.setVisibility(View.VISIBLE);
				// Rebinding the edit rows refills videoCheckBoxs, which was just cleared above.
				editAdapter.notifyDataSetChanged();
			}else {
				edit.setText("编辑");
				normalModelView.setVisibility(View.VISIBLE);
				editModelView.setVisibility(View.GONE);
				tabBtn.setVisibility(View.GONE);
				cancelSelect();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a collect or cancel-collect request for the login user's own id, passed as both
	 * arguments, depending on COLLECT_MODEL.
	 */
	private void collectPersion() {
		int userId = AppData.getInstance().getLoginUser().getUserId();
		switch(COLLECT_MODEL){
		case COLLECT:
			// On success the local login user is marked collected, its count goes up by one and it
			// is saved through UserDAO; failures change nothing.
			UserDataLogic.getInstance().collectWithUserId(userId, userId, new HttpCallback() {
				@Override
				public void onSuccess(Object arg) {
					AppData.getInstance().getLoginUser().setIsCollect("1");
					AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum()+1);
					UserDAO userDAO = new UserDAO(PersonalVideoShowActivity.this);
					userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
					// Rerunning initView redraws the count and icon, flips COLLECT_MODEL and also
					// starts a fresh list load.
					initView();
				}
				
				@Override
				public void onFailed(String arg) {
				}
			});
			break;
		case CANCEL_COLLECT:
			UserDataLogic.getInstance().cancelCollectWithUserId(userId, userId, new HttpCallback() {
				@Override
				public void onSuccess(Object arg) {
					AppData.getInstance().getLoginUser().setIsCollect("");
					AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum()-1);
					UserDAO userDAO = new UserDAO(PersonalVideoShowActivity.this);
					userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
					initView();
				}
				
				@Override
				public void onFailed(String arg) {
				}
			});
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 全选
	 */
	private void selectAll() {
		for(int i=0; i<videoCheckBoxs.size(); i++) {
			videoCheckBoxs.get(i).setChecked(true);
		}
	}
	/**
	 * 取消选中
	 */
	private void cancelSelect() {
		for(int i=0; i<videoCheckBoxs.size(); i++) {
			videoCheckBoxs.get(i).setChecked(false);
		}
	}
	/**
	 * 删除选中的视频
	 */
	private void deleteAll() {
		// Walks every row, sends one delete request per checked row that is not the resume video,
		// then resets selection and mode without waiting for the requests to finish.
		int m = resultList.size();
		for(int i = 0;i<m;i++){
			CheckBox checkBox = videoCheckBoxs.get(i);
			if(checkBox.isChecked()){
				// Resume videos are skipped with a 1-based position in the toast, so the third row
				// reports item 3.
				if("1".equals(resultList.get(i).getIsResume())) {
					ToastUtil.showShortToast("第" + (i + 1) + "条已经被设置简历，不能删除");
				} else {
					UserDataLogic.getInstance().deleteAttachWithIds(resultList.get(i).getId()+"", new HttpCallback() {
						@Override
						public void onSuccess(Object body) {
							Toast.makeText(PersonalVideoShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onFailed(String error) {
						}
					});
				}
			}
		}
		
		// Clears checks, reloads page 1 and switches back to normal mode with the "Edit" label.
		cancelSelect();
		getVideoShowList();
		edit.setText("编辑");
		normalModelView.setVisibility(View.VISIBLE);
		editModelView.setVisibility(View.GONE);
		tabBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a successful return from the shooting screen carries the path, duration and
		// thumbnail extras read here.
		if(resultCode == RESULT_OK && requestCode == TO_SELECT_VIDEO_PATHURL){
			videoPath = data.getStringExtra("videoPath");
			String alltime = data.getStringExtra("videoSeconds");
			String bitMapPath = data.getStringExtra("bitMapPath");
			//快捷发布视屏作品上传
			publishShowVideo(this,videoPath,bitMapPath,alltime);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 
	 * 快捷发布视频作品
	 * @param context
	 * @param videoPath
	 */
	private void publishShowVideo(final Context context, String videoPath, String bitMapPath, String alltime) {
		int userID=AppData.getInstance().getLoginUser().getUserId();
		int time = 10;
		// The duration defaults to 10 seconds when the extra is null or empty; a non-numeric
		// string makes Integer.parseInt throw.
		if(!TextUtils.isEmpty(alltime)) {
			time = Integer.parseInt(alltime);
		}
		// Uploads the shot video with its thumbnail and duration, empty strings for the two text
		// arguments and 1 as the last flag, then reloads the list on success.
		UserDataLogic.getInstance().quickPublishVideoWithUserId(userID, videoPath, bitMapPath, time, "", "",1, new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				Toast.makeText(context, context.getResources().getString(R.string.take_success), Toast.LENGTH_SHORT).show();
				getVideoShowList();
			}
			
			@Override
			public void onFailed(String error) {
				Toast.makeText(context, context.getResources().getString(R.string.take_fail), Toast.LENGTH_SHORT).show();
			}
		});

	}
	//点击弹出对话框
		public void showModifySignDialog(final int attachmentId,final int isPublic,final String title) {
			
			// Opens the rename dialog prefilled with the current title; the bound isPublic value
			// is kept unchanged when a new title is confirmed.
			final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改标题",title);
			modifyNameDialog.show();
			// Requests the soft keyboard for the dialog's edit field 500 ms after the dialog is
			// shown.
			java.util.Timer timer = new java.util.Timer();  
	        timer.schedule(new TimerTask() {  
	            public void run()  
	            {  
	                InputMethodManager inputManager =  
	                    (InputMethodManager)modifyNameDialog.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	                inputManager.showSoftInput(modifyNameDialog.editText, 0);  
	            }          
	        },  
	        500);
			modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					String signStr = modifyNameDialog.editText.getText().toString();
					// An empty title is refused with a toast and leaves the dialog open.
					if(!"".equals(signStr)) {
						modifySign(signStr,attachmentId,isPublic);
						modifyNameDialog.dismiss();
					}else {
						Toast.makeText(PersonalVideoShowActivity.this, "请输入标题！", Toast.LENGTH_SHORT).show();
					}
					
				}
				@Override
				public void doCancel() {
					modifyNameDialog.dismiss();
				}
			});
		}
		/**
		 * Updates an attachment's title and public flag, passing "-1" as the third argument; on
		 * success the list reloads, on failure nothing happens.
		 */
		private void modifySign(final String sign,final int attachmentId,final int isPublic) {
		
			UserDataLogic.getInstance().updateAttachWithId(attachmentId, sign, "-1",isPublic, new HttpCallback() {
				@Override
				public void onSuccess(Object arg) {
					Toast.makeText(PersonalVideoShowActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					getVideoShowList();
				}
				@Override
				public void onFailed(String arg) {					
				}
			});
	}
		/**
		 * Maps a module type to its source label; 3 and any value outside 1 to 6 both return the
		 * quick-publish label, so a type of 7 shows the same text as 3.
		 */
		private String getSourceType(int moduleType) {
			String sourceName = "来自快捷发布";
			switch (moduleType) {
			case 1:
				sourceName = "来自帖子";
				break;
			case 2:
				sourceName = "来自活动";
				break;
			case 3:
				sourceName = "来自快捷发布";
				break;
			case 4:
				sourceName = "来自公司介绍附件";
				break;
			case 5:
				sourceName = "来自简历音视频";
				break;
			case 6:
				sourceName = "来自动态圈";
				break;
			}
			return sourceName;
		}
	/**
	 * Only attached to the normal list, so tapping a row in edit mode does not play anything.
	 */
	private OnItemClickListener listener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Hands the row's client file URL to any app that can view "video/mp4" content;
			// position indexes resultList directly.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse(resultList.get(position).getClientFileUrl()),
					"video/mp4");
			startActivity(intent);
		}
	};
}
