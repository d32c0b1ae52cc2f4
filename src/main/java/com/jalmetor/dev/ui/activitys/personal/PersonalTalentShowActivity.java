/*
 * Shows the logged-in user's profile header and a paged list of their talent-show posts. A normal
 * list is for viewing and an edit list is for selecting and deleting posts. Posts are fetched
 * through UserDataLogic and parsed by HttpDataParser into resultList, and initListView rebuilds
 * both adapters over that same list after each load. Pull-down refresh starts again from page 1
 * and replaces the list, while pull-up appends the next page. Checkbox state lives in the static
 * isSelected map keyed by list position, and the title button's label decides which mode is shown.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.TalentDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.talent.PostTalentActivity;
import com.jalmetor.dev.ui.activitys.talent.TalentDetailActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.LoadAndRefreshView.OnFooterRefreshListener;
import com.jalmetor.dev.views.LoadAndRefreshView.OnHeaderRefreshListener;
import com.jalmetor.dev.views.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PersonalTalentShowActivity extends BaseActivity implements OnClickListener,OnHeaderRefreshListener, OnFooterRefreshListener {
	
	private TextView nickName, signTextView, edit ,public_talentshow,positionName,collectNumTextView;
	private RoundImageView userHead;
	private ImageView back,image_edit,collectBtn;
	private LoadAndRefreshView loadAndRefreshView;
	private List<TalentDTO> resultList = new ArrayList<TalentDTO>();
	/**
	 * Pattern expected for createDate strings, with a fractional-second field; a string that does
	 * not match leaves a row without its month/day label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	private LinearLayout normalModelView,editModelView,tabBtn;
	private CommonListView normalTalentList,editTalentList;
	private CommonAdapter<TalentDTO> normalAdapter, editAdapter;
	private TextView deleteAllBtn,selectAllBtn;
	/**
	 * Grows by one on every edit-row bind, so a recycled row view can be added more than once;
	 * only the no-argument fetch clears it.
	 */
	private List<CheckBox> talentCheckBoxs = new ArrayList<CheckBox>();//用来盛放达人秀条目里的checkbox  
	/**
	 * Static, so selection flags are shared by every instance of this activity; keys are positions
	 * in resultList, and initListView clears it on each rebuild.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private static final int COLLECT=1;
	private static final int CANCEL_COLLECT=2;
	/**
	 * Selects which request collectPersion sends; initView sets it from the login user's isCollect
	 * value.
	 */
	private int COLLECT_MODEL=COLLECT;
	
	/**
	 * Next page to request; each fetch sends the current value and then increments it, so after a
	 * first-page load it holds 2.
	 */
	private int myPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_talent_show);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 获取达人秀信息
	 */
	private void getShowTalentActivity(){
		// Always restarts from page 1 and replaces resultList instead of appending; used at
		// startup and after deletions.
		myPage = 1;
		UserDataLogic.getInstance().getShowListWithUserId(AppData.getInstance().getLoginUser().getUserId(),myPage++,pageNum,
				new HttpCallback() {
					@Override
					public void onSuccess(Object body) {
						resultList = HttpDataParser.TALENT_ParserShowList((JSONObject) body);
						// Drops checkbox references held from the previous adapters before
						// initListView binds new rows.
						if (talentCheckBoxs.size() > 0) {
							talentCheckBoxs.clear();
						}
						initListView();
					}
					@Override
					public void onFailed(String error) {
					}
				});
	}

	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		// Waits 1000 ms before loading; flag 1 makes the callback append the fetched page to
		// resultList.
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getShowTalentActivity(AppData.getInstance().getLoginUser().getUserId(), 1);
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reset before the call so myPage++ sends page 1 and leaves 2 for the next footer
				// load.
				myPage = 1;
				getShowTalentActivity(AppData.getInstance().getLoginUser().getUserId(), 0);
			}
		}, 1000);
	}

	/**
	 * Shared fetch for both refresh gestures. Flag 0 replaces the list and ends the header
	 * spinner; any other flag appends and ends the footer spinner. The login user's id is what
	 * gets sent.
	 */
	private void getShowTalentActivity(int userId,final int flag) {
		UserDataLogic.getInstance().getShowListWithUserId(AppData.getInstance().getLoginUser().getUserId(),myPage++,pageNum,
						new HttpCallback() {
							@Override
							public void onSuccess(Object body) {
								List<TalentDTO> result = HttpDataParser.TALENT_ParserShowList((JSONObject) body);
								if (flag == 0) {
									resultList.clear();
									resultList.addAll(result);
									loadAndRefreshView.onHeaderRefreshComplete();
								} else {
									resultList.addAll(result);
									loadAndRefreshView.onFooterRefreshComplete();
								}
								// Passes the accumulated count to the refresh view, e.g. 10 and
								// then 20 after two pages of 10 items.
								loadAndRefreshView.setResultSize(resultList.size());
								initListView();
							}
							@Override
							public void onFailed(String error) {
								Toast.makeText(PersonalTalentShowActivity.this,error, Toast.LENGTH_SHORT).show();
								// The matching spinner is ended on failure too, so the view does
								// not stay in its refreshing state.
								if (flag == 0) {
									loadAndRefreshView.onHeaderRefreshComplete();
								} else {
									loadAndRefreshView.onFooterRefreshComplete();
								}
							}
						});
	}

	private void initView() {
		loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);
		image_edit=(ImageView)findViewById(R.id.image_edit);
		image_edit.setVisibility(View.GONE);
		userHead = (RoundImageView) findViewById(R.id.user_head);
		String imagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
		if (!"".equals(imagePath)) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(userHead, imagePath);
		}

		nickName = (TextView) findViewById(R.id.user_nickname);
		nickName.setText(AppData.getInstance().getLoginUser().getNickName());
		
		signTextView = (TextView) findViewById(R.id.sign_text);
		String signStr = AppData.getInstance().getLoginUser().getIntroduce();
		// An empty introduction shows a fixed placeholder text instead.
		if ("".equals(signStr)) {
			signTextView.setText("未填写");
		} else {
			signTextView.setText(signStr);
		}
		// 返回按钮
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		// 编辑按钮
		edit = (TextView) findViewById(R.id.right_txt_title);
		edit.setOnClickListener(this);
		normalModelView = (LinearLayout) findViewById(R.id.normal_model);
		editModelView = (LinearLayout) findViewById(R.id.edit_model);
		normalTalentList = (CommonListView) findViewById(R.id.normal_talent_list);
		editTalentList = (CommonListView) findViewById(R.id.edit_talent_list);
		

		tabBtn = (LinearLayout) findViewById(R.id.tab_btn);
		selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteAllBtn = (TextView) findViewById(R.id.delete_all_btn);
		deleteAllBtn.setOnClickListener(this);
		public_talentshow=(TextView) findViewById(R.id.public_talentshow);
		public_talentshow.setOnClickListener(this);
		positionName=(TextView) findViewById(R.id.positionName);
		positionName.setText(AppData.getInstance().getLoginUser().getPositionName());
		collectNumTextView=(TextView) findViewById(R.id.tv_collect_count);
		collectNumTextView.setText(AppData.getInstance().getLoginUser().getCollectNum()+"");
		collectBtn= (ImageView) findViewById(R.id.collect_btn);
		collectBtn.setOnClickListener(this);
		// Any non-empty isCollect counts as collected. The icon and COLLECT_MODEL are set
		// together, so the next tap sends the opposite request. initView runs again after every
		// collect change and re-reads these values.
		if (!("").equals(AppData.getInstance().getLoginUser().getIsCollect())) {
			collectBtn.setImageResource(R.drawable.collect_on);
			COLLECT_MODEL=CANCEL_COLLECT;
		}else{
			collectBtn.setImageResource(R.drawable.collect_off);
			COLLECT_MODEL=COLLECT;
		}
	
		// 获取达人秀信息
		getShowTalentActivity();
	}
	
	private void initListView(){
		// Creates fresh adapters over the same resultList, so both lists show the same data. Old
		// selection flags are wiped because a position may now hold a different post.
		if (resultList != null) {
			getIsSelected().clear();
			normalAdapter = new CommonAdapter<TalentDTO>(this,R.layout.normal_talent_list_item, resultList) {
				@Override
				public void convert(ViewHolder viewHolder, TalentDTO s) {
					initTalentShowItem(viewHolder, s);
				}
			};
			editAdapter = new CommonAdapter<TalentDTO>(this,R.layout.edit_talent_list_item, resultList) {
				@Override
				public void convert(ViewHolder viewHolder, final TalentDTO s) {
					// Runs on every row bind and gives each position without a flag a false one,
					// so delete_all_btn finds a flag for every index.
					for (int i = 0; i < resultList.size(); i++) {
						if (!getIsSelected().containsKey(i)) {
							getIsSelected().put(i, false);
						}
					}
					CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.checkbox);
					talentCheckBoxs.add(checkBox);
					checkBox.setOnCheckedChangeListener(null);
					// The listener is removed first, so restoring the stored state on a recycled
					// box does not write that state back under another post. indexOf finds the
					// post's position through TalentDTO equality.
					checkBox.setChecked(getIsSelected().get(resultList.indexOf(s)));
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							getIsSelected().put(resultList.indexOf(s), isChecked);
						}
					});
					initTalentShowItem(viewHolder, s);
					viewHolder.getView(R.id.delete).setOnClickListener(
							new OnClickListener() {
								@Override
										public void onClick(View v) {
									// Deletes one post by sending its id as a string. On success
									// the list is refetched from page 1, and the view returns to
									// normal mode with all boxes cleared.
									UserDataLogic.getInstance().deletePersonCenterShowWithIds(String.valueOf(s.getId()),
											new HttpCallback() {
												@Override
												public void onSuccess(Object body) {
													Toast.makeText(PersonalTalentShowActivity.this,getResources().getString(R.string.contact_deleteSucceed),
															Toast.LENGTH_SHORT).show();
													getShowTalentActivity();
													// 恢复普通模式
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
			normalTalentList.setAdapter(normalAdapter);
			// Called after setAdapter, so ListViewUtil works from the new adapter's rows; the same
			// is done for the edit list.
			ListViewUtil.setListViewHeightBasedOnChildren(normalTalentList);
			editTalentList.setAdapter(editAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(editTalentList);

			normalTalentList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent intent = new Intent(PersonalTalentShowActivity.this,
							TalentDetailActivity.class);
					TalentDTO talentDTO = resultList.get(position);
					// Passes the whole post to the detail screen under the key "TalentDTO".
					intent.putExtra("TalentDTO", talentDTO);
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Fills the fields shared by both row layouts. The first 16 characters of createDate give the
	 * date plus hours and minutes. The first attachment's URL with _thumb.png appended is shown as
	 * the thumbnail. Expects at least one attachment and a createDate of at least 16 characters.
	 */
	private void initTalentShowItem(ViewHolder viewHolder, TalentDTO s){
		viewHolder.setText(R.id.public_time, s.getCreateDate().substring(0, 16));
		viewHolder.setText(R.id.content, s.getContent());
		String imgUrl=((AttachmentListDTO) s.getAttachmentList().get(0)).getClientFileUrl();
		if (!("").equals(imgUrl)) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(viewHolder.getView(R.id.img_item),
					imgUrl+"_thumb.png");
		}
		Calendar calendar = Calendar.getInstance();
		try {
			// Calendar months are zero-based, hence the +1. A parse failure only prints the stack
			// trace and leaves the date label as it was.
			calendar.setTime(dateFormat.parse(s.getCreateDate()));
			viewHolder.setText(R.id.date, (calendar.get(Calendar.MONTH)+1)
					+ "/" + calendar.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_btn:
			// Marks every position true in the map first. selectAll then ticks the stored
			// checkboxes, whose listeners write true again for bound rows.
			for (int i = 0; i < resultList.size(); i++) {
				getIsSelected().put(i, true);
			}
			selectAll();
			break;
		case R.id.delete_all_btn:
			List<HashMap<String, Object>> selectedList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < resultList.size(); i++) {
				// Collects the ids of flagged positions; for example, flags {0:true, 1:false,
				// 2:true} send the ids of rows 0 and 2.
				if (getIsSelected().get(i)) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("id", resultList.get(i).getId());
					selectedList.add(hm);
				}
			}
			if (selectedList.size() > 0) {
				deleteAll(selectedList);
			}
			break;
		case R.id.collect_btn:
			collectPersion();
			break;
		case R.id.public_talentshow:
			startActivity(new Intent(this, PostTalentActivity.class));
			break;
		case R.id.left_res_title:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.right_txt_title:
			// The mode is read back from the button label rather than from a field, so the text
			// set elsewhere must match the literal compared here.
			String flag = edit.getText().toString();
			if ("编辑".equals(flag)) {
				edit.setText("取消");
				normalModelView.setVisibility(View.GONE);
				editModelView.setVisibility(View.VISIBLE);
				tabBtn.setVisibility(View.VISIBLE);
			} else {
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
	 * 收藏个人
	 */
	private void collectPersion(){
		// The same login user id is passed as both arguments of the collect and cancel requests.
		int userId=AppData.getInstance().getLoginUser().getUserId();
		switch (COLLECT_MODEL) {
		case COLLECT:
			UserDataLogic.getInstance().collectWithUserId(userId, userId, new HttpCallback() {
				@Override
				public void onSuccess(Object body) {
					// Updates the in-memory user, saves it through UserDAO, then calls initView to
					// redraw the header and refetch. The cancel branch does the same with an empty
					// isCollect and the count reduced by one.
					AppData.getInstance().getLoginUser().setIsCollect("1");
					AppData.getInstance().getLoginUser().setCollectNum(
							AppData.getInstance().getLoginUser().getCollectNum()+1);
					UserDAO userDAO=new UserDAO(PersonalTalentShowActivity.this);
					userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
					initView();
				}
				@Override
				public void onFailed(String error) {
				}
			});
			break;
		case CANCEL_COLLECT:
			UserDataLogic.getInstance().cancelCollectWithUserId(userId, userId, new HttpCallback() {
				@Override
				public void onSuccess(Object body) {
					AppData.getInstance().getLoginUser().setIsCollect("");
					AppData.getInstance().getLoginUser().setCollectNum(
							AppData.getInstance().getLoginUser().getCollectNum()-1);
					UserDAO userDAO=new UserDAO(PersonalTalentShowActivity.this);
					userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
					initView();
				}
				@Override
				public void onFailed(String error) {
				}
			});
			break;
		default:
			break;
		}
	}

	/** 全选 */
	private void selectAll() {
		// Checking each box fires its listener, which records true in isSelected under that post's
		// index.
		for (int i = 0; i < talentCheckBoxs.size(); i++) {
			CheckBox cb = talentCheckBoxs.get(i);
			cb.setChecked(true);
		}
	}

	/** 取消全选 */
	private void cancelSelect() {
		// Unchecking fires the listeners too, so the flags of bound rows fall back to false.
		for (int i = 0; i < talentCheckBoxs.size(); i++) {
			CheckBox cb = talentCheckBoxs.get(i);
			cb.setChecked(false);
		}
	}

	/** 删除选中项 */
	private void deleteAll(List<HashMap<String, Object>> selectedList) {
		// Joins ids with commas, e.g. ids 5 and 8 become "5,8" once the trailing comma is cut. The
		// caller passes only non-empty lists, so there is always a comma to remove.
		StringBuilder builder = new StringBuilder();
		if (selectedList != null && !selectedList.isEmpty()) {
			for (int i = 0; i < selectedList.size(); i++) {
				builder.append(selectedList.get(i).get("id") + ",");
			}
		}
		String ids = builder.toString();
		ids = ids.substring(0, ids.length() - 1);
		final ProgressDialog dialog = showSpinnerDialog();
		UserDataLogic.getInstance().deletePersonCenterShowWithIds(ids, new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				getShowTalentActivity();
				dialog.dismiss();
				Toast.makeText(PersonalTalentShowActivity.this,
						getResources().getString(R.string.contact_deleteSucceed),
						Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFailed(String error) {
				ToastUtil.showLongToast(error);
			}
		});
		// 恢复普通模式并取消选择
		getShowTalentActivity();
		// These run right after the request is sent, not in its callback, so the screen returns to
		// normal mode without waiting for the server.
		edit.setText("编辑");
		normalModelView.setVisibility(View.VISIBLE);
		editModelView.setVisibility(View.GONE);
		tabBtn.setVisibility(View.GONE);
		cancelSelect();
	}

	/**
	 * Static accessor used by the adapters and the click handler; all of them read and write one
	 * shared map.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the title back button: RESULT_OK is set before finishing, so the
		// calling screen receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
