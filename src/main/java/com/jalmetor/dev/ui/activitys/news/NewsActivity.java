/*
 * Shows news categories as a strip of tabs over a ViewPager, one page per category, and reloads
 * the category list from the server every time the screen resumes. getMyChannel posts the request.
 * Its success callback replaces the contents of tabTitle and calls initTabs, which rebuilds the
 * radio buttons and then calls initViewPager to attach a fresh adapter and listeners. Tabs and
 * pages keep each other in step: selecting a page clicks the matching button, and checking a
 * button animates the indicator image, switches the pager and scrolls the strip. initView must run
 * before any fetch, because initTabs depends on the inflater and indicator width it sets.
 */
package com.jalmetor.dev.ui.activitys.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.NewsCategoryBean;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.fragments.news.NewsContentFragment;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新闻 <br>
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener{

    private ImageView back;
    private TextView collect;
    private ImageView menuBtn;

    private HorizontalScrollView horizontalScrollView;
    private RadioGroup tabs;
    private ViewPager mViewPager;
    private ImageView tabsFlag;
    /**
     * Replaced with a new instance on every rebuild of the tabs.
     */
    private TabFragmentPagerAdapter mAdapter;

    /**
     * X offset where the indicator animation last ended. It is the start point of the next
     * TranslateAnimation, because fillAfter only draws the image at its end point and never moves
     * its layout position.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Width of the indicator and of every tab button. It is a quarter of the screen, so four tabs
     * fill the width; on a 1080 px screen it is 270.
     */
    private int indicatorWidth;

    private LayoutInflater mInflater;

    /**
     * Category list shared by the adapter, the tab builder and the menu button. The same instance
     * is always kept, and its order defines both tab ids and page positions.
     */
    private List<NewsCategoryBean> tabTitle = new ArrayList<NewsCategoryBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate rebuilds the tabs each time the screen comes back
        // to the front.
        getMyChannel();
    }

    private void initView(){
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        collect = (TextView) findViewById(R.id.right_txt_title);
        collect.setOnClickListener(this);

        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.channel_panel);
        tabs = (RadioGroup) findViewById(R.id.tabs_view);
        tabsFlag = (ImageView) findViewById(R.id.tabs_flag);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / 4;
        ViewGroup.LayoutParams cursor_Params = tabsFlag.getLayoutParams();
        cursor_Params.width = indicatorWidth;                // 初始化滑动指示条的宽
        tabsFlag.setLayoutParams(cursor_Params);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_btn:
                // A user id of -1 is treated as signed out, so the login prompt appears instead of
                // the channel editor.
                if(-1 == AppData.getInstance().getLoginUser().getUserId()) {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                }else{
                    Intent intent = new Intent(this,DIYContentActivity.class);
                    // The cast compiles against the List type; the list passed is the current
                    // tabTitle with its current order and names.
                    intent.putExtra("myTabs",(Serializable) tabTitle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.page_push_down_in,R.anim.page_static);
                }
                break;
            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_txt_title:
                if(-1 == AppData.getInstance().getLoginUser().getUserId()) {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                }else{
                    Intent intent = new Intent(this,MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initTabs(List<NewsCategoryBean> titles){
        // initTabs runs after every fetch, so the old buttons must go before new ones are added.
        tabs.removeAllViews();

        RadioButton rb;
        for (int i = 0; i < titles.size(); i++) {
            rb = (RadioButton) mInflater.inflate(R.layout.tab_radiogroup_item, null);
            // The id equals the child index, so checkedId in onCheckedChanged serves as both the
            // child index and the page position.
            rb.setId(i);

            // The category with id "-1" gets a fixed label. The label is also written into the
            // bean, so the list handed to the channel editor carries the same name.
            if("-1".equals(titles.get(i).getCategoryId())){
                titles.get(i).setCategoryName("本地");
                rb.setText("本地");
            }else{
                rb.setText(titles.get(i).getCategoryName());
            }

            // Each button is exactly indicatorWidth wide, which keeps the indicator's width and
            // the button left offsets aligned.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs.addView(rb);
        }

        // The pager is built after the buttons because its listeners look up buttons by index.
        initViewPager();
    }

    private void initViewPager(){
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bound check prevents a crash when a page has no button yet. performClick
                // checks the button, which fires onCheckedChanged.
                if(tabs != null && tabs.getChildCount() > position){

                    ((RadioButton)tabs.getChildAt(position)).performClick();

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the first tab. On the first build no checked-change listener exists yet, so only
        // the button is checked. On later rebuilds, the listener from the previous call is still
        // attached and runs.
        if(tabs.getChildCount() > 0){
            tabs.getChildAt(0).performClick();
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(tabs.getChildAt(checkedId) != null){
                    // Slides the indicator horizontally from its last end point to the left edge
                    // of the checked button.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                            ((RadioButton)tabs.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // Keeps the indicator drawn at the target after the animation ends.
                    animation.setFillAfter(true);
                    tabsFlag.startAnimation(animation); // 执行位移动画
                    mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换


                    // Records the new end point for the next animation.
                    currentIndicatorLeft = ((RadioButton)tabs.getChildAt(checkedId)).getLeft();
                    // Scrolls so that a tab past the second one sits one tab from the left edge.
                    // With 270 px tabs, checking tab 3 gives 810 − 270 = 540. Tabs 0 and 1 give a
                    // negative target, which HorizontalScrollView clamps to the strip's start.
                    horizontalScrollView.smoothScrollTo((checkedId > 1? ((RadioButton)tabs.getChildAt(checkedId)).getLeft() : 0) - (tabs.getChildCount() > 1 ? ((RadioButton)tabs.getChildAt(1)).getLeft() : 0) ,0);
                }
            }
        });
    }

    /**
     * Provides one NewsContentFragment per entry of tabTitle, in list order.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter{

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is created from the category id at that position.
            return NewsContentFragment.newInstance(tabTitle.get(position).getCategoryId());
        }

        @Override
        public int getCount() {
            return tabTitle.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by this id. A category therefore finds its
            // existing fragment after a rebuild even if its position has changed.
            return tabTitle.get(position).getCategoryId().hashCode();
        }

    }

    private void getMyChannel(){

        // The user id is sent as text and is -1 when signed out.
        String jsonParams = APIs.getMyChannelParams(AppData.getInstance().getLoginUser().getUserId()+"", "110000");


        RequestParams params = new RequestParams();
        // The whole JSON request travels as a single form field named "params".
        params.addBodyParameter("params",jsonParams);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.newsapp.example:8080/news-web/appAPI/apiNews.action",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The response must hold body.categoryList. A missing key throws
                            // JSONException, which leaves the tabs unchanged.
                            String list = jsonObject.getJSONObject("body").getString("categoryList");

                            Gson gson = new Gson();
                            List<NewsCategoryBean> arrayList = gson.fromJson(list, new TypeToken<List<NewsCategoryBean>>() {}.getType());

                            // Clearing and refilling, rather than reassigning, keeps the one list
                            // instance that the adapter and the menu button read.
                            tabTitle.clear();
                            tabTitle.addAll(arrayList);

                            initTabs(tabTitle);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // Shows the failure text supplied by the HTTP library.
                        ToastUtil.showShortToast(s);
                    }
                });
    }
}
