/*
 * Feeds a ViewPager one ImageView per page from a fixed list. instantiateItem and destroyItem work
 * together so one ImageView can move between page positions without being attached twice or
 * removed from the wrong page.
 */
package com.jalmetor.dev.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告轮播: 每页一张图, 三张以上时页码只增不减, 按图片数取余
 */
public class AdViewPagerAdapter extends PagerAdapter {

    private final List<ImageView> views;

    public AdViewPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // Looping starts at three images because with two, positions p-1 and p+1 map to the same
        // view. Example: with 3 images, position 7 shows index 7 % 3 = 1.
        return views.size() <= 2 ? views.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position % views.size());
        // The view may still be attached under an older position that maps to the same index, and
        // a View can have only one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when a newer position has already taken the view, which would otherwise
        // blank the page now showing it.
        if (((View) object).getParent() == container) {
            container.removeView((View) object);
        }
    }
}
