/*
 * Shows a paged list of hot points with pull-to-refresh and load-more on scroll. onCreate wires
 * the list and the refresh and scroll listeners, attaches AllHotPointsPresenter and requests page
 * 1. The presenter answers through showData or onError. mPageIndex, mLoading and mHasMore together
 * decide when the next page of 20 may be requested. Both callbacks reset the loading state and the
 * footer before looking at the result.
 */
package com.jalmetor.dev.photoelectricCop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.photoelectricCop.adapter.HotPointItemAdapter;
import com.jalmetor.dev.photoelectricCop.mvp.AllHotPointsPresenter;
import com.jalmetor.dev.photoelectricCop.mvp.AllHotPointsView;
import com.jalmetor.dev.photoelectricCop.mvp.HotPointModel;
import com.jalmetor.dev.utils.ToastUtil;

public class AllHotPointActivity extends RedBaseActivity implements View.OnClickListener, AllHotPointsView {

    private HotPointItemAdapter mAdapter;
    private SwipeRefreshLayout mSrf;
    /**
     * True while a load-more request is pending. It blocks further scroll triggers until showData
     * or onError clears it.
     */
    private boolean mLoading;
    /**
     * Next page to request. It advances only after a non-empty page arrives.
     */
    private int mPageIndex = 1;
    /**
     * False until a full page arrives, so load-more stays off until then.
     */
    private boolean mHasMore;
    private AllHotPointsPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AllHotPointActivity.class));
    }

    /**
     * The adapter is created after the scroll listener is added. The listener reads mAdapter only
     * when mHasMore is true, which needs a prior result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_hezuo_hotlist);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setVisibility(View.GONE);
        RecyclerView mRC = (RecyclerView) findViewById(R.id.rc_view);
        mRC.setLayoutManager(new LinearLayoutManager(this));
        mRC.setHasFixedSize(true);
        mRC.setItemAnimator(new DefaultItemAnimator());
        mRC.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below every row.
                outRect.bottom = 2;
            }
        });
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.hotpoint_title);
        mSrf = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and showData replaces the whole list for page 1.
                mPageIndex = 1;
                getData(1);
            }
        });
        mRC.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires only when scrolling down with the last item visible, more pages expected
                // and no load pending. The footer is added before the request so it shows at the
                // end of the list.
                if (mHasMore && !mLoading &&
                        dy > 0 && lvp == mAdapter.getItemCount() - 1) {
                    mLoading = true;
                    mAdapter.addMoreInfo();
                    getData(mPageIndex);
                }
            }
        });
        mAdapter = new HotPointItemAdapter(this);
        mRC.setAdapter(mAdapter);

        mPresenter = new AllHotPointsPresenter();
        mPresenter.attach(this);
        getData(1);
    }

    private void getData(int pageIndex) {
        if (mPresenter != null) {
            // A page size of 20 matches the full-page test in showData.
            mPresenter.getData(pageIndex, 20);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void showData(HotPointModel topModel, int pageIndex) {
        // Loading state and footer are reset first for every result, so the next scroll can
        // trigger a load whatever the outcome.
        mLoading = false;
        mAdapter.removeMoreInfo();
        mHasMore = false;
        if (mSrf.isRefreshing()) {
            mSrf.setRefreshing(false);
        }
        if (topModel == null) {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        } else {
            if (topModel.getStatus() == 0 && topModel.getData() != null) {
                if (topModel.getData().size() > 0) {
                    // The page index advances only here. An empty page leaves mHasMore false,
                    // which stops load-more.
                    mPageIndex++;
                    int siz = topModel.getData().size();
                    // A page with at least 20 items suggests there are more: 20 items gives true,
                    // 13 gives false.
                    mHasMore = siz > 20 || siz == 20;
                    // Page 1 replaces the list, so a refresh discards older pages; later pages are
                    // appended.
                    if (pageIndex == 1) {
                        mAdapter.setData(topModel.getData());
                    } else {
                        mAdapter.addData(topModel.getData());
                    }
                }
            } else {
                ToastUtil.showShortToast(topModel.getMessage());
            }
        }
    }

    /**
     * Same reset as showData, so a network failure does not leave the footer or the refresh
     * spinner showing.
     */
    @Override
    public void onError() {
        mLoading = false;
        mAdapter.removeMoreInfo();
        mHasMore = false;
        if (mSrf.isRefreshing()) {
            mSrf.setRefreshing(false);
        }
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach here pairs with attach in onCreate.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
