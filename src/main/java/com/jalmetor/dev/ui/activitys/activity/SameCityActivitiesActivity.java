/*
 * Hosts two tabbed fragments, a same-city activity list and the user's own activity list, in one
 * content frame and restyles the tab bar to match whichever is showing. The activity talks to
 * those fragments only through local broadcasts on one shared action string, each tagged with an
 * ACTION extra. It sends edit, cancel, select-all, delete-all and city-reset commands. Its own
 * receiver listens on the same filter and puts the title bar back into browse mode when create or
 * deleted arrives. The receiver is registered in onCreate and unregistered in onDestroy, and the
 * second tab is gated by a login flag.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.fragments.activity.MyActivitiesFragment;
import com.jalmetor.dev.ui.fragments.activity.SameCityActivitiesFragment;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.TopTitle;

public class SameCityActivitiesActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code for the city picker; onActivityResult matches on it to handle the chosen city.
	 */
	private static final int SELECT_CITY = 1;
	
	private TopTitle topTitle;
	private ImageView back;
	private TextView title;
	private TextView cityText;
	private ImageView more;
	
	private LinearLayout tabBtn1;
	private LinearLayout tabBtn2;
	private LinearLayout sameCity;
	private LinearLayout my;
	private View view_one;
	private ImageView imageView_one;
	private TextView textView_one;
	private View view_two;
	private ImageView imageView_two;
	private TextView textView_two;

	/**
	 * Highlight, background and dimmed colours, parsed once in initView and reapplied to the tab
	 * indicators on every tab switch.
	 */
	private int mrrck;
	private int white;
	private int black_light;
	
	/**
	 * Pop-up menu opened from the title bar's more icon. Its edit and cancel items swap visibility
	 * so only one shows at a time, in step with the tabBtn1/tabBtn2 swap.
	 */
	private CommonPopMenu commonPopMenu;
	private View menuRootView;
	private TextView activityEdit;
	private TextView cancel;
	private TextView selectAllBtn;
	private TextView deleteAllBtn;
	
	/**
	 * Both fragments are created once in initView and reused, so switching tabs puts the same
	 * instances back into the frame rather than new ones.
	 */
	private SameCityActivitiesFragment sameCityActivitiesFragment;
	private MyActivitiesFragment myActivitiesFragment;
	
	private LocalReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_city_activities);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
		localReceiver = new LocalReceiver();
		// Registered before initView fills the view fields the receiver touches. Local broadcasts
		// are delivered asynchronously on the main thread, so any delivery runs after onCreate
		// returns.
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
		
		initView();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the manager would keep a reference
		// to the receiver, and through it this activity, after destruction.
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroy();
	}
	
	private void initView() {
		
		topTitle = (TopTitle) findViewById(R.id.title_bar);
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.center_txt_title);
		cityText = (TextView) findViewById(R.id.right_txt_title);
		cityText.setOnClickListener(this);
		
		// A null or empty stored city both fall back to the fixed label; otherwise the stored city
		// name is shown.
		if(AppData.getInstance().getAppLocation().getCity()==null || "".equals(AppData.getInstance().getAppLocation().getCity())) {
			topTitle.setRightText("城市");
		} else {
			topTitle.setRightText(AppData.getInstance().getAppLocation().getCity());
		}
		
		more = (ImageView) findViewById(R.id.right_res_title);
		more.setOnClickListener(this);
		
		// tabBtn1 and tabBtn2 are alternative button rows: tabBtn1 while browsing, tabBtn2
		// (select-all and delete-all) while in edit mode.
		tabBtn1 = (LinearLayout) findViewById(R.id.tab_btn1);
		tabBtn1.setVisibility(View.VISIBLE);
		tabBtn2  = (LinearLayout) findViewById(R.id.tab_btn2);
		tabBtn2.setVisibility(View.GONE);
		selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteAllBtn = (TextView) findViewById(R.id.delete_all_btn);
		deleteAllBtn.setOnClickListener(this);
		
		commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_myactivity);
		menuRootView = commonPopMenu.getRootView();
		activityEdit = (TextView) menuRootView.findViewById(R.id.activity_edit);
		TextView activityCreate = (TextView) menuRootView.findViewById(R.id.activity_create);
		cancel = (TextView) menuRootView.findViewById(R.id.activity_cancel);
		
		// Enters edit mode. It announces this by broadcast, swaps to the select/delete row and
		// replaces the menu's edit item with cancel, so the next menu opening offers the way back.
		activityEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent.putExtra("ACTION", "editMyActivity");
				localBroadcastManager.sendBroadcast(intent);
				commonPopMenu.dismiss();
				tabBtn1.setVisibility(View.GONE);
				tabBtn2.setVisibility(View.VISIBLE);
				activityEdit.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
			}
			
		});
		
		activityCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SameCityActivitiesActivity.this, CreateActivityActivity.class);
				startActivity(intent);
				commonPopMenu.dismiss();
			}
			
		});
		
		// Exact reverse of the edit handler, restoring browse mode in both the button rows and the
		// menu.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent.putExtra("ACTION", "cancelEdit");
				localBroadcastManager.sendBroadcast(intent);
				commonPopMenu.dismiss();
				tabBtn1.setVisibility(View.VISIBLE);
				tabBtn2.setVisibility(View.GONE);
				activityEdit.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
			}
			
		});
		
		// Initial state matches the same-city tab (city picker shown, more menu hidden), since
		// that fragment is the one placed in the frame below.
		title.setText("同城活动");
		cityText.setVisibility(View.VISIBLE);
		more.setVisibility(View.GONE);
		
		sameCity = (LinearLayout) findViewById(R.id.samecity_activity);
		sameCity.setOnClickListener(this);
		my = (LinearLayout) findViewById(R.id.my_activity);
		my.setOnClickListener(this);
		
		view_one = (View) findViewById(R.id.flag_one);
		imageView_one = (ImageView) findViewById(R.id.img_one);
		textView_one = (TextView) findViewById(R.id.text_one);
		view_two = (View) findViewById(R.id.flag_two);
		imageView_two = (ImageView) findViewById(R.id.img_two);
		textView_two = (TextView) findViewById(R.id.text_two);
		
		mrrck = Color.parseColor("#F36AA5");
		white = Color.parseColor("#FFFFFF");
		black_light = Color.parseColor("#3A3F47");
		
		sameCityActivitiesFragment = new SameCityActivitiesFragment();
		myActivitiesFragment = new MyActivitiesFragment();
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace rather than add, so the frame holds only this fragment whatever was in it
		// before.
		fragmentTransaction.replace(R.id.content_frame, sameCityActivitiesFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// One transaction is opened per click and committed after the switch, so each tab branch
		// only queues a replace. Branches that queue nothing commit an empty transaction.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch(v.getId()) {
			case R.id.left_res_title:
				finish();
				break;
				
			case R.id.right_res_title:
				commonPopMenu.showWindow(more);
				break;
				
			case R.id.right_txt_title:
				Intent intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent, SELECT_CITY);
				break;
				
			case R.id.samecity_activity:
				 title.setText("同城活动");
				 cityText.setVisibility(View.VISIBLE);
				 more.setVisibility(View.GONE);
				 view_one.setBackgroundColor(mrrck);
				 imageView_one.setColorFilter(mrrck);
				 textView_one.setTextColor(mrrck);
				 view_two.setBackgroundColor(white);
				 imageView_two.setColorFilter(black_light);
				 textView_two.setTextColor(black_light);
				 fragmentTransaction.replace(R.id.content_frame, sameCityActivitiesFragment);
				 break;
				 
			case R.id.my_activity:
				 // Only a hasLogin value of exactly 1 opens the tab. Any other value leaves the
				 // current tab and its styling untouched and shows the login prompt instead.
				 if(1 == MyApplication.hasLogin) {
					 title.setText("我的活动");
					 cityText.setVisibility(View.GONE);
					 more.setVisibility(View.VISIBLE);
					 view_two.setBackgroundColor(mrrck);
					 imageView_two.setColorFilter(mrrck);
					 textView_two.setTextColor(mrrck);
					 view_one.setBackgroundColor(white);
					 imageView_one.setColorFilter(black_light);
					 textView_one.setTextColor(black_light);
					 fragmentTransaction.replace(R.id.content_frame, myActivitiesFragment);
				 } else {
					 showTipToLoginDialog();
				 }
				 break;
				 
			case R.id.select_all_btn:
				// These buttons only broadcast the command; the receiver handling selectAll and
				// deleteAll does the work. Edit mode ends here only when a deleted broadcast
				// reaches LocalReceiver.
				Intent intent1 = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent1.putExtra("ACTION", "selectAll");
				localBroadcastManager.sendBroadcast(intent1);
				break;
				
			case R.id.delete_all_btn:
				Intent intent2 = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
				intent2.putExtra("ACTION", "deleteAll");
				localBroadcastManager.sendBroadcast(intent2);
				break;
		}
		fragmentTransaction.commit();
	}
	
	private void showTipToLoginDialog() {
		// Confirming opens the login screen without waiting for a result, so the tab does not
		// switch afterwards and the user must tap it again.
		final CommonDialog commonDialog = new CommonDialog(this, "提示", "您还没有登录，请登录后操作", "去登录", "取消");
		commonDialog.show();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				Intent intent = new Intent(SameCityActivitiesActivity.this, LoginActivity.class);
				startActivity(intent);
				commonDialog.dismiss();
			}

			@Override
			public void doCancel() {
				commonDialog.dismiss();
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as backing out of the picker, leave the label and the
		// city filter unchanged.
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
				case SELECT_CITY:
					String citycode;
					// An empty or missing city name resets the label and sends city code 0.
					// Otherwise the picker's cityCode string is parsed, so "289" goes out as the
					// int 289 in the resetCity broadcast.
					if(data.getStringExtra("cityName")==null || "".equals(data.getStringExtra("cityName"))) {
						topTitle.setRightText("城市");
						citycode = "0";
					} else {
						topTitle.setRightText(data.getStringExtra("cityName"));
						citycode = data.getStringExtra("cityCode");
					}
					
					Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
					intent.putExtra("ACTION", "resetCity");
					int Intcitycode = Integer.parseInt(citycode);
					intent.putExtra("cityCode", Intcitycode);
					localBroadcastManager.sendBroadcast(intent);
					
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class LocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Listens on the same action string the activity sends on, so it also receives its own
			// commands, but only create and deleted change anything. Both restore browse mode the
			// way the cancel handler does, without sending cancelEdit.
			if("create".equals(intent.getStringExtra("ACTION")) || "deleted".equals(intent.getStringExtra("ACTION"))) {
				tabBtn1.setVisibility(View.VISIBLE);
				tabBtn2.setVisibility(View.GONE);
				activityEdit.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
			}
		}
	}
	
}
