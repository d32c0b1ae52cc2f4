/*
 * Serves fragments from a fixed list by position. Each page the pager creates is registered with
 * the JazzyViewPager under its position. A destroyed page's fragment is removed from the
 * FragmentManager outright rather than detached.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalmetor.dev.views.JazzyViewPager;

import java.util.ArrayList;

/**
 * 首页卡片的适配器: 每页一个 Fragment, 并把页面登记给 JazzyViewPager 做翻页效果;
 * 换上新适配器(重建卡片)时旧的卡片从 FragmentManager 移除
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    private final ArrayList<Fragment> fragments;
    private final JazzyViewPager jazzyViewPager;

    public MyFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, JazzyViewPager jazzyViewPager) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.jazzyViewPager = jazzyViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already in fm for this page, or adds getItem(position).
        // The result is then registered so the pager can find the page for its transition effect.
        Object obj = super.instantiateItem(container, position);
        jazzyViewPager.setObjectForPosition(obj, position);
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing instead of detaching drops the fragment from fm, so a later adapter adds fresh
        // instances. commitNow applies the removal at once, and allowing state loss keeps it from
        // throwing after state has been saved.
        fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }
}
