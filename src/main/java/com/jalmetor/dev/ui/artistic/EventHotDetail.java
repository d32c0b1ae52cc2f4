/*
 * Hosts a two-page event detail screen. It reads "url" and "matchId" from the launching intent and
 * gives both to a left fragment and a right fragment through one shared Bundle, then pages between
 * the two in a ViewPager. Tab taps, page swipes and the left fragment's script bridge all go
 * through showMyworksOrCollect, which keeps the underline, text colours and current page in step.
 * bindListener attaches listeners to views that initView looks up, so initView has to run first.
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

public class EventHotDetail extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout tab_activity,tab_vedioandphoto;
    private View activity_line,vedioandphot_line;
    private TextView  tv_activity,tv_vedioandphoto;
    private LinearLayout lin_back;
    private ImageView img_back;
    /**
     * The order of insertion fixes the page indexes: 0 is the left fragment and 1 is the right
     * one. showMyworksOrCollect relies on that mapping when it calls setCurrentItem.
     */
    private List<BaseFragment> listFragment = new ArrayList<BaseFragment>();
    private ViewPager viewpager;

    private EventHotDetailLeftFragment eventHotDetailLeftFragment;
    private EventHotDetailRightFragment eventHotDetailRightFragment;

    private HomeViewPagerAdapter adapter;
    private String url;
    /**
     * Holds -1 when the intent carries no "matchId". The value is passed on unchanged to both
     * fragments.
     */
    private int matchId;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the resume call below, so the analytics session covers only the time the
        // screen is in the foreground.
        MyApplication.mobclickAgentOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.mobclickAgentOnResume(this);
    }
    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_eventhotdetail;
    }
    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        // The default is -1, so a launch without "matchId" still builds both pages.
        matchId = getIntent().getIntExtra("matchId", -1);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        img_back = (ImageView) findViewById(R.id.img_back);
        // initTabs must come before initViewpager, because initViewpager ends by calling
        // showMyworksOrCollect, which writes to the tab views found here.
        initTabs();
        initViewpager();
    }

    private void initTabs() {
        tab_activity = (LinearLayout) this.findViewById(R.id.tab_activity);
        tab_vedioandphoto = (LinearLayout) this.findViewById(R.id.tab_vedioandphoto);
        activity_line = this.findViewById(R.id.activity_line);
        vedioandphot_line = this.findViewById(R.id.vedioandphot_line);
        tv_activity = (TextView) this.findViewById(R.id.tv_activity);
        tv_vedioandphoto = (TextView) this.findViewById(R.id.tv_vedioandphoto);
    }
    private void initViewpager() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // One Bundle instance is handed to both fragments, so both read the same "url" and
        // "matchId".
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putInt("matchId",matchId);
        eventHotDetailLeftFragment = new EventHotDetailLeftFragment();
        eventHotDetailLeftFragment.setArguments(bundle);
        listFragment.add(eventHotDetailLeftFragment);
        eventHotDetailRightFragment = new EventHotDetailRightFragment();
        eventHotDetailRightFragment.setArguments(bundle);
        listFragment.add(eventHotDetailRightFragment);
        trans.commit();
        viewpager = (ViewPager) this.findViewById(R.id.content_viewpager);
        // The adapter gets the support fragment manager and the two-item list. The list is filled
        // before this point, so the pager starts with both pages.
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(),listFragment);
        viewpager.setAdapter(adapter);
        // A limit of 2 covers every other page of a two-page pager. Both fragments therefore stay
        // alive while the user switches, and the left web page and the right grid keep their
        // state.
        viewpager.setOffscreenPageLimit(2);
        // 监听左右滑动时候的回调
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A swipe reaches here and updates the tab styling. The setCurrentItem inside
            // showMyworksOrCollect then targets the page that is already selected.
            @Override
            public void onPageSelected(int position) {
                // 设置底线和字体显示
                showMyworksOrCollect(position == 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置默认的页面
        showMyworksOrCollect(true);
    }
    @Override
    public void initValue() {

    }

    @Override
    public void bindListener() {
        // These clicks are handled by onClick below, which maps each view id to an action.
        tab_activity.setOnClickListener(this);
        tab_vedioandphoto.setOnClickListener(this);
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
            // Both back views share one case and close the activity.
            case R.id.lin_back:
            case R.id.img_back:
                finish();
                break;

            // A tab tap goes through the same path as a swipe, so the styling and the page cannot
            // disagree.
            case R.id.tab_activity:
                showMyworksOrCollect(true);
                break;
            case R.id.tab_vedioandphoto:
                showMyworksOrCollect(false);
                break;
            default:
                break;
        }

    }
    /**
     * 切换显示活动页或视频与照片页
     *
     * @param showActivity true 活动 false 视频与照片
     */
    public void showMyworksOrCollect(boolean showActivity) {
        // INVISIBLE rather than GONE keeps each underline's space, so the tab row does not shift
        // when the selection changes.
        activity_line.setVisibility(showActivity ? View.VISIBLE : View.INVISIBLE);
        vedioandphot_line.setVisibility(!showActivity ? View.VISIBLE : View.INVISIBLE);

        // 设置字体颜色
        tv_activity.setTextColor(showActivity ? getResources().getColor(
                R.color.mrrck_bg) : getResources().getColor(R.color.black_light));
        tv_vedioandphoto.setTextColor(showActivity ? getResources().getColor(
                R.color.black_light) : getResources().getColor(R.color.mrrck_bg));
        // Maps true to page 0 and false to page 1. For example, the left fragment's message what=1
        // calls showMyworksOrCollect(false), which shows the photo and video grid.
        viewpager.setCurrentItem(!showActivity ? 1 : 0);
    }
}
