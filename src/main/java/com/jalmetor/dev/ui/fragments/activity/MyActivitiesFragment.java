/*
 * Shows the signed-in user's activities in a list with two tabs, ongoing and finished, and lets
 * the user open, select and delete them. Each tab has its own bean list and CommonAdapter. The
 * type string ("0" or "1") decides which adapter the ListView shows, which list a tap reads and
 * what the query sends. The two fetch methods parse the server's JSON into ActivityBean lists and
 * refresh the matching adapter; onCreateView, the tab buttons, pull-down and pull-up refresh and
 * successful deletes all call them. Editing is driven from outside through local broadcasts, whose
 * ACTION extra selects sliding rows open, selecting all, deleting checked items or cancelling,
 * acting on the row views and checkboxes collected while binding.
 */
package com.jalmetor.dev.ui.fragments.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.ActivityBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.activity.ActivityDetailActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.RandomColorUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.SlideViewUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the two tab buttons and the pull-down and pull-up gestures of
 * LoadAndRefreshView; initView registers the fragment as all three listeners.
 */
public class MyActivitiesFragment extends Fragment implements
		View.OnClickListener, LoadAndRefreshView.OnHeaderRefreshListener,
		LoadAndRefreshView.OnFooterRefreshListener {
	// ----------控件
	private View layout_view;
	private ListView activityListView;
	private TextView ongoinBtn;
	private TextView finishedBtn;
	private LoadAndRefreshView loadAndRefreshView;
	private CommonAdapter<ActivityBean> ongoinAdapter;
	private CommonAdapter<ActivityBean> finishedAdapter;
	private LinearLayout tagList;
	/**
	 * Backing data for the ongoing tab; fetches clear and refill it in place, then call
	 * notifyDataSetChanged on ongoinAdapter. Each bean's isChecked flag records whether it is
	 * selected for deletion.
	 */
	private List<ActivityBean> ongoingList = new ArrayList<ActivityBean>();
	private List<ActivityBean> finishedList = new ArrayList<ActivityBean>();
	/**
	 * Row layouts and checkboxes gathered in convert as rows are bound, for the edit, select and
	 * cancel broadcasts to act on. They are appended on every bind and emptied only in initView,
	 * so they can hold more entries than there are visible rows.
	 */
	private List<LinearLayout> ongingViews = new ArrayList<LinearLayout>();
	private List<CheckBox> ongoingCheckBoxs = new ArrayList<CheckBox>();
	private List<LinearLayout> finishedViews = new ArrayList<LinearLayout>();
	private List<CheckBox> finishedCheckBoxs = new ArrayList<CheckBox>();
	//创建广播的组件
	private IntentFilter intentFilter;

	/**
	 * Obtained and registered in onCreateView and unregistered in onDestroyView; the receiver also
	 * uses it to send its own follow-up broadcasts.
	 */
	private LocalBroadcastManager localBroadcastManager;

	private LocalReceiver localReceiver;
	// -----------属性
	private LoadingDialog dialog;
	// ---------参数
	private int page = 1;// 当前页码
	private int cityCode=0;
	
	public final static int ONGOING = 0;
	public final int FINISHED = 1;

	// 0：新活动,开启 1：活动过期
	private int queryFlag = ONGOING;
	private static final int ONGOING_FLAG = 0;
	private static final int FINISHED_FLAG = 1;
	/**
	 * Current tab, "0" for ongoing and "1" for finished. It picks the adapter and the list a tap
	 * reads, is sent as the query type, and goes to the detail screen as the integer activityFlag.
	 */
	private String type = "0";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's XML layout parameters are not applied
		// against the container.
		layout_view = inflater.inflate(R.layout.fragment_myactivities, null);
		// ---------创建
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		localReceiver = new LocalReceiver();
		// Registered here and unregistered in onDestroyView, so the receiver only acts while the
		// views it touches exist.
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
		dialog = new LoadingDialog(getActivity(), "");
		initView();
		// ---------获取进行中活动信息
		page = 1;
		// Loads with the current type, "0" unless a tab button changed it; flag ONGOING (0) makes
		// the result replace the list rather than append to it.
		getOnGoingActivities(ONGOING, type);
		return layout_view;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in onCreateView; a receiver left registered would keep acting
		// on views that no longer exist.
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroyView();
	}

	// ---------控件初始化
	private void initView() {
		// initView also runs from the broadcast receiver after create, join and delete notices, so
		// this hides any loading dialog shown there.
		dialog.dismiss();
		// These lists are emptied because the adapters are rebuilt below, and their rows will be
		// bound and gathered again.
		ongingViews.clear();
		ongoingCheckBoxs.clear();
		finishedViews.clear();
		finishedCheckBoxs.clear();
		activityListView = (ListView) layout_view
				.findViewById(R.id.my_activity_list);
		loadAndRefreshView = (LoadAndRefreshView) layout_view
				.findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);

		ongoinBtn = (TextView) layout_view.findViewById(R.id.ongoing_btn);
		ongoinBtn.setOnClickListener(this);

		finishedBtn = (TextView) layout_view.findViewById(R.id.finished_btn);
		finishedBtn.setOnClickListener(this);
		// Creates fresh adapters over the same two lists, so rebuilding the views keeps the data
		// already loaded.
		initActivityList();
	}

	// ----------初始化活动列表
	private void initActivityList() {
		// Each ongoing row shows title, thumbnail, dates, address, applicant counts, apply state,
		// a selection checkbox and up to four tags.
		ongoinAdapter = new CommonAdapter<ActivityBean>(getActivity(),
				R.layout.ongoing_activity_list_item, ongoingList) {

			@Override
			public void convert(ViewHolder viewHolder,
					final ActivityBean activityBean) {
				viewHolder.setText(R.id.name, activityBean.getTitle());
				// Ongoing rows load the cover photo path with "_thumb.png" appended; finished rows
				// use the path unchanged.
				viewHolder.setImage(R.id.img, activityBean.getCoverPhoto()+"_thumb.png");
				// Each date takes the first ten characters of the formatted time, passes them to
				// Util.getEnrolledTime and drops the first five characters of the result; a time
				// shorter than ten characters throws StringIndexOutOfBoundsException here.
				String startTime = Util.getEnrolledTime(getActivity(),
						activityBean.getStartTime().substring(0, 10))
						.substring(5);
				String endTime = Util.getEnrolledTime(getActivity(),
						activityBean.getEndTime().substring(0, 10)).substring(5);
				String applyEndTime = Util.getEnrolledTime(getActivity(),
						activityBean.getApplyEndTime().substring(0, 10))
						.substring(5);
				viewHolder.setText(R.id.time, "活动日期：" + startTime + " -- "
						+ endTime);
				viewHolder.setText(R.id.end_signuptime, "报名截止日期：" + applyEndTime);
				viewHolder.setText(R.id.location, activityBean.getActiveAddress());
				viewHolder.setText(R.id.pnum, activityBean.getApplyNum());
				viewHolder
						.setText(R.id.total_pnum, activityBean.getApplyMaxNum());
				viewHolder.setText(R.id.is_apply, activityBean.getIsApply());
				
				
				// Each bind records this row's layout and checkbox for the edit, select-all and
				// cancel broadcasts.
				ongingViews.add((LinearLayout)viewHolder.getView(R.id.ongoing_item));
				ongoingCheckBoxs.add((CheckBox)viewHolder.getView(R.id.ongoing_checkbox));
				((CheckBox)viewHolder.getView(R.id.ongoing_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					// Copies the box state into the bean that was bound when the listener was set,
					// so deleteAll can read selections from the lists instead of the views.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							activityBean.setIsChecked(true);
						} else {
							activityBean.setIsChecked(false);
						}
					}
				});


				tagList = (LinearLayout) viewHolder.getView(R.id.tag_list);
				// Clearing first keeps tags from an earlier bind of this view from piling up.
				tagList.removeAllViews();

				try {
					// typeList holds JSON array text whose objects carry the tag label under
					// "activeValue".
					JSONArray jsonArray = new JSONArray(
							activityBean.getTypeList());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dateObject = (JSONObject) jsonArray.opt(i);
						TextView textView = new TextView(getActivity());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 5, 0, 0);
						textView.setLayoutParams(lp);
						textView.setPadding(2, 2, 2, 2);
						textView.setTextSize(12);
						textView.setTextColor(0xffffffff);

						// Each tag's background comes from RandomColorUtil.getRandomColor, called
						// anew on every bind.
						textView.setBackgroundColor(RandomColorUtil
								.getRandomColor());
						textView.setText(dateObject.getString("activeValue"));
						tagList.addView(textView);

						// show at most four tags, then an ellipsis
						if (jsonArray.length() > 4) {
							// With six tags, indices 0 to 3 are added, then "..." and the loop
							// stops, giving five children; with exactly four, all four show and no
							// "..." is added.
							if (i == 3) {
								TextView textMore = new TextView(getActivity());
								textMore.setPadding(2, 2, 2, 2);
								textMore.setText("...");
								tagList.addView(textMore);
								break;
							}
						}
					}

				} catch (JSONException e) {
					// A malformed typeList or a tag without "activeValue" ends the loop here; tags
					// added before the failure stay in the row.
					e.printStackTrace();
				}
			}

		};
		
		// Finished rows show only title, cover photo and end date, plus the checkbox used for
		// deletion.
		finishedAdapter=new CommonAdapter<ActivityBean>(getActivity(), R.layout.finished_activity_list_item, finishedList) {
			
			@Override
			public void convert(ViewHolder viewHolder,
					final ActivityBean activityBean) {
				viewHolder.setText(R.id.name, activityBean.getTitle());
				viewHolder.setImage(R.id.img, activityBean.getCoverPhoto());
				// The end date keeps the full getEnrolledTime result, while ongoing rows drop its
				// first five characters.
				viewHolder.setText(R.id.time, "完结日期："+ Util.getEnrolledTime(getActivity(),activityBean.getEndTime().substring(0, 10)));
				
				finishedViews.add((LinearLayout)viewHolder.getView(R.id.finished_item));
				finishedCheckBoxs.add((CheckBox)viewHolder.getView(R.id.finished_checkbox));
				((CheckBox)viewHolder.getView(R.id.finished_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							activityBean.setIsChecked(true);
						} else {
							activityBean.setIsChecked(false);
						}
					}
				});
			}
		};
		// The adapter follows type; the ongoing tab is the default until the finished button is pressed.
		activityListView.setAdapter("0".equals(type) ? ongoinAdapter : finishedAdapter);
		activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap position indexes the current tab's list; both ids go through
				// Integer.parseInt, which throws NumberFormatException if the server sent a
				// non-numeric id.
				if(type.equals("0")){
					Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
					ActivityBean activityBean=(ActivityBean) ongoingList.get(position);			
					intent.putExtra("activityId", Integer.parseInt(activityBean.getActivityId()));
					intent.putExtra("createUserId", Integer.parseInt(activityBean.getCreateUserId()));
					// activityFlag is 0 for the ongoing tab and 1 for the finished tab, parsed
					// from type.
					intent.putExtra("activityFlag", Integer.parseInt(type));
					startActivity(intent);	
				}else{
					Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
					ActivityBean activityBean=(ActivityBean) finishedList.get(position);			
					intent.putExtra("activityId", Integer.parseInt(activityBean.getActivityId()));
					intent.putExtra("createUserId", Integer.parseInt(activityBean.getCreateUserId()));
					 intent.putExtra("activityFlag", Integer.parseInt(type));
		    startActivity(intent);	
				}
				
				
			}

		});
	}

	// --------获取进行中活动信息
	private void getOnGoingActivities(final int flag, String type) {
		// Queries with the logged-in user's id as a string and the given type, then reads the
		// "unEndList" array. Flag 0 replaces ongoingList and ends the header refresh; any other
		// value appends and ends the footer refresh.
		ActivityDataLogic.getInstance().queryMyActivitiesWithUsetId(
				AppData.getInstance().getLoginUser().getUserId() + "",
				type,new HttpCallback() {

					@Override
					public void onSuccess(Object arg) {
						try {
							List<ActivityBean> result = new ArrayList<ActivityBean>();
							JSONObject jsonObject = (JSONObject) arg;
							// Only unEndList is read here; getFinishedActivities reads endList
							// from the same request.
							JSONArray jsonArray = jsonObject.getJSONArray("unEndList");	
							result.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject dateObject = (JSONObject) jsonArray
										.opt(i);
								ActivityBean activityBean = new ActivityBean();
								activityBean.setActivityId(dateObject
										.getString("activityId"));
								activityBean.setCoverPhoto(dateObject
										.getString("coverPhoto"));
								activityBean.setTitle(dateObject
										.getString("title"));
								activityBean.setTypeList(dateObject
										.getString("typeList"));
								// Times pass through DateTimeUtil.formatDateTime before being
								// stored; convert later cuts the first ten characters of the
								// result.
								activityBean.setStartTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("startTime")));
								activityBean.setEndTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("endTime")));
								activityBean.setApplyEndTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("applyEndTime")));
								activityBean
										.setActiveAddress(dateObject
												.getString("activeAddress"));
								activityBean.setApplyNum(dateObject
										.getString("applyNum"));
								activityBean.setApplyMaxNum(dateObject
										.getString("applyMaxNum"));
								activityBean.setCreateUserId(dateObject
										.getString("createUserId"));
								activityBean.setId(dateObject.getString("id"));
								// The server's activityFlag is stored as the bean's isApply, which
								// the is_apply view of ongoing rows shows.
								activityBean.setIsApply(dateObject.getString("activityFlag"));
								result.add(activityBean);			
							}
							// Building result completely before touching ongoingList means a parse
							// failure midway leaves the shown list intact.
							if (flag == 0) {
								ongoingList.clear();
								ongoingList.addAll(result);
								loadAndRefreshView.onHeaderRefreshComplete();
							} else {
								ongoingList.addAll(result);
								loadAndRefreshView.onFooterRefreshComplete();
							}
							ongoinAdapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							// A missing "unEndList" or a missing field in any entry lands here and
							// is only printed; the list, the adapter and the refresh indicator
							// stay as they were.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(String arg) {
						// The toast includes the server message, and the refresh matching flag is
						// still ended.
						Toast.makeText(getActivity(), "ERROR!" + arg,
								Toast.LENGTH_LONG).show();
						LogUtil.e("getOnGoingActivities", arg);
						if (flag == 0) {
							loadAndRefreshView.onHeaderRefreshComplete();
						} else {
							loadAndRefreshView.onFooterRefreshComplete();
						}
					}
				});
	}

	/**
	 * Waits 1000 ms through postDelayed, then reloads the current tab with flag ONGOING, so the
	 * result replaces the list and ends the header refresh.
	 */
	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		// 下拉刷新
		loadAndRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 当前页码为第一页
				// 获取活动信息
				page = 1;
				if (type.equals("0")) {
					getOnGoingActivities(ONGOING, type);
				} else{
					getFinishedActivities(ONGOING, type);
				}
			}
		}, 1000);

	}

	/**
	 * Also reloads the current tab after 1000 ms and passes ONGOING, the same as the header
	 * refresh.
	 */
	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		// 上拉加载
		loadAndRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (type.equals("0")) {
					getOnGoingActivities(ONGOING, type);
				} else {
					getFinishedActivities(ONGOING, type);
				}
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		// Each tab button sets type, swaps the solid and hollow backgrounds between the two
		// buttons, requests that tab's list and sets its adapter. The adapter is set before the
		// request returns, so the tab first shows whatever its list already holds.
		switch (v.getId()) {
		case R.id.ongoing_btn:
			type = "0";
			ongoinBtn.setTextColor(0xffffffff);
			ongoinBtn
					.setBackgroundResource(R.drawable.left_radius_border_mrrck_solid);

			finishedBtn.setTextColor(getResources()
					.getColor(R.color.black_light));
			finishedBtn
					.setBackgroundResource(R.drawable.right_radius_border_mrrck_hollow);

			queryFlag = ONGOING_FLAG;
			page = 1;
			getOnGoingActivities(ONGOING, type);
			activityListView.setAdapter(ongoinAdapter);
			break;
		case R.id.finished_btn:
			type = "1";
			finishedBtn.setTextColor(0xffffffff);
			finishedBtn
					.setBackgroundResource(R.drawable.right_radius_border_mrrck_solid);

			ongoinBtn.setTextColor(getResources().getColor(R.color.black_light));
			ongoinBtn
					.setBackgroundResource(R.drawable.left_radius_border_mrrck_hollow);

			queryFlag = FINISHED_FLAG;
			page = 1;
			getFinishedActivities(ONGOING, type);
			activityListView.setAdapter(finishedAdapter);
			break;

		default:
			break;
		}

	}
	
	//-----------获取完结信息
	private void getFinishedActivities(final int flag, String type) {
		// Same request and flag handling as getOnGoingActivities, but reads "endList" into
		// finishedList and refreshes finishedAdapter.
		ActivityDataLogic.getInstance().queryMyActivitiesWithUsetId(
				AppData.getInstance().getLoginUser().getUserId() + "",
				type,new HttpCallback() {

					@Override
					public void onSuccess(Object arg) {
						try {
							List<ActivityBean> result = new ArrayList<ActivityBean>();
							JSONObject jsonObject = (JSONObject) arg;
							JSONArray jsonArray = jsonObject.getJSONArray("endList");	
							result.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject dateObject = (JSONObject) jsonArray
										.opt(i);
								ActivityBean activityBean = new ActivityBean();
								activityBean.setActivityId(dateObject
										.getString("activityId"));
								activityBean.setCoverPhoto(dateObject
										.getString("coverPhoto"));
								activityBean.setTitle(dateObject
										.getString("title"));
								activityBean.setTypeList(dateObject
										.getString("typeList"));
								activityBean.setStartTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("startTime")));
								activityBean.setEndTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("endTime")));
								activityBean.setApplyEndTime(DateTimeUtil
										.formatDateTime(dateObject
												.getString("applyEndTime")));
								activityBean
										.setActiveAddress(dateObject
												.getString("activeAddress"));
								activityBean.setApplyNum(dateObject
										.getString("applyNum"));
								activityBean.setApplyMaxNum(dateObject
										.getString("applyMaxNum"));
								activityBean.setCreateUserId(dateObject
										.getString("createUserId"));
								// Unlike the ongoing parse, isApply is not set here; finished rows
								// do not display it.
								activityBean.setId(dateObject.getString("id"));
								result.add(activityBean);			
							}
							if (flag == 0) {
								finishedList.clear();
								finishedList.addAll(result);
								loadAndRefreshView.onHeaderRefreshComplete();
							} else {
								finishedList.addAll(result);
								loadAndRefreshView.onFooterRefreshComplete();
							}
							finishedAdapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed(String arg) {
						Toast.makeText(getActivity(), "ERROR!" + arg,
								Toast.LENGTH_LONG).show();
						LogUtil.e("getOnGoingActivities", arg);
						if (flag == 0) {
							loadAndRefreshView.onHeaderRefreshComplete();
						} else {
							loadAndRefreshView.onFooterRefreshComplete();
						}
					}
				});
	
	}
	
	/**
	 * Sends the record ids as one comma-separated string, such as "7,9"; on success it reloads the
	 * finished list with the current type so the removed rows disappear.
	 */
	private void deleteFinishedActivities(String id) {
		ActivityDataLogic.getInstance().deleteActivitieWithIds(id, new HttpCallback() {
			
			@Override
			public void onSuccess(Object body) {
				Toast.makeText(getActivity(),"删除成功", Toast.LENGTH_SHORT).show();	
				getFinishedActivities(ONGOING, type);
			}
			
			@Override
			public void onFailed(String error) {
				Toast.makeText(getActivity(), "ERROR!", Toast.LENGTH_SHORT).show();
				LogUtil.e("deleteFinishedActivities", error);
			}
		});
	}
	
	/**
	 * Sends the JSON array text built in deleteAll; on success it reloads the ongoing list,
	 * passing "0" directly rather than type.
	 */
	private void deleteOngoingActivities(String delActivityList) {
		ActivityDataLogic.getInstance().deleteMyActivityUnendWithDelActivityList(delActivityList, new HttpCallback() {
			
			@Override
			public void onSuccess(Object body) {
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				getOnGoingActivities(ONGOING, "0");
			}
			
			@Override
			public void onFailed(String error) {
				Toast.makeText(getActivity(), "ERROR!", Toast.LENGTH_SHORT).show();
				LogUtil.e("deleteOngoingActivities", error);
			}
		});
	}
	
	//内部类　广播接收器
		class LocalReceiver extends BroadcastReceiver{
			/**
			 * Dispatches on the ACTION string extra; each branch is a separate if, and an intent
			 * without the extra matches none of them.
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent beenDisplay;
				// After a create or join notice, the fragment rebuilds its views and reloads the
				// ongoing and finished lists. It then broadcasts "create" on the same action. This receiver
				// gets that broadcast too, but no branch matches "create", so it does not loop.
				if("createActivity".equals(intent.getStringExtra("ACTION"))||"joinActivity".equals(intent.getStringExtra("ACTION"))){
					initView();
					// Both the ongoing and the finished lists are refetched here.
					getOnGoingActivities(ONGOING, "0");
					getFinishedActivities(ONGOING, type);
					beenDisplay = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
					beenDisplay.putExtra("ACTION", "create");
					localBroadcastManager.sendBroadcast(beenDisplay);
				}
				// Edit mode slides every collected row by 70 dp, converted to pixels for the
				// screen density, and shows every collected checkbox.
				if("editMyActivity".equals(intent.getStringExtra("ACTION"))){
					for (int i = 0; i <ongingViews.size(); i++) {
						LinearLayout linearLayout=(LinearLayout)ongingViews.get(i);
						SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(getActivity(), 70), 1000, 0, linearLayout);
					}
					for (int i = 0; i <finishedViews.size(); i++) {
						LinearLayout linearLayout=(LinearLayout)finishedViews.get(i);
						SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(getActivity(), 70), 1000, 0, linearLayout);
					}
					for (int i = 0; i < ongoingCheckBoxs.size(); i++) {
						(ongoingCheckBoxs.get(i)).setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < finishedCheckBoxs.size(); i++) {
						(finishedCheckBoxs.get(i)).setVisibility(View.VISIBLE);
					}
				}
				if("selectAll".equals(intent.getStringExtra("ACTION"))){
					// Beans are marked directly as well as through the checkboxes, because beans
					// whose rows are not bound have no checkbox to carry the change.
					for (ActivityBean activityBean : ongoingList) {
						activityBean.setIsChecked(true);
					}
					for (ActivityBean activityBean : finishedList) {
						activityBean.setIsChecked(true);
					}
					// setChecked fires each box's listener, which sets the same flag again on the
					// bean it was bound to.
					for (int i = 0; i < ongoingCheckBoxs.size(); i++) {
						(ongoingCheckBoxs.get(i)).setChecked(true);
					}
					for (int i = 0; i < finishedCheckBoxs.size(); i++) {
						(finishedCheckBoxs.get(i)).setChecked(true);
					}
				}
				if("deleteAll".equals(intent.getStringExtra("ACTION"))){
					// Both request strings start empty and stay empty when nothing in their list
					// is checked; the prompt check below relies on that.
					String ongoingArray = "";
					// Each checked ongoing item becomes an object with the user's id, creator id,
					// record id and activity id; Gson writes them as a JSON array keyed by field
					// name.
					List<DeleteOngoinActivitiesBean> ongoingArrayList=new ArrayList<DeleteOngoinActivitiesBean>();
					String finishedIds ="";
					for (int i = 0; i < ongoingList.size(); i++) {
						if (((ActivityBean)ongoingList.get(i)).isChecked()) {
							DeleteOngoinActivitiesBean deleteOngoinActivitiesBean=new DeleteOngoinActivitiesBean();
							deleteOngoinActivitiesBean.setUserId(AppData.getInstance().getLoginUser().getUserId()+"");
							deleteOngoinActivitiesBean.setCreateUserId(((ActivityBean)ongoingList.get(i)).getCreateUserId());
							deleteOngoinActivitiesBean.setId(((ActivityBean)ongoingList.get(i)).getId());
							deleteOngoinActivitiesBean.setActivityId(((ActivityBean)ongoingList.get(i)).getActivityId());
							ongoingArrayList.add(deleteOngoinActivitiesBean);
						}
					}
					if (!ongoingArrayList.isEmpty()) {
						ongoingArray=new Gson().toJson(ongoingArrayList);
					}
					// Each checked id is prefixed with a comma, and the leading comma is cut off
					// after the loop: ids 7 and 9 give ",7,9", then "7,9".
					for (int i = 0; i < finishedList.size(); i++) {
						if (((ActivityBean)finishedList.get(i)).isChecked()) {
							finishedIds += ","
									+ (((ActivityBean)finishedList.get(i)).getId());
						}
					}
					if(!"".equals(finishedIds))
					{
						finishedIds=finishedIds.substring(1, finishedIds.length());
					}
					// With nothing checked in either tab, only a prompt is shown and no request is
					// sent.
					if("".equals(finishedIds)&&"".equals(ongoingArray))
					{
						Toast.makeText(getActivity(), "请选择要删除的活动！", Toast.LENGTH_SHORT).show();
					}else{
						dialog.show();
						// Both delete requests are sent even when one side has nothing selected.
						// The reload below is issued right away; each delete also reloads its
						// list once it succeeds.
						deleteOngoingActivities(ongoingArray);
						deleteFinishedActivities(finishedIds);
						// The views are rebuilt and the finished list requested right after the
						// delete requests are issued, without waiting for their responses.
						initView();
						getFinishedActivities(ONGOING, type);
						beenDisplay = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
						// The "deleted" notice reaches this receiver too but matches no branch.
						beenDisplay.putExtra("ACTION", "deleted");
						localBroadcastManager.sendBroadcast(beenDisplay);
					}
				}
				// Cancelling slides the rows back by -70 dp and unchecks every collected box,
				// whose listeners then clear isChecked on their beans.
				if("cancelEdit".equals(intent.getStringExtra("ACTION"))){
					
					for (int i = 0; i <ongingViews.size(); i++) {
						LinearLayout linearLayout=(LinearLayout)ongingViews.get(i);
						SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(getActivity(), -70), 1000, 0, linearLayout);
					}
					for (int i = 0; i <finishedViews.size(); i++) {
						LinearLayout linearLayout=(LinearLayout)finishedViews.get(i);
						SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(getActivity(), -70), 1000, 0, linearLayout);
					}
					for (int i = 0; i < ongoingCheckBoxs.size(); i++) {
						(ongoingCheckBoxs.get(i)).setChecked(false);
					}
					for (int i = 0; i < finishedCheckBoxs.size(); i++) {
						(finishedCheckBoxs.get(i)).setChecked(false);
					}
				}
			}
		}
		
		/**
		 * Request item for deleting an ongoing activity; deleteAll fills one per checked row, and
		 * Gson serializes its four string fields by name.
		 */
		class DeleteOngoinActivitiesBean {

			private String userId;
			private String createUserId;
			private String id;
			private String activityId;
			
			
			public String getUserId() {
				return userId;
			}
			public void setUserId(String userId) {
				this.userId = userId;
			}
			public String getCreateUserId() {
				return createUserId;
			}
			public void setCreateUserId(String createUserId) {
				this.createUserId = createUserId;
			}
			public String getId() {
				return id;
			}
			public void setId(String id) {
				this.id = id;
			}
			public String getActivityId() {
				return activityId;
			}
			public void setActivityId(String activityId) {
				this.activityId = activityId;
			}
			
			
			
		}
}
