/*
 * Shows a shop category's products as a top tab bar over a ViewPager, with one product-list page
 * per second-level category fetched from the server, plus a five-entry bottom bar filled from an
 * intent extra. initView binds the bottom-bar views. initValue then reads the extras, sends
 * request 100 and fills the bar. When request 100 succeeds, onSuccess turns each fetched category
 * into a tab title and calls initTabs before initViewPager, because the pager's adapter and
 * offscreen limit use the fragment list and tab count that initTabs sets. The changeTabByClick
 * flag is shared between the tab click callback and onPageSelected. Taps on bottom entries 1 to 4
 * open NewShopActivity with that entry's url.
 */
package com.jalmetor.dev.ui.mall;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.HomeViewPagerAdapter;
import com.jalmetor.dev.bean.MallProductType;
import com.jalmetor.dev.bean.MallTableBar;
import com.jalmetor.dev.bean.MkPostsActiveCategory;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseFragmentActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.ShowTitleTabsLayout2;

import java.util.ArrayList;
import java.util.List;

public class MallProductListActivity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private RelativeLayout id_tab_firstpage;
    private RelativeLayout id_tab_order;
    private RelativeLayout id_tab_intent;
    private RelativeLayout id_tab_dingdan;
    private RelativeLayout id_tab_try;
    private ImageView id_img_tab_firstpage;
    private ImageView id_img_tab_order;
    private ImageView id_img_tab_intent;
    private ImageView id_img_tab_dingdan;
    private ImageView id_img_tab_try;
    private TextView txt_main_bottom_firstpage;
    private TextView txt_main_bottom_order;
    private TextView txt_main_bottom_intent;
    private TextView txt_main_bottom_dingdan;
    private TextView txt_main_bottom_try;

    private HomeViewPagerAdapter adapter;
    private ViewPager viewpager;
    private LinearLayout topTabLayout;
    private ShowTitleTabsLayout2 tabsBarView;
    /**
     * Tab titles for the top bar, one per fetched category, in the same order as
     * mallProductTypeList so that tab i matches fragment i.
     */
    private List<MkPostsActiveCategory> titletabList = new ArrayList<>();
    /**
     * Number of category tabs, set in initTabs. It is zero until request 100 succeeds.
     */
    private int tabSize;
    /**
     * Set just before a tab click moves the pager, and cleared in onPageSelected, so that callback
     * can tell a tab click from a swipe.
     */
    protected boolean changeTabByClick;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<MallProductType> mallProductTypeList;
    /**
     * Category id from the launching intent, or -1 when the extra is absent; it is appended to the
     * request path unchanged.
     */
    private int id;
    /**
     * Bottom-bar entries passed in by the caller. Indices 0 to 4 are read directly, so fewer than
     * five entries throws IndexOutOfBoundsException in initValue.
     */
    private List<MallTableBar> mallTableBarList;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_mallproductlist;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        // Only assigns views. initValue and bindListener dereference these fields, so they rely on
        // this method having run first.
        id_tab_firstpage = (RelativeLayout) findViewById(R.id.id_tab_firstpage);
        id_tab_order = (RelativeLayout) findViewById(R.id.id_tab_order);
        id_tab_intent = (RelativeLayout) findViewById(R.id.id_tab_intent);
        id_tab_dingdan = (RelativeLayout) findViewById(R.id.id_tab_dingdan);
        id_tab_try = (RelativeLayout) findViewById(R.id.id_tab_try);
        id_img_tab_firstpage = (ImageView) findViewById(R.id.id_img_tab_firstpage);
        id_img_tab_order = (ImageView) findViewById(R.id.id_img_tab_order);
        id_img_tab_intent = (ImageView) findViewById(R.id.id_img_tab_intent);
        id_img_tab_dingdan = (ImageView) findViewById(R.id.id_img_tab_dingdan);
        id_img_tab_try = (ImageView) findViewById(R.id.id_img_tab_try);
        txt_main_bottom_firstpage = (TextView) findViewById(R.id.txt_main_bottom_firstpage);
        txt_main_bottom_order = (TextView) findViewById(R.id.txt_main_bottom_order);
        txt_main_bottom_intent = (TextView) findViewById(R.id.txt_main_bottom_intent);
        txt_main_bottom_dingdan = (TextView) findViewById(R.id.txt_main_bottom_dingdan);
        txt_main_bottom_try = (TextView) findViewById(R.id.txt_main_bottom_try);

    }

    private void initViewPager() {
        viewpager = (ViewPager) findViewById(R.id.content_viewpager);
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // An offscreen limit equal to the tab count keeps every category page alive, so each
        // fragment loads its list once rather than being rebuilt as the user swipes.
        viewpager.setOffscreenPageLimit(tabSize);
        viewpager.setCurrentItem(0);
    }

    @Override
    public void initValue() {
        // The id picks which category's subcategories request 100 returns; -1 stands in when the
        // caller passed none.
        id = getIntent().getIntExtra("id", -1);
        // The reply arrives in onSuccess under request code 100. Tabs and pages are only built
        // there, so the pager stays empty until this call succeeds.
        httpGetWithUrltest(100, "https://shop.example/rest/V1/productLevelTwoCategory/" + id, false, "");
        // Cast unchecked from the serializable extra. A missing extra gives null, and the get(0)
        // call below then throws.
        mallTableBarList = (List<MallTableBar>) getIntent().getSerializableExtra("mallTableBarList");
        //第一个参数 传进来上下文
        ImageLoaderUtils.display(MallProductListActivity.this, id_img_tab_firstpage, mallTableBarList.get(0).getImg());
        // Entry i sets the image and text of the i-th bottom slot, for i from 0 to 4.
        ImageLoaderUtils.display(MallProductListActivity.this, id_img_tab_order, mallTableBarList.get(1).getImg());
        ImageLoaderUtils.display(MallProductListActivity.this, id_img_tab_intent, mallTableBarList.get(2).getImg());
        ImageLoaderUtils.display(MallProductListActivity.this, id_img_tab_dingdan, mallTableBarList.get(3).getImg());
        ImageLoaderUtils.display(MallProductListActivity.this, id_img_tab_try, mallTableBarList.get(4).getImg());
        txt_main_bottom_firstpage.setText(mallTableBarList.get(0).getText());
        txt_main_bottom_order.setText(mallTableBarList.get(1).getText());
        txt_main_bottom_intent.setText(mallTableBarList.get(2).getText());
        txt_main_bottom_dingdan.setText(mallTableBarList.get(3).getText());
        txt_main_bottom_try.setText(mallTableBarList.get(4).getText());


    }

    /**
     * Builds the tab bar and one fragment per category. It must run after titletabList and
     * mallProductTypeList are filled, and before initViewPager reads fragmentList and tabSize.
     */
    private void initTabs() {
        topTabLayout = (LinearLayout) findViewById(R.id.topTabLayout);
        tabSize = titletabList.size();
        int cellSize;
        // Caps visible tabs at six and avoids dividing by zero when there are no categories. For
        // example, 3 categories give a cellSize of 3, while 0 or 8 give 6.
        if (tabSize == 0 || tabSize > 6) {
            cellSize = 6;
        } else {
            cellSize = tabSize;//初始化tab条目的个数，默认最多为6项显示
        }
        // Each tab gets an equal share of the screen width. On a 1080px screen, 3 tabs are 360px
        // each, and 8 tabs are 180px each so that only six fit on screen.
        int tabBarWidth = ScreenUtil.SCREEN_WIDTH;
        //每个tab的宽度
        tabsBarView = new ShowTitleTabsLayout2(this, tabBarWidth / cellSize, titletabList, new ShowTitleTabsLayout2.TabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Marks the page change as click-driven before moving the pager, so onPageSelected
                // sees the flag.
                changeTabByClick = true;
                viewpager.setCurrentItem(index);
            }
        });
        tabsBarView.showBottomLine(false);
        topTabLayout.addView(tabsBarView.getView());
        // Fragment i gets position i and the id of the i-th fetched category. The loop relies on
        // titletabList and mallProductTypeList having the same size, which holds when both were
        // filled from the same reply.
        for (int i = 0; i < tabSize; i++) {
            fragmentList.add(MallProductListFragment.newInstance(i, mallProductTypeList.get(i).getId()));
        }
    }

    @Override
    public void bindListener() {
        // The first bottom entry gets no listener, so it only shows its image and text.
        id_tab_order.setOnClickListener(this);
        id_tab_intent.setOnClickListener(this);
        id_tab_dingdan.setOnClickListener(this);
        id_tab_try.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        switch (requestCode) {
            case 100:
                // The reply text is parsed as a JSON array of MallProductType. Other request codes
                // fall through the switch and are ignored.
                mallProductTypeList = (List<MallProductType>) JsonUtil.jsonToList(result.toString(), new TypeToken<List<MallProductType>>() {
                }.getType());
                // Only each category's name is copied into a tab title; its id is read later in
                // initTabs by position.
                int size = mallProductTypeList.size();
                for (int i = 0; i < size; i++) {
                    MkPostsActiveCategory cate = new MkPostsActiveCategory();
                    cate.setName(mallProductTypeList.get(i).getName());
                    titletabList.add(cate);
                }
                // Order matters here, because initViewPager reads the fragment list and tab count
                // that initTabs fills.
                initTabs();
                initViewPager();
                break;
        }
    }

    /**
     * Nothing happens on failure, so the screen keeps only its bottom bar, with no tabs or pages.
     */
    @Override
    public <T> void onFailed(int requestCode, T result) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The second argument is true for a swipe and false after a tab click. Any exception
            // is printed and swallowed, so a failure to highlight a tab does not stop paging.
            tabsBarView.SetSelecetedIndex(position, changeTabByClick ? false : true);
            // Cleared after each selection so that the next swipe is treated as a swipe again.
            changeTabByClick = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_order:
                // An isLogin of 0 means the entry opens its url as is, with no login check.
                if (mallTableBarList.get(1).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(1).getUrl());
                    startActivity(shopintent);

                } else {
                    // For entries that need login, the url gets uuid and userId parameters
                    // appended with "&". The stored url is therefore expected to already contain a
                    // query part.
                    if (AppContext.getInstance().isHasLogined()) {
                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(1).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        // Without a login, only a prompt dialog is shown and no page is opened.
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            // Same flow as the entry above, using entry 2.
            case R.id.id_tab_intent:
                if (mallTableBarList.get(2).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(2).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {
                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(2).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            // Same flow, using entry 3.
            case R.id.id_tab_dingdan:
                if (mallTableBarList.get(3).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(3).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {
                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(3).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            // Same flow, using entry 4.
            case R.id.id_tab_try:
                if (mallTableBarList.get(4).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(4).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {
                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(4).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
        }
    }
}
