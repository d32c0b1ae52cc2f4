/*
 * Tab titles come from the cached home CMS JSON, one TextView per tab_line item. Each tab has a
 * matching null slot in mFragments, so a page is created only when its tab is first selected.
 * select hides the current page, shows or adds the chosen one, commits at once, and then updates
 * the visibility hints, mCurrent and the tab colors. Later TabItemEvents only rename existing tabs
 * and never add new ones. Event-bus registration and the login receiver are set up in onCreate and
 * released in onDestroy.
 */
package com.jalmetor.dev.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.ScrollToTopEvent;
import com.jalmetor.dev.eventbus.TabItemEvent;
import com.jalmetor.dev.home.datacache.HomeDataCache;
import com.jalmetor.dev.home.model.TabModel;
import com.jalmetor.dev.ui.newmine.DataSupplementActivity;
import com.jalmetor.dev.utils.PreferHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 另一版的主页: 底部标签按首页布局 (tab_line; 先用 PreferHelper 缓存的, 首页数据到达后用 TabItemEvent 的) 显示,
 * 点标签切换到它的页面 (页面可见时收到 setUserVisibleHint), 在当前的首页标签上再点一次回到顶部. 登录用户的资料还没补全时 (打开时, 或收到登录成功的广播时) 先打开补全资料页.
 */
public class RedHomeActivity extends RedBaseActivity implements View.OnClickListener {

	private LinearLayout mTabs;
	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * -1 means no page is shown yet, so the first select call has nothing to hide.
	 */
	private int mCurrent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_home);
		mTabs = (LinearLayout) findViewById(R.id.home_tabs);
		List<String> titles = new ArrayList<String>();
		try {
			// Titles from every tab_line element are appended in order. A JSON error stops the
			// parsing and keeps the titles found so far; a malformed cache gives no tabs, and then
			// no page is selected.
			JSONArray elements = new JSONObject(PreferHelper.getHomeCmsInfo()).getJSONObject("data").getJSONArray("layoutElementList");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				if ("tab_line".equals(element.optString("layoutType"))) {
					JSONArray items = element.getJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						titles.add(items.getJSONObject(j).optString("title"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(this);
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			// The tag holds the tab's index, which onClick reads back to choose the page.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			// A null placeholder keeps mFragments the same length as the tab row, so index i
			// always maps to tab i.
			mFragments.add(null);
		}
		if (savedInstanceState != null) {
			Fragment restored;
			// After recreation the fragment manager re-adds the old pages while mFragments holds
			// none of them; removing them all here stops the old pages from staying stacked under
			// the new ones.
			while ((restored = getSupportFragmentManager().findFragmentById(R.id.home_content)) != null) {
				getSupportFragmentManager().beginTransaction().remove(restored).commitNowAllowingStateLoss();
			}
		}
		Events.register(this);
		if (!titles.isEmpty()) {
			select(0);
		}
		registerReceiver(loginReceiver, new IntentFilter("com.jalmetor.dev.action.loginsuccess"));
		// Runs once on open and again on every login broadcast, so a new login also triggers the
		// check.
		checkInfo();
	}

	private void checkInfo() {
		// A logged-in user whose saveFlag is not "1,1,1" is sent to DataSupplementActivity; when
		// isHasLogined is false, nothing opens.
		if (AppContext.getInstance().isHasLogined() && !AppContext.getInstance().isLoginedAndInfoPerfect()) {
			startActivity(new Intent(this, DataSupplementActivity.class));
		}
	}

	/**
	 * 登录页 (没有 needGoToHome 时) 登录成功后发的广播
	 */
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkInfo();
		}
	};

	/**
	 * 首页布局到达时带来的标签 (四个)
	 */
	public void onEventMainThread(TabItemEvent event) {
		// The tab model is kept in HomeDataCache for other readers.
		HomeDataCache.tabModel = event.getTabModel();
		List<TabModel.TabWrap> items = event.getTabModel().getItems();
		// Bounded by both lengths: four event items over three tabs rename three and ignore the
		// fourth, and fewer items leave the remaining labels unchanged.
		for (int i = 0; i < items.size() && i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setText(items.get(i).getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Tapping the current tab again does nothing, except on tab 0, which posts
		// ScrollToTopEvent.
		if (index == mCurrent) {
			if (index == 0) {
				Events.post(new ScrollToTopEvent());
			}
		} else {
			select(index);
		}
	}

	private void select(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent >= 0) {
			ft.hide(mFragments.get(mCurrent));
			mFragments.get(mCurrent).setUserVisibleHint(false);
		}
		Fragment fragment = mFragments.get(index);
		// The first visit creates and adds the page; later visits only show it, so each page keeps
		// its state while hidden.
		if (fragment == null) {
			fragment = newTabFragment(index);
			mFragments.set(index, fragment);
			ft.add(R.id.home_content, fragment);
		} else {
			ft.show(fragment);
		}
		// Committing now means the fragment is already attached when the hint below reaches it;
		// because state loss is allowed, a switch made after state is saved may not survive
		// recreation.
		ft.commitNowAllowingStateLoss();
		fragment.setUserVisibleHint(true);
		mCurrent = index;
		// Every tab is recolored, so only the selected one shows the red color.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == index ? R.color.home_buttom_txt_red : R.color.home_buttom_txt_gray));
		}
	}

	/**
	 * 标签的页面, 依次是首页 (home.RedHomeFragment), 客服 (customservice.CustomerSerFragment), 老板圈, 我的
	 * (ui.newmine.NewMineFragment); 代码里没有老板圈的页面, 它是空白页.
	 */
	private Fragment newTabFragment(int index) {
		// Index 2, and any index above 3, falls through to a blank Fragment.
		if (index == 0) {
			return new RedHomeFragment();
		}
		if (index == 1) {
			return new com.jalmetor.dev.customservice.CustomerSerFragment();
		}
		if (index == 3) {
			return new com.jalmetor.dev.ui.newmine.NewMineFragment();
		}
		return new Fragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both the bus registration and the receiver from onCreate; skipping either would
		// keep this activity referenced after it is destroyed.
		Events.unregister(this);
		unregisterReceiver(loginReceiver);
	}
}
