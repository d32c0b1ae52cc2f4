/*
 * Forwards each page selection of a ViewPager to GroupMainActivity.setCurrentPage, along with the
 * activity given at construction. The scroll and scroll-state callbacks do nothing.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.support.v4.view.ViewPager;

/**
 * ViewPager改变的监听,用来判断当前显示的哪一页
 */
class GroupMainPageListener implements ViewPager.OnPageChangeListener {
	private final GroupMainActivity activity;

	GroupMainPageListener(GroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		GroupMainActivity.setCurrentPage(activity, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
