/*
 * Shows a screen with two auto-rotating ad banners and a horizontal strip of talent posts filtered
 * by one of five topics. onCreate binds the views, starts a Timer, requests the ads and selects
 * topic 1. The ad callback fills topADList and centerADList and then builds both pager adapters.
 * Each topic selection requests posts and rebuilds the strip. The Timer thread only posts messages
 * to timeHandler, which advances both pagers on the main thread using the sizes cached by
 * initBanner. Tapping a strip item opens its detail screen, and the posts button opens a list for
 * the current topic.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ADBean;
import com.jalmetor.dev.model.dto.TalentDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.AppDataLogic;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.MyViewPagerAdapter;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTalentActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private ImageView back;
	private ImageView more;
	private LinearLayout toPostsBtn;
	private TextView selectedText;
	
	private ViewPager topViewPager;
	private MyViewPagerAdapter topViewPagerAdapter;
	private ViewPager centerViewPager;
	private MyViewPagerAdapter centerViewPagerAdapter;
	private HorizontalScrollView talentsSwitchView;
	
	private ImageView meizhuangBtn;
	private ImageView meijiaBtn;
	private ImageView meifaBtn;
	private ImageView weiyiBtn;
	private ImageView shoufaBtn;
	/**
	 * Current topic, normally 1 to 5, set by selectTopic and handed on when the posts button is
	 * tapped. The name keeps its previous value if the number matches no case.
	 */
	private int selectedTopicId;
	private String selectedTopicName;
	
	/**
	 * Page counts cached by initBanner. They stay 0 until ads arrive, and timeHandler uses them as
	 * the point at which to wrap back to page 0.
	 */
	private int topViewPagerSize;
	private int centerViewPagerSize;
	/**
	 * Filled from the bannerId "1" and "2" entries of the ad response. Each list is cleared before
	 * refilling, so a reload replaces its contents instead of appending.
	 */
	private List<ADBean> topADList = new ArrayList<ADBean>();
	private List<ADBean> centerADList = new ArrayList<ADBean>();
	private Timer timer = null;
	/**
	 * Rotation period in milliseconds for both banners.
	 */
	private long timeforchange = 5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_talent);
		// Views must be bound before selectTopic, which changes the topic icons and label. The
		// timer may start before the ads arrive; its ticks then keep both pagers on page 0.
		initView();
		setTimer();
		getADList();
		selectTopic(1);
	}
	
	private void initView(){
		back = (ImageView)findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		more = (ImageView)findViewById(R.id.right_res_title);
		more.setOnClickListener(this);
		
		toPostsBtn = (LinearLayout) findViewById(R.id.to_posts_btn);
		toPostsBtn.setOnClickListener(this);
		selectedText = (TextView) findViewById(R.id.selected_text);
		topViewPager = (ViewPager)findViewById(R.id.bander_view_top);
		centerViewPager = (ViewPager)findViewById(R.id.bander_view_center);
		talentsSwitchView = (HorizontalScrollView)findViewById(R.id.talents_switch_view);
		
		meizhuangBtn = (ImageView) findViewById(R.id.meizhuang);
		meizhuangBtn.setOnClickListener(this);
		meijiaBtn = (ImageView) findViewById(R.id.meijia);
		meijiaBtn.setOnClickListener(this);
		meifaBtn = (ImageView) findViewById(R.id.meifa);
		meifaBtn.setOnClickListener(this);
		weiyiBtn = (ImageView) findViewById(R.id.weiyi);
		weiyiBtn.setOnClickListener(this);
		shoufaBtn = (ImageView) findViewById(R.id.shoufa);
		shoufaBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meizhuang:
			selectTopic(1);
			break;
		case R.id.meijia:
			selectTopic(2);
			break;
		case R.id.meifa:
			selectTopic(3);
			break;
		case R.id.weiyi:
			selectTopic(4);
			break;
		case R.id.shoufa:
			selectTopic(5);
			break;
		case R.id.to_posts_btn:
			// Hands the current topic id and name to the posts list screen under the "topicId" and
			// "topicName" keys.
			Intent intent = new Intent(this, ShowPostsActivity.class);
			intent.putExtra("topicId", selectedTopicId);
			intent.putExtra("topicName", selectedTopicName);
			startActivity(intent);
			break;
		case R.id.left_res_title:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all five icons to their off image, then lights only the chosen one, so for 1 to 5
	 * exactly one shows as on. It then asks for that topic's recommended posts. A successful reply
	 * rebuilds the strip; a failed one leaves the old strip in place.
	 */
	private void selectTopic(int x){
		meizhuangBtn.setImageResource(R.drawable.meizhuang_off);
		meijiaBtn.setImageResource(R.drawable.meijia_off);
		meifaBtn.setImageResource(R.drawable.meifa_off);
		weiyiBtn.setImageResource(R.drawable.weiyi_off);
		shoufaBtn.setImageResource(R.drawable.shoufa_off);
		switch (x) {
		case 1:
			meizhuangBtn.setImageResource(R.drawable.meizhuang_on);
			selectedTopicName = "美妆";
			break;
		case 2:
			meijiaBtn.setImageResource(R.drawable.meijia_on);
			selectedTopicName = "美甲";
			break;
		case 3:
			meifaBtn.setImageResource(R.drawable.meifa_on);
			selectedTopicName = "美发";
			break;
		case 4:
			weiyiBtn.setImageResource(R.drawable.weiyi_on);
			selectedTopicName = "微医";
			break;
		case 5:
			shoufaBtn.setImageResource(R.drawable.shoufa_on);
			selectedTopicName = "手法";
			break;
		default:
			break;
		}
		// Stored even for values outside 1 to 5, in which case no icon is lit.
		selectedTopicId = x;
		selectedText.setText(selectedTopicName);
		//显示达人
		TalentDataLogic.getInstance().getRecommendPostListWithTopicId(selectedTopicId, 
				new HttpCallback() {
					@Override
					public void onSuccess(Object arg) {
						List<TalentDTO> resultList = HttpDataParser.TALENT_ParserShowList((JSONObject)arg);
						initTalentSwitch(resultList);
					}
					@Override
					public void onFailed(String arg) {
					}
					}
				);
		//滚动条移动到初始位置
		talentsSwitchView.smoothScrollTo(0,0);
	}
	
	/**
	 * Creates fresh adapters over the current lists and caches their sizes for timeHandler. Called
	 * from the ad callback after the lists are filled, even when no matching banner entry was
	 * found, in which case both sizes are 0.
	 */
	private void initBanner(){
		topViewPagerAdapter = new MyViewPagerAdapter(this, topADList);
		topViewPager.setAdapter(topViewPagerAdapter);
		topViewPagerSize = topADList.size();
		
		centerViewPagerAdapter = new MyViewPagerAdapter(this, centerADList);
		centerViewPager.setAdapter(centerViewPagerAdapter);
		centerViewPagerSize = centerADList.size();
	}
	/**
	 * 按照结果，初始化达人展示列表
	 */
	private void initTalentSwitch(final List<TalentDTO> talentList){
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.talent_layout);
		// Clears earlier items so that switching topics replaces the strip instead of adding to
		// it.
		linearLayout.removeAllViews();
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		for (int i=0;i<talentList.size(); i++) {
			// Captured as final so each item's click listener opens the talent at its own
			// position.
			final int index = i;
			View itemView = mLayoutInflater.inflate(R.layout.talent_switch_panel_item, null);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.talent_img);
			RoundImageView userHead = (RoundImageView)itemView.findViewById(R.id.user_head);
			// A talent with no attachments gets an empty URL, so no image is loaded for it.
			String imgUrl = talentList.get(i).getAttachmentList().isEmpty() ? ""
					: talentList.get(i).getAttachmentList().get(0).getClientFileUrl();
			if (!"".equals(imgUrl)) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				// Loads a thumbnail variant by appending "_thumb.png" to the first attachment's
				// URL, so a URL u is loaded as u + "_thumb.png".
				bitmapUtils.display(imageView, imgUrl+"_thumb.png");
			}
			String headUrl = talentList.get(i).getUserImgUrl();
			if (!"".equals(headUrl)) {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(userHead, headUrl);
			}
			TextView date = (TextView)itemView.findViewById(R.id.talent_date);
			date.setText(DateTimeUtil.formatDate(talentList.get(i).getCreateDate()));
			TextView username = (TextView)itemView.findViewById(R.id.talent_username);
			username.setText(talentList.get(i).getNickName());
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowTalentActivity.this, TalentDetailActivity.class);
					TalentDTO talentDTO = talentList.get(index);
					// Passes the tapped talent object under the "TalentDTO" key.
					intent.putExtra("TalentDTO", talentDTO);
					startActivity(intent);
				}
			});
			linearLayout.addView(itemView);
		}
	}
	
	/**
	 * 设置图片定时器
	 */
	private void setTimer(){
		// Reuses an existing Timer. onDestroy nulls it, so a new one is made only when none
		// exists.
		if (timer == null) {
			timer = new Timer();
		}
		// The first tick fires at once, then one fires every timeforchange ms. TimerTask runs on
		// the Timer's own thread, so it only sends a message and leaves view changes to
		// timeHandler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1);
			}
		}, 0, timeforchange);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * pagers.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (topViewPager!=null) {
				// Advances one page and wraps at the end: with 3 ads the pages go 0, 1, 2, 0. With
				// size 0 the test becomes current < -1, which fails, so the pager is set to 0.
				if (topViewPager.getCurrentItem()<topViewPagerSize-1) {
					topViewPager.setCurrentItem(topViewPager.getCurrentItem()+1);
				}else {
					topViewPager.setCurrentItem(0);
				}
			}
			if (centerViewPager!=null) {
				if (centerViewPager.getCurrentItem()<centerViewPagerSize-1) {
					centerViewPager.setCurrentItem(centerViewPager.getCurrentItem()+1);
				}else {
					centerViewPager.setCurrentItem(0);
				}
			}
		};
	};
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (topViewPagerSize >=1) {
			if (position<1) {  //首位之前，跳转到末尾（N）
				position = topViewPagerSize;
				topViewPager.setCurrentItem(position, false); //false:不显示跳转过程的动画
			}else if (position>topViewPagerSize) {   //末位之后，跳转到首位（1）
				topViewPager.setCurrentItem(1, false); //false:不显示跳转过程的动画
			}
		}
		if (centerViewPagerSize >=1) {
			if (position<1) {  //首位之前，跳转到末尾（N）
				position = centerViewPagerSize;
				centerViewPager.setCurrentItem(position, false); //false:不显示跳转过程的动画
			}else if (position>centerViewPagerSize) {   //末位之后，跳转到首位（1）
				centerViewPager.setCurrentItem(1, false); //false:不显示跳转过程的动画
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	private void getADList(){
		// Requests the ads. The reply's bannerList holds entries tagged by bannerId: "1" feeds the
		// top banner, "2" feeds the center banner, and other ids are ignored.
		AppDataLogic.getInstance().getADWithModelId("1", "110000", "", 
			new HttpCallback() {
				@Override
				public void onSuccess(Object arg) {
					JSONObject object = (JSONObject) arg;
					try {
						JSONArray jsonArray = object.getJSONArray("bannerList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dateObject = (JSONObject) jsonArray.opt(i);
							String bannerId = dateObject.getString("bannerId");
							if ("1".equals(bannerId)) {
								String str = dateObject.getString("adList");
								Gson gson = new Gson();
								List<ADBean> topADResult = gson.fromJson(str, new TypeToken<List<ADBean>>() {}.getType());
								topADList.clear();
								topADList.addAll(topADResult);
							}else if ("2".equals(bannerId)) {
								String str = dateObject.getString("adList");
								Gson gson = new Gson();
								List<ADBean> centerADResult = gson.fromJson(str, new TypeToken<List<ADBean>>() {}.getType());
								centerADList.clear();
								centerADList.addAll(centerADResult);
							}
						}
						// Runs once after the loop, so both adapters see the final lists. A
						// JSONException skips it, leaving the banners without adapters.
						initBanner();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String arg) {
					// On failure the banners get no adapters and both lists stay as they were.
					Toast.makeText(ShowTalentActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
					LogUtil.e("getADList", arg);
				}
			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消定时器
		timer.cancel();
		// The cancel above stops further ticks, so timeHandler no longer moves the pagers after
		// the screen is gone. Nulling lets setTimer build a new Timer, since a cancelled Timer
		// accepts no further tasks.
		timer = null;
	}
}
