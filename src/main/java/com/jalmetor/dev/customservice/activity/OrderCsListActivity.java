package com.jalmetor.dev.customservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.customservice.adapter.OrderListAdapter;
import com.jalmetor.dev.customservice.mvp.CsOrderPresenter;
import com.jalmetor.dev.customservice.mvp.CsOrderView;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.utils.ToastUtil;

/**
 * @ClassName OrderCsListActivity
 * @Description 订单客服
 */

public class OrderCsListActivity extends RedBaseActivity implements CsOrderView {


    private SwipeRefreshLayout mSrf;
    private OrderListAdapter mOrderListAdapter;
    /**
     * True only while the last page received held exactly 20 rows; a shorter or failed page ends
     * loading more.
     */
    private boolean mHasMore;
    private CsOrderPresenter mPresenter;
    /**
     * Guards against sending a second next-page request while one is in flight; cleared by
     * addMoreData and onMoreFaild.
     */
    private boolean mLoading;
    /**
     * Number of the next page to request; reset to 1 by getOrderData and advanced after each
     * successful page.
     */
    private int mPageIndex;

    public static void startActivity(Context context) {

        context.startActivity(new Intent(context, OrderCsListActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cs_list);
        mSrf = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mOrderListAdapter = new OrderListAdapter(this);
        recyclerView.setAdapter(mOrderListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lvp = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                // Loads more only when scrolling down with the final row visible. Example: page 1
                // returns 20 rows, so mHasMore is true and mPageIndex is 2; reaching row 19 of 20
                // requests page 2.
                if (mHasMore && !mLoading && dy > 0 && lvp == mOrderListAdapter.getItemCount() -
                        1) {
                    mLoading = true;
                    // The loading footer adds a row, so the adapter's count already includes it
                    // while mLoading blocks repeat requests.
                    mOrderListAdapter.addMoreInfo();
                    if (mPresenter != null) {
                        mPresenter.getOrderData(AppContext.getInstance().getUserInfo()
                                .getUserId(), -1, 20, mPageIndex);
                    }
                }
            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new CsOrderPresenter();
        mPresenter.attach(this);
        getOrderData();
    }

    private void getOrderData() {
        // A refresh always restarts from page 1, and showOrderData then replaces the list instead
        // of appending.
        mPageIndex = 1;
        if (mPresenter != null) {
            mPresenter.getOrderData(AppContext.getInstance().getUserInfo().getUserId(), -1,
                    20, mPageIndex);
        }
    }

    @Override
    public void showOrderData(OrderModel orderModel) {
        mSrf.setRefreshing(false);
        if (orderModel.getStatus() == 0 && orderModel.getData() != null) {
            mOrderListAdapter.setData(orderModel.getData());
            // Example: 20 rows sets mHasMore to true and mPageIndex from 1 to 2; 7 rows sets it to
            // false.
            mHasMore = orderModel.getData().size() == 20;
            ++mPageIndex;
        } else {
            // On a non-zero status the server message is shown and paging stops, leaving the
            // current rows in place.
            ToastUtil.showShortToast(orderModel.getMessage());
            mHasMore = false;
        }
    }

    @Override
    public void onFaild() {
        mSrf.setRefreshing(false);
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    public void addMoreData(OrderModel orderModel) {
        mLoading = false;
        mOrderListAdapter.removeMoreInfo();
        // An empty page is treated like a failure and stops further loading without touching the
        // page index.
        if (orderModel.getStatus() == 0 && orderModel.getData() != null && orderModel
                .getData().size() > 0) {
            mOrderListAdapter.addData(orderModel.getData());
            mHasMore = orderModel.getData().size() == 20;
            ++mPageIndex;
        } else {
            mHasMore = false;
        }
    }

    @Override
    public void onMoreFaild() {
        // mHasMore and mPageIndex are kept, so scrolling down to the end again retries the same
        // page.
        mLoading = false;
        mOrderListAdapter.removeMoreInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
