/*
 * Shows five order lists in a ViewPager tied to a TabLayout, so the tabs and pages stay in step.
 * The caller picks the starting tab with the int extra "index", defaulting to 0. initValue reads
 * viewpage_order, so it relies on initView having run first.
 */
package com.jalmetor.dev.ui.newmine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.BaseActivity;

public class NewMineOrderActivity extends BaseActivity {
    private TabLayout tab_order;
    private ViewPager viewpage_order;
    private int index;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_newmineorder;
    }

    @Override
    public void initView() {
        tab_order=(TabLayout)findViewById(R.id.tab_order);
        viewpage_order=(ViewPager)findViewById(R.id.viewpage_order);
        viewpage_order.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tab_order.setupWithViewPager(viewpage_order);
    }

    @Override
    public void initValue() {
        // ViewPager clamps the item to its page range, so for example an index of 7 selects
        // position 4.
        index=getIntent().getIntExtra("index",0);
        viewpage_order.setCurrentItem(index);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public <T> void onSuccess(int requestCode, T data) {

    }

    @Override
    public <T> void onFailed(int requestCode, T data) {

    }
    /**
     * FragmentStatePagerAdapter asks getItem for a fresh fragment whenever a page is created.
     * getCount of 5 keeps the null branch out of reach.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position ==0?new OrderAllFragment():position ==1?new OrderPinpinTuanFragment():position==2?new OrderMrrckShopFragment():
                    position==3?new OrderZhaoPinBaoFragment():position==4?new OrderFindProductFragment():null;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same positions as getItem and the "index" values sent by
            // NewMineFragment.
            String s ="";
            switch (position) {
                case 0:
                    s = "全部";
                    break;
                case 1:
                    s = "老板拼拼团";
                    break;
                case 2:
                    s = "红妆商城";
                    break;
                case 3:
                    s = "招聘宝";
                    break;
                case 4:
                    s = "找项目";
                    break;
            }
            return s;
        }
    }
}
