/*
 * Shows one user's follows, fans, likes given and likes received as four pages of a ViewPager
 * under a row of tabs. The title and tab labels say "my" or "his" depending on whether the userId
 * extra matches the logged-in user. initView reads the extras, then initTabs finds the header
 * views and initViewpager builds the pages. Tab taps and page swipes both go through
 * showPageByType, which keeps the highlighted tab and the shown page in step.
 */
package com.jalmetor.dev.ui.artistic;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.HomeViewPagerAdapter;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseFragmentActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的动态
 */
public class MyTrendsActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private TextView center_txt_title;//标题
    private LinearLayout tab_guangzhu;//关注
    private LinearLayout tab_fensi;//粉丝
    private LinearLayout tab_dianzan;//点赞
    private LinearLayout tab_beizan;//被赞

    private View guanzhu_line;//关注底部横线
    private View fensi_line;//粉丝底部横线
    private View dianzan_line;//点赞底部横线
    private View beizan_line;//被赞底部横线

    private TextView tv_guanzhu;//关注标题     我的关注 or 他的关注
    private TextView tv_fensi;//粉丝标题      我的粉丝 or 他的粉丝
    private TextView tv_dianzan;//点赞标题     我的点赞 or 他的点赞
    private TextView tv_benzan;//被赞标题      我的被赞 or 他的被赞

    private ViewPager viewpager;
    private HomeViewPagerAdapter adapter;

    private List<BaseFragment> listFragment = new ArrayList<BaseFragment>();
    private MyGuanZhuFragment myGuanZhuFragment;
    private MyFenSiFragment myFenSiFragment;
    private MyDianZanFragment myDianZanFragment;
    private MyBeiZanFragment myBeiZanFragment;
    private int index = 0;//0关注 1粉丝 2点赞 3被赞
    /**
     * Passed unchanged to every page fragment through the shared bundle.
     */
    private int flag = 0;
    private String userId;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_mytrends;
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        // Starting tab, defaulting to 0. A value outside 0–3 highlights no tab in showPageByType.
        index = getIntent().getIntExtra("index", 0);
        flag = getIntent().getIntExtra("flag", 0);
        // initTabs must run first, because initViewpager ends by calling showPageByType, which
        // uses the tab views found there.
        initTabs();
        initViewpager();
    }

    private void initTabs() {
        center_txt_title = (TextView) findViewById(R.id.center_txt_title);
        tab_guangzhu = (LinearLayout) findViewById(R.id.tab_guangzhu);
        tab_fensi = (LinearLayout) findViewById(R.id.tab_fensi);
        tab_dianzan = (LinearLayout) findViewById(R.id.tab_dianzan);
        tab_beizan = (LinearLayout) findViewById(R.id.tab_beizan);
        guanzhu_line = findViewById(R.id.guanzhu_line);
        fensi_line = findViewById(R.id.fensi_line);
        dianzan_line = findViewById(R.id.dianzan_line);
        beizan_line = findViewById(R.id.beizan_line);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_fensi = (TextView) findViewById(R.id.tv_fensi);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
        tv_benzan = (TextView) findViewById(R.id.tv_benzan);
        // With a logged-in id of 42 and a "42" extra, the "my" labels are used; any other value
        // gets the "his" labels.
        if (userId.equals(AppContext.getInstance().getUserInfo().getUserId() + ""))//自己页面
        {
            center_txt_title.setText("我的动态");
            tv_guanzhu.setText("我的关注");
            tv_fensi.setText("我的粉丝");
            tv_dianzan.setText("我的点赞");
            tv_benzan.setText("我的被赞");
        } else {
            center_txt_title.setText("他的动态");
            tv_guanzhu.setText("他的关注");
            tv_fensi.setText("他的粉丝");
            tv_dianzan.setText("他的点赞");
            tv_benzan.setText("他的被赞");
        }
    }

    @Override
    public void initValue() {

    }

    private void initViewpager() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // The same bundle object is given to all four fragments, so they all get the same userId
        // and flag.
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("userId", userId);
        //关注
        myGuanZhuFragment = new MyGuanZhuFragment();
        myGuanZhuFragment.setArguments(bundle);
        // The order of these adds fixes the page positions 0–3 that showPageByType and onClick
        // rely on.
        listFragment.add(myGuanZhuFragment);

        //粉丝
        myFenSiFragment = new MyFenSiFragment();
        myFenSiFragment.setArguments(bundle);
        listFragment.add(myFenSiFragment);

        //点赞
        myDianZanFragment = new MyDianZanFragment();
        myDianZanFragment.setArguments(bundle);
        listFragment.add(myDianZanFragment);

        //被赞
        myBeiZanFragment = new MyBeiZanFragment();
        myBeiZanFragment.setArguments(bundle);
        listFragment.add(myBeiZanFragment);

        trans.commit();

        viewpager = (ViewPager) findViewById(R.id.content_viewpager);
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(),
                listFragment);
        viewpager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every other page alive, so switching tabs does not
        // recreate a fragment and lose the list it has loaded.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                showPageByType(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Applies the starting tab from the intent once the pager and its listener are set up.
        showPageByType(index);
    }

    @Override
    public void bindListener() {
        tab_guangzhu.setOnClickListener(this);
        tab_fensi.setOnClickListener(this);
        tab_dianzan.setOnClickListener(this);
        tab_beizan.setOnClickListener(this);
    }

    /**
     * No request is sent from this activity, so both network callbacks are empty.
     */
    @Override
    public <T> void onSuccess(int requestCode, T reponse) {

    }
    @Override
    public <T> void onFailed(int requestCode, T result) {

    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the page position at which its fragment was added in initViewpager.
        switch (v.getId()) {
            case R.id.tab_guangzhu://关注
                showPageByType(0);
                break;
            case R.id.tab_fensi://粉丝
                showPageByType(1);
                break;
            case R.id.tab_dianzan://点赞
                showPageByType(2);
                break;
            case R.id.tab_beizan://被赞
                showPageByType(3);
                break;
            default:
                break;
        }
    }

    /**
     * For an index from 0 to 3, exactly one underline is shown and one label takes the highlight
     * colour, while the others get black_light.
     */
    protected void showPageByType(int i) {
        guanzhu_line.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        fensi_line.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        dianzan_line.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
        beizan_line.setVisibility(i == 3 ? View.VISIBLE : View.INVISIBLE);

        tv_guanzhu.setTextColor(i == 0 ? Color.parseColor("#E50113") : getResources().getColor(R.color.black_light));
        tv_fensi.setTextColor(i == 1 ? Color.parseColor("#E50113") : getResources().getColor(R.color.black_light));
        tv_dianzan.setTextColor(i == 2 ? Color.parseColor("#E50113") : getResources().getColor(R.color.black_light));
        tv_benzan.setTextColor(i == 3 ? Color.parseColor("#E50113") : getResources().getColor(R.color.black_light));
        // On a tab tap, the pager changes page and calls onPageSelected, which runs this method a
        // second time with the same index.
        viewpager.setCurrentItem(i);
    }
}
