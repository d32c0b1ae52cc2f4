/*
 * Shows a search box above three tabbed child pages held in a ViewPager, and sends each search to
 * whichever page is selected. The selected position is kept in index, which tab clicks, page
 * swipes and a broadcast carrying a "number" extra all update, each after calling showPageByType
 * to redraw the tab highlight and move the pager. When the keyboard's search action fires, index
 * picks the child fragment, which receives the typed text through the eventSearch interface. The
 * broadcast receiver is registered on the host activity in initValue and unregistered in
 * onDestroy.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.HomeViewPagerAdapter;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.InputTools;

import java.util.ArrayList;
import java.util.List;

public class EventFindFragment extends BaseFragment implements View.OnClickListener {
	private View layout_view;
	private EditText et_search;
	private LinearLayout tab_congyezhe, tab_bisai, tab_zuzhizhe;
	private TextView tv_congyezhe, tv_bisai, tv_zuzhizhe;
	private View congyezhe_line, bisai_line, zuzhizhe_line;

	private ViewPager viewpager;
	private HomeViewPagerAdapter adapter;

	private List<BaseFragment> listFragment = new ArrayList<BaseFragment>();
	private EventFindCongYeZheFragment congyezhefragment;
	private EventFindBiSaiFragment bisaifragment;
	private EventFindOrganizerFragment organizerfragment;

	/**
	 * Position of the selected page: 0, 1 and 2 match the order in which the child fragments are
	 * added to listFragment.
	 */
	private int index = 0;
	/**
	 * The page shown first, applied once at the end of initViewpager.
	 */
	private int number = 0;

	/**
	 * Child pages implement this so the parent can pass them the search text without knowing their
	 * concrete type.
	 */
	public interface eventSearch {
		void searchData(String text);
	}

	private eventSearch search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_eventfind, null);

		return layout_view;
	}

	@Override
	public void initValue() {
		regisBroadcast();
		initTabs();
		initViewpager();

	}

	private void initTabs() {
		// 搜索声明
		et_search = (EditText) layout_view.findViewById(R.id.et_search);
		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled. Returning false reports
						// the action as not consumed.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputTools.HideKeyboard(et_search);
							// Maps index to its fragment using the same 0/1/2 order as the pager
							// pages.
							if (index == 1) {
								search = bisaifragment;
							} else if (index == 0) {
								search = congyezhefragment;
							} else if (index == 2) {
								search = organizerfragment;
							}
							search.searchData(et_search.getText().toString());
							// Clears the box after the text has been passed on, so the next search
							// starts empty.
							et_search.setText("");

						}
						return false;
					}
				});

		Drawable drawable = getResources().getDrawable(R.drawable.fdj);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is fixed at 40 by
		// 40 pixels.
		drawable.setBounds(0, 0, 40, 40);
		et_search.setCompoundDrawables(drawable, null, null, null);

		tab_congyezhe = (LinearLayout) layout_view
				.findViewById(R.id.tab_congyezhe);
		tab_congyezhe.setOnClickListener(this);
		tab_bisai = (LinearLayout) layout_view.findViewById(R.id.tab_bisai);
		tab_bisai.setOnClickListener(this);
		tab_zuzhizhe = (LinearLayout) layout_view.findViewById(R.id.tab_zuzhizhe);
		tab_zuzhizhe.setOnClickListener(this);

		tv_congyezhe = (TextView) layout_view.findViewById(R.id.tv_congyezhe);
		tv_bisai = (TextView) layout_view.findViewById(R.id.tv_bisai);
		tv_zuzhizhe = (TextView) layout_view.findViewById(R.id.tv_zuzhizhe);

		congyezhe_line = layout_view.findViewById(R.id.congyezhe_line);
		bisai_line = layout_view.findViewById(R.id.bisai_line);
		zuzhizhe_line = layout_view.findViewById(R.id.zuzhizhe_line);
	}

	private void initViewpager() {
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// All three child fragments share this one Bundle, so each gets userId 1.
		bundle.putInt("userId", 1);
		congyezhefragment = new EventFindCongYeZheFragment();
		congyezhefragment.setArguments(bundle);
		// The order of these adds sets the page positions that the tab indices refer to.
		listFragment.add(congyezhefragment);
		bisaifragment = new EventFindBiSaiFragment();
		bisaifragment.setArguments(bundle);
		listFragment.add(bisaifragment);
		organizerfragment = new EventFindOrganizerFragment();
		organizerfragment.setArguments(bundle);
		listFragment.add(organizerfragment);
		trans.commit();
		viewpager = (ViewPager) layout_view.findViewById(R.id.content_viewpager);
		adapter = new HomeViewPagerAdapter(getChildFragmentManager(),
				listFragment);
		viewpager.setAdapter(adapter);

		// A limit of 3 keeps all three pages alive, so a page keeps its loaded data when the user
		// switches away and back.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// When this runs, the pager is already on position, so the setCurrentItem call
				// inside showPageByType causes no second callback.
				showPageByType(position);
				index = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		showPageByType(number);
	}

	@Override
	public <T> void onSuccess(int requestCode, T data) {

	}

	@Override
	public <T> void onFailed(int requestCode, T data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_congyezhe:
			showPageByType(0);
			index = 0;
			break;
		case R.id.tab_bisai:
			showPageByType(1);
			index = 1;
			break;
		case R.id.tab_zuzhizhe:
			showPageByType(2);
			index = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the tabs and moves the pager. For tabIndex 1, only bisai_line is visible, tv_bisai
	 * gets the highlight colour, the other two labels get black_light, and the pager moves to page
	 * 1.
	 */
	protected void showPageByType(int tabIndex) {
		congyezhe_line.setVisibility(tabIndex == 0 ? View.VISIBLE
				: View.INVISIBLE);
		bisai_line.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
		zuzhizhe_line.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);

		tv_congyezhe.setTextColor(tabIndex == 0 ? Color.parseColor("#E50113")
				: getResources().getColor(R.color.black_light));
		tv_bisai.setTextColor(tabIndex == 1 ? Color.parseColor("#E50113")
				: getResources().getColor(R.color.black_light));
		tv_zuzhizhe.setTextColor(tabIndex == 2 ? Color.parseColor("#E50113")
				: getResources().getColor(R.color.black_light));

		// If the page changes here, onPageSelected runs and calls this method again. The nested
		// call finds the item already current, so it does not recurse further.
		viewpager.setCurrentItem(tabIndex);
	}

	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "number" extra selects a tab. If it is missing it reads as -1, and any value
			// other than 0, 1 or 2 changes nothing.
			if ("android.com.jalmetor.dev.action.artistic.eventfindsearch".equals(intent.getAction())) {
				if (intent.getIntExtra("number", -1) == 1) {
					showPageByType(1);
					index = 1;
				} else if (intent.getIntExtra("number", -1) == 0) {
					showPageByType(0);
					index = 0;
				} else if (intent.getIntExtra("number", -1) == 2) {
					showPageByType(2);
					index = 2;
				}
			}
		}
	};

	/**
	 * 广播注册
	 */
	private void regisBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.com.jalmetor.dev.action.artistic.eventfindsearch");
		// Registers on the activity rather than the fragment, so getActivity() must be non-null
		// when initValue runs.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with regisBroadcast. The activity must still be attached here for the unregister
		// call to reach the same context.
		getActivity().unregisterReceiver(receiver);
	}

}
