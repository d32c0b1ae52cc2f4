/*
 * Feeds a ViewPager from a fixed list of fragments: page n is element n, and the page count is the
 * list size.
 */
package com.jalmetor.dev.ui.fragments.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalmetor.dev.ui.fragments.common.BaseFragment;

import java.util.List;

/**
 * 聊天首页的页面适配器, 按列表顺序显示各页
 */
public class OderViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public OderViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is stored as given, so the caller's list and this adapter share one instance.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
