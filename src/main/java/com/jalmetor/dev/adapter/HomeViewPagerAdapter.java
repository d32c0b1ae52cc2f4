/*
 * Hands a ViewPager one Fragment per page, in list order.
 */
package com.jalmetor.dev.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment 的 ViewPager 适配器
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public HomeViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // Kept by reference, so count and order follow later changes to the list, but the pager
        // sees them only after a data-set change notification.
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
