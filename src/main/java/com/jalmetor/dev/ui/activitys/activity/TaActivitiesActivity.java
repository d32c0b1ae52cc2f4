/*
 * Profile page for another user, identified by the "createUserId" int extra. It shows their
 * avatar, nickname and sex from the launching intent, their activity and participant totals, and
 * two lists of their ongoing and finished activities. onCreate reads the extras, builds views and
 * adapters, then starts two independent requests. getTaResult fills the totals; getTaActivities
 * parses "unEndList" and "endList" into ActivityBeans and refills ongoingList and finishedList in
 * place. Tapping a row opens ActivityDetailActivity with that row's ids and a flag naming the list
 * it came from.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ActivityBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.RandomColorUtil;
import com.jalmetor.dev.views.CommonListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaActivitiesActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private CommonListView ongoinListView;
	private CommonListView finishedListView;
	private ImageView headImg;
	private TextView nameText;
	private ImageView sexIcon;
	private TextView activityNumText;
	private TextView peopleNumText;
	private CommonAdapter<ActivityBean> ongoinAdapter;
	private CommonAdapter<ActivityBean> finishedAdapter;
	/**
	 * Reassigned in the ongoing adapter's convert for each row being bound, so it only refers to
	 * the current row during that call.
	 */
	private LinearLayout tagList;
	/**
	 * Sent as the "activityFlag" extra so the detail screen knows which list a row came from.
	 */
	private static final int ONGOING = 0;
	private static final int FINISHED = 1;
	/**
	 * The adapters are built over these same list objects, so they are refilled in place with
	 * clear and addAll; assigning new lists would leave the adapters showing the old ones.
	 */
	private List<ActivityBean> ongoingList = new ArrayList<ActivityBean>();
	private List<ActivityBean> finishedList = new ArrayList<ActivityBean>();
	private String headUrl;
	private String name;
	private String sex;
	private String createUserId="";
	/**
	 * These defaults stay in the fields only; the TextViews are set only after a successful
	 * getTaResult.
	 */
	private String activityNum="0";
	private String peopleNum="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ta_activities);
		Intent intent = getIntent();
		// Becomes "0" when the extra is missing, and that value is sent to both requests.
		createUserId = "" + intent.getIntExtra("createUserId", 0);
		headUrl = intent.getStringExtra("userImgUrl");
		name = intent.getStringExtra("nickName");
		sex = intent.getStringExtra("sex");
		// Views and adapters must exist before the requests start, because both callbacks write to
		// them.
		initView();
		getTaResult();
		getTaActivities();
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		ongoinListView = (CommonListView)findViewById(R.id.ongoing_list);
		finishedListView = (CommonListView)findViewById(R.id.finished_list);
		activityNumText = (TextView)findViewById(R.id.activity_num);
		peopleNumText = (TextView)findViewById(R.id.people_num);
		headImg = (ImageView)findViewById(R.id.head);
		// Only an empty string selects the default icon; a null URL from a missing extra goes to
		// BitmapUtils.
		if("".equals(headUrl)){
			headImg.setImageResource(R.drawable.gg_icon);
		}else{
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(headImg, headUrl);
		}
		nameText = (TextView)findViewById(R.id.name);
		nameText.setText(name);
		sexIcon = (ImageView)findViewById(R.id.sex_icon);
		// Sex "1" shows the boy icon; any other value, including null, shows the girl icon.
		if("1".equals(sex)){
			sexIcon.setImageResource(R.drawable.boy);
		}else{
			sexIcon.setImageResource(R.drawable.girl);
		}
		
		ongoinAdapter = new CommonAdapter<ActivityBean>(this, R.layout.ongoing_activity_list_item, ongoingList) {

			@Override
			public void convert(ViewHolder viewHolder, ActivityBean activityBean) {
				viewHolder.setText(R.id.name, activityBean.getTitle());
				viewHolder.setImage(R.id.img, activityBean.getCoverPhoto());
				viewHolder.setText(R.id.time, "活动日期："+ activityBean.getStartTime() + " -- " + activityBean.getEndTime());
				viewHolder.setText(R.id.end_signuptime, "报名截止日期：" + activityBean.getApplyEndTime());
				viewHolder.setText(R.id.location, activityBean.getActiveAddress());
				viewHolder.setText(R.id.pnum, activityBean.getApplyNum());
				viewHolder.setText(R.id.total_pnum, activityBean.getApplyMaxNum());
				
				// The row view may have been bound to another activity before, so its old tags are
				// removed before the new ones are added.
				tagList = (LinearLayout) viewHolder.getView(R.id.tag_list);
				tagList.removeAllViews();

				try {
					// typeList holds a JSON array of objects with an "activeValue" string; a
					// malformed array or missing key throws, which is caught below and leaves any
					// tags already added.
					JSONArray jsonArray = new JSONArray(activityBean.getTypeList());
					for(int i=0;i<jsonArray.length();i++){
						JSONObject dateObject = (JSONObject) jsonArray.opt(i);
						TextView textView = new TextView(TaActivitiesActivity.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 5, 0, 0);
						textView.setLayoutParams(lp);
						textView.setPadding(2, 2, 2, 2);
						textView.setTextSize(12);
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundColor(RandomColorUtil.getRandomColor());
						textView.setText(dateObject.getString("activeValue"));
						tagList.addView(textView);
						// Show at most four tags, then an ellipsis
						if(jsonArray.length() > 4 && i == 3){
							TextView textMore = new TextView(TaActivitiesActivity.this);
							textMore.setPadding(2, 2, 2, 2);
							textMore.setText("...");
							tagList.addView(textMore);
							// E.g. with six tags, indices 0 to 3 are added, "..." follows the
							// fourth and the loop stops; exactly four tags never meet length() >
							// 4, so no ellipsis is shown.
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Finished rows show only title, cover and end date; tags and counts are not bound here.
		finishedAdapter = new CommonAdapter<ActivityBean>(this, R.layout.finished_activity_list_item, finishedList) {

			@Override
			public void convert(ViewHolder viewHolder, ActivityBean activityBean) {
				viewHolder.setText(R.id.name, activityBean.getTitle());
				viewHolder.setImage(R.id.img, activityBean.getCoverPhoto());
				viewHolder.setText(R.id.time, "完结日期："+ activityBean.getEndTime());
			}
		};
		
		ongoinListView.setAdapter(ongoinAdapter);
		finishedListView.setAdapter(finishedAdapter);
		// Called here while both lists are still empty; the data loaded later only triggers
		// notifyDataSetChanged.
		ListViewUtil.setListViewHeightBasedOnChildren(ongoinListView);
		ListViewUtil.setListViewHeightBasedOnChildren(finishedListView);
		
		ongoinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TaActivitiesActivity.this, ActivityDetailActivity.class);
				ActivityBean activityBean = ongoingList.get(position);
				// Ids are kept as strings in the bean and parsed back to int for the extras; a
				// non-numeric id throws NumberFormatException.
				intent.putExtra("activityId", Integer.parseInt(activityBean.getActivityId()));
				intent.putExtra("createUserId", Integer.parseInt(activityBean.getCreateUserId()));
				intent.putExtra("activityFlag", ONGOING);
				startActivity(intent);
			}
		});
		finishedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TaActivitiesActivity.this, ActivityDetailActivity.class);
				ActivityBean activityBean = finishedList.get(position);
				intent.putExtra("activityId", Integer.parseInt(activityBean.getActivityId()));
				intent.putExtra("createUserId", Integer.parseInt(activityBean.getCreateUserId()));
				intent.putExtra("activityFlag", FINISHED);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_res_title:
			finish();
			break;
		}
	}
	
	private void getTaResult(){
		// The body is cast to JSONObject; both keys must be present.
		ActivityDataLogic.getInstance().getHisActivityInfoWithCreateUserId(createUserId, new HttpCallback() {

			@Override
			public void onSuccess(Object body) {
				try {
					JSONObject bodyJSON = (JSONObject) body;
					// If either key is missing, the exception skips both setText calls, so the
					// TextViews keep their layout values.
					activityNum = bodyJSON.getString("activityNum");
					peopleNum = bodyJSON.getString("peopleNum");
					activityNumText.setText(activityNum);
					peopleNumText.setText(peopleNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(String error) {
				Toast.makeText(TaActivitiesActivity.this, "ERROR! " + error, Toast.LENGTH_LONG).show();
				LogUtil.e("getTaResult", error);
			}
			
		});
	}
	
	private void getTaActivities(){
		ActivityDataLogic.getInstance().getHisActivityListWithCreateUserId(createUserId, "88", new HttpCallback() {
			@Override
			public void onSuccess(Object body) {
				// Each list is parsed in its own try block, so a JSONException in one list leaves
				// that list unchanged without stopping the other.
				JSONObject bodyJSON = (JSONObject) body;
				try {
					JSONObject subJSON = null;
					// Beans are collected in a local list and copied into ongoingList only after
					// the whole array has parsed, so a bad entry keeps the previously shown rows.
					List<ActivityBean> result = new ArrayList<ActivityBean>();
					ActivityBean activityBean = null;
					JSONArray jsonArray = bodyJSON.getJSONArray("unEndList");
					result.clear();
					for(int i=0; i<jsonArray.length(); i++){
						subJSON = (JSONObject) jsonArray.opt(i);
						activityBean = new ActivityBean();
						activityBean.setActivityId(subJSON.getString("activityId"));
						activityBean.setCoverPhoto(subJSON.getString("coverPhoto"));
						activityBean.setTitle(subJSON.getString("title"));
						activityBean.setTypeList(subJSON.getString("typeList"));
						// The three times are stored already formatted by DateTimeUtil, and the
						// adapters show them as stored.
						activityBean.setStartTime(DateTimeUtil.formatDateTime(subJSON.getString("startTime")));
						activityBean.setEndTime(DateTimeUtil.formatDateTime(subJSON.getString("endTime")));
						activityBean.setApplyEndTime(DateTimeUtil.formatDateTime(subJSON.getString("applyEndTime")));
						activityBean.setActiveAddress(subJSON.getString("activeAddress"));
						activityBean.setApplyNum(subJSON.getString("applyNum"));
						activityBean.setApplyMaxNum(subJSON.getString("applyMaxNum"));
						// Kept per row because the detail screen receives each row's own creator
						// id.
						activityBean.setCreateUserId(subJSON.getString("createUserId"));
						result.add(activityBean);
					}
					ongoingList.clear();
					ongoingList.addAll(result);
					ongoinAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					JSONObject subJSON = null;
					List<ActivityBean> result = new ArrayList<ActivityBean>();
					ActivityBean activityBean = null;
					// Parsed the same way as "unEndList" and with the same required keys, but
					// copied into finishedList.
					JSONArray jsonArray = bodyJSON.getJSONArray("endList");
					result.clear();
					for(int i=0; i<jsonArray.length(); i++){
						subJSON = (JSONObject) jsonArray.opt(i);
						activityBean = new ActivityBean();
						activityBean.setActivityId(subJSON.getString("activityId"));
						activityBean.setCoverPhoto(subJSON.getString("coverPhoto"));
						activityBean.setTitle(subJSON.getString("title"));
						activityBean.setTypeList(subJSON.getString("typeList"));
						activityBean.setStartTime(DateTimeUtil.formatDateTime(subJSON.getString("startTime")));
						activityBean.setEndTime(DateTimeUtil.formatDateTime(subJSON.getString("endTime")));
						activityBean.setApplyEndTime(DateTimeUtil.formatDateTime(subJSON.getString("applyEndTime")));
						activityBean.setActiveAddress(subJSON.getString("activeAddress"));
						activityBean.setApplyNum(subJSON.getString("applyNum"));
						activityBean.setApplyMaxNum(subJSON.getString("applyMaxNum"));
						activityBean.setCreateUserId(subJSON.getString("createUserId"));
						result.add(activityBean);
					}
					finishedList.clear();
					finishedList.addAll(result);
					finishedAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
			@Override
			public void onFailed(String error) {
			    // The lists and totals keep whatever they showed before; only the error is
			    // reported and logged.
			    Toast.makeText(TaActivitiesActivity.this, "ERROR! "+error, Toast.LENGTH_LONG).show();
			    LogUtil.e("getTaActivities", error);
			}
		});
	}
}
