/*
 * Shows the home feed in a RecyclerView backed by HomeAdapter, with pull-to-refresh, page-by-page
 * product loading and a back-to-top button. On first view creation it reads the in-memory
 * HomeDataCache. When that cache is empty, it parses the saved JSON on a background thread and
 * posts the result through Events while HomePresenter fetches from the server. The presenter
 * answers through the HomeView callbacks: showData resets paging and asks for the first topic and
 * product pages, showProduct appends products, and the failure callbacks stop the spinner and the
 * load-more entry. The event registration and presenter attachment made in onCreate are undone in
 * onDestroy.
 */
package com.jalmetor.dev.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseFragment;
import com.jalmetor.dev.bean.SmallSpaceModel;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.HomeCmsInfoEvent;
import com.jalmetor.dev.eventbus.ScrollToTopEvent;
import com.jalmetor.dev.home.adapter.HomeAdapter;
import com.jalmetor.dev.home.datacache.HomeDataCache;
import com.jalmetor.dev.home.model.HomeBannerModel;
import com.jalmetor.dev.home.model.HomeProductModel;
import com.jalmetor.dev.home.model.HomeTitleModel;
import com.jalmetor.dev.home.model.HomeTopModel;
import com.jalmetor.dev.home.model.HomeWrap;
import com.jalmetor.dev.home.mvp.HomePresenter;
import com.jalmetor.dev.home.mvp.HomeView;
import com.jalmetor.dev.ui.newmine.MineGuideFirstFragment;
import com.jalmetor.dev.utils.PreferHelper;

import java.util.ArrayList;
import java.util.List;

public class RedHomeFragment extends RedBaseFragment implements HomeView, HomeAdapter.OnNextClickListener, View.OnClickListener {

    private SwipeRefreshLayout mSrf;
    private RecyclerView mRecycleView;
    private HomeAdapter mHomeAdapter;
    private ImageView mToTopIV;
    private HomePresenter mPresenter;
    /**
     * True only for the topic request sent from showData, so setTopic can tell the first load from
     * a page asked for through onNextClick.
     */
    private boolean mFirstTopic;
    /**
     * Set by showProduct: a page with fewer than 10 items, or none, ends load-more.
     */
    private boolean mHasMore;
    /**
     * Next product page to request; showData resets it to 1 and each non-empty page moves it on by
     * one.
     */
    private int mPageIndex;
    /**
     * Blocks a second load-more request while one is pending; showProduct and onProductFaild clear
     * it.
     */
    private boolean mLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.register(this);
        mPresenter = new HomePresenter();
        mPresenter.attach(this);
    }

    public void onEventMainThread(HomeCmsInfoEvent event) {
        // The server's content may have arrived first; the saved copy must not replace it.
        if (event != null && event.getWrap() != null && HomeDataCache.homeWrap == null) {
            // With the saved copy cached here, a later getData(false) shows it directly instead of
            // reading storage again.
            HomeDataCache.homeWrap = event.getWrap();
            mHomeAdapter.setData(event.getWrap());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the head callback while paused; onResume or the scroll listener posts it again.
        if (!mHomeAdapter.isStoped()) {
            mHomeAdapter.removeHeadCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is restarted only when the list is at its top, matching the scroll
        // listener, which stops it once position 0 scrolls away.
        if (mHomeAdapter.isStoped() && ((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            mHomeAdapter.postHead();
        }
    }

    public void onEventMainThread(ScrollToTopEvent event) {
        mRecycleView.scrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSrf = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
        mToTopIV = (ImageView) view.findViewById(R.id.to_top);
        mRecycleView = (RecyclerView) view.findViewById(R.id.list);
        mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });
        mToTopIV.setOnClickListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mHomeAdapter = new HomeAdapter(getContext(), this, this);
        mRecycleView.setAdapter(mHomeAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records that the list has left the top, so postHead is called once on returning to
            // position 0 rather than on every scroll event there.
            boolean flag;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires only while scrolling down with the last adapter item visible; addMoreInfo
                // is called after this check and undone by removeMoreInfo in showProduct or
                // onProductFaild.
                if (mHasMore && !mLoading && dy > 0 && lvp == mHomeAdapter.getItemCount() - 1) {
                    mLoading = true;
                    mHomeAdapter.addMoreInfo();
                    if (mPresenter != null) {
                        mPresenter.getHomeProduct(mPageIndex, 10);
                    }
                }
                int fvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The back-to-top button shows once more than five leading items are scrolled off,
                // e.g. first visible position 6.
                if (fvp > 5) {
                    if (mToTopIV != null) {
                        mToTopIV.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mToTopIV != null) {
                        mToTopIV.setVisibility(View.GONE);
                    }
                }
                if (fvp > 0) {
                    flag = true;
                    mHomeAdapter.removeHeadCallback();
                } else {
                    if (flag) {
                        mHomeAdapter.postHead();
                        flag = false;
                    }
                }
            }
        });
        getData(false);
    }

    /**
     * swif is true for pull-to-refresh, which always asks the server; otherwise the cached wrap is
     * used if present.
     */
    private void getData(boolean swif) {
        if (swif) {
            if (mPresenter != null) {
                mPresenter.getHomeData();
            }
        } else {
            if (HomeDataCache.homeWrap == null) {
                // Stored JSON is parsed off the main thread, and the result comes back through
                // HomeCmsInfoEvent, whose handler ignores it if server data already filled the
                // cache.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HomeWrap homeWrap = JSON.parseObject(PreferHelper.getHomeCmsInfo(), HomeWrap.class);
                        HomeBannerModel bannerModel = JSON.parseObject(PreferHelper.getHomeBannerInfo(), HomeBannerModel.class);
                        homeWrap.getData().setHomeBannerModel(bannerModel);
                        Events.post(new HomeCmsInfoEvent(homeWrap));
                    }
                }).start();
                // The server request runs alongside the storage read rather than after it.
                if (mPresenter != null) {
                    mPresenter.getHomeData();
                }
            } else {
                showData(HomeDataCache.homeWrap);
            }
        }
    }

    @Override
    public void showData(HomeWrap homeWrap) {
        if (mSrf.isRefreshing()) {
            mSrf.setRefreshing(false);
        }
        // Without a layout element list, pull-to-refresh is turned off, though the adapter still
        // receives the wrap.
        if (homeWrap == null || homeWrap.getData() == null || homeWrap.getData().getLayoutElementList() == null) {
            mSrf.setEnabled(false);
        }
        mHomeAdapter.setData(homeWrap);
        mFirstTopic = true;
        // A new wrap restarts both lists: the first topic page and product page 1 of 10 items.
        mPresenter.getHomeTopicInfo(1, mHomeAdapter.getTopPageSize());
        mPageIndex = 1;
        mPresenter.getHomeProduct(mPageIndex, 10);
    }

    @Override
    public void showTopic(HomeTopModel topModel) {
        // The flag is cleared after one use so later topic pages are handled as next pages.
        mHomeAdapter.setTopic(topModel, mFirstTopic);
        mFirstTopic = false;
    }

    /**
     * 加载首页数据失败
     */
    @Override
    public void onFaild() {
        if (mSrf.isRefreshing()) {
            mSrf.setRefreshing(false);
        }
    }

    @Override
    public void onProductFaild() {
        mHomeAdapter.removeMoreInfo();
        mLoading = false;
    }


    /**
     * 获取首页宝贝信息
     */
    @Override
    public void showProduct(HomeProductModel productModel) {
        // The load-more entry and the loading flag are cleared before the empty check, so an empty
        // page still ends the pending load.
        mHomeAdapter.removeMoreInfo();
        mLoading = false;
        List<HomeProductModel.Item> models = productModel.getItems();
        if (models == null || models.isEmpty()) {
            mHasMore = false;
            return;
        }

        if (models.size() < 10) {
            mHasMore = false;
        } else {
            mHasMore = true;
        }
        int i = 0;
        // Items are grouped two per row by index / 2; for 5 items, rows 0, 1 and 2 get 2, 2 and 1
        // items.
        SparseArray<List<HomeProductModel.Item>> array = new SparseArray<>();
        for (HomeProductModel.Item recommendModel : models) {
            int ys = i / 2;
            if (array.get(ys) == null) {
                array.put(ys, new ArrayList<HomeProductModel.Item>());
            }
            array.get(ys).add(recommendModel);
            i++;
        }
        int siz = array.size();
        List<Object> objects = new ArrayList<>();
        // The section title goes in only ahead of the first page, so later pages append rows
        // without it.
        if (mPageIndex == 1) {
            HomeTitleModel titleModel = new HomeTitleModel();
            titleModel.setTitle(mHomeAdapter.getProductTitle());
            objects.add(titleModel);
        }
        // Each row becomes its own HomeProductModel followed by a SmallSpaceModel spacer; 5 items
        // on page 1 give the title, then three row-spacer pairs, 7 entries in all.
        for (int l = 0; l < siz; l++) {
            HomeProductModel homeProductModel = new HomeProductModel();
            homeProductModel.setItems(array.get(l));
            objects.add(homeProductModel);
            objects.add(new SmallSpaceModel());
        }
        mHomeAdapter.addProductInfos(objects);
        mPageIndex++;
    }

    @Override
    public void onNextClick(int pageNum) {
        if (mPresenter != null) {
            mFirstTopic = false;
            mPresenter.getHomeTopicInfo(pageNum, mHomeAdapter.getTopPageSize());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.to_top) {
            mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (mHomeAdapter != null) {
            mHomeAdapter.removeHeadCallback();
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guide dialog appears when the page becomes visible and PreferHelper.isFirstRun1() is
        // true.
        if (isVisibleToUser && PreferHelper.isFirstRun1()) {
            MineGuideFirstFragment newFragment = new MineGuideFirstFragment();
            newFragment.show(getFragmentManager(), null);
        }
    }
}
