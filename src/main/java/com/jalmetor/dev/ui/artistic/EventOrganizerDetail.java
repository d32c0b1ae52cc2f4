/*
 * Hosts an organizer's detail screen with two swipeable pages, an introduction and an event list,
 * each a fragment given the same url and orgId from the starting Intent. initView reads the
 * extras, looks up the tab views, then builds the pager. Tab taps and page swipes both go through
 * showMyworksOrCollect, which keeps the underlines, text colours and current page in step.
 */
package com.jalmetor.dev.ui.artistic;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.HomeViewPagerAdapter;
import com.jalmetor.dev.ui.activitys.BaseFragmentActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EventOrganizerDetail extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView img_back;
    private LinearLayout tab_event;
    private LinearLayout tab_introduce;
    private View introduce_line;
    private View event_line;
    private TextView tv_introduce;
    private TextView tv_event;
    private ViewPager viewpager;
    private HomeViewPagerAdapter adapter;
    private LinearLayout lin_back;
    private List<BaseFragment> listFragment = new ArrayList<>();
    private EventOrganizerDetailLeftFragment eventOrganizerDetailLeftFragment;
    private EventOrganizerDetailRightFragment eventOrganizerDetailRightFragment;
    /**
     * Copied from the launching Intent's extras; null when an extra is absent.
     */
    private String url;
    private String orgId;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_eventorganizerdetail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes pause and resume to the application-level hooks on every lifecycle change.
        MyApplication.mobclickAgentOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.mobclickAgentOnResume(this);
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        orgId = getIntent().getStringExtra("orgId");
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        img_back = (ImageView) findViewById(R.id.img_back);
        // The tab views must exist before initViewpager, whose last step calls
        // showMyworksOrCollect, which uses them.
        initTabs();
        initViewpager();
    }

    /**
     * 初始化顶部切换
     */
    private void initTabs() {
        tab_introduce = (LinearLayout) findViewById(R.id.tab_introduce);
        tab_event = (LinearLayout) findViewById(R.id.tab_event);
        introduce_line = findViewById(R.id.introduce_line);
        event_line = findViewById(R.id.event_line);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_event = (TextView) findViewById(R.id.tv_event);
    }

    /**
     * 初始化内容部分
     */
    private void initViewpager() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // One bundle is shared by both fragments, so each sees the same url and orgId arguments.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("orgId", orgId);
        eventOrganizerDetailLeftFragment = new EventOrganizerDetailLeftFragment();
        eventOrganizerDetailLeftFragment.setArguments(bundle);
        listFragment.add(eventOrganizerDetailLeftFragment);
        eventOrganizerDetailRightFragment = new EventOrganizerDetailRightFragment();
        eventOrganizerDetailRightFragment.setArguments(bundle);
        listFragment.add(eventOrganizerDetailRightFragment);

        trans.commit();
        viewpager = (ViewPager) findViewById(R.id.content_viewpager);

        // Page order follows the list: position 0 is the introduction fragment and position 1 is
        // the event fragment.
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), listFragment);
        viewpager.setAdapter(adapter);
        // Keeps both pages created, so neither page's view is torn down while the other is shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 selects the introduction tab; any other position selects the event
                // tab.
                showMyworksOrCollect(position == 0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Opens on the introduction page.
        showMyworksOrCollect(true);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void bindListener() {
        tab_introduce.setOnClickListener(this);
        tab_event.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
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
            // Both back controls share one branch and close the activity.
            case R.id.lin_back://返回
            case R.id.img_back://返回
                finish();
                break;
            case R.id.tab_introduce://介绍
                showMyworksOrCollect(true);
                break;
            case R.id.tab_event://活动
                showMyworksOrCollect(false);
                break;
        }
    }

    /**
     * With true, the introduction tab is highlighted: its underline is visible and its text uses
     * mrrck_bg, the event underline is invisible but keeps its space, its text uses black_light,
     * and page 0 is shown. With false, the roles swap and page 1 is shown.
     */
    private void showMyworksOrCollect(boolean b) {
        introduce_line.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        event_line.setVisibility(b ? View.INVISIBLE : View.VISIBLE);

        tv_introduce.setTextColor(b ? getResources().getColor(R.color.mrrck_bg) : getResources().getColor(R.color.black_light));
        tv_event.setTextColor(b ? getResources().getColor(R.color.black_light) : getResources().getColor(R.color.mrrck_bg));
        viewpager.setCurrentItem(b ? 0 : 1);
    }
}
