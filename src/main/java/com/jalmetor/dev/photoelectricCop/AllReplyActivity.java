/*
 * Lists replies for one shop with pull-to-refresh and paged load-more, and lets a logged-in user
 * post a reply through ReplyDialog. The shop id, user id and shop name come from the Intent built
 * by startActivity. The shop id is passed to AllCommentPresenter with each page request. Results
 * arrive through showData, either from the presenter or from a CommentResultEvent delivered
 * through the event bus. An event result replaces the list as page 1. mPageIndex, mLoading and
 * mHasMore gate load-more the same way for both sources.
 */
package com.jalmetor.dev.photoelectricCop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dialog.ReplyDialog;
import com.jalmetor.dev.eventbus.CommentResultEvent;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.photoelectricCop.adapter.ReplyItemAdapter;
import com.jalmetor.dev.photoelectricCop.mvp.AllCommentModel;
import com.jalmetor.dev.photoelectricCop.mvp.AllCommentPresenter;
import com.jalmetor.dev.photoelectricCop.mvp.AllCommentView;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.utils.ToastUtil;

public class AllReplyActivity extends RedBaseActivity implements View.OnClickListener, AllCommentView {

    private ReplyItemAdapter mAdapter;
    private SwipeRefreshLayout mSrf;
    private boolean mLoading;
    /**
     * Next page to load. getData reads this field instead of taking a parameter, so it must be set
     * before each call.
     */
    private int mPageIndex;
    private boolean mHasMore;
    private AllCommentPresenter mPresenter;
    private int mShopId;

    public static void startActivity(Context context, int shopId, int userId, String shopName) {
        Intent intent = new Intent(context, AllReplyActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopUserId", userId);
        intent.putExtra("shopName", shopName);
        context.startActivity(intent);
    }

    //事件回调
    public void onEventMainThread(CommentResultEvent event) {
        // A null event or model is ignored. Otherwise the model is shown as page 1, so the list is
        // replaced and mPageIndex becomes 2 if the model holds items.
        if (event == null || event.getCommentModel() == null) {
            return;
        }
        mPageIndex = 1;
        showData(event.getCommentModel(), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service_reply);
        // Registration here pairs with unregister in onDestroy, so events stop once the activity
        // is gone.
        Events.register(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setVisibility(View.GONE);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        RecyclerView mRC = (RecyclerView) findViewById(R.id.rc_view);
        mRC.setLayoutManager(new LinearLayoutManager(this));
        mRC.setItemAnimator(new DefaultItemAnimator());
        mRC.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Loads the next page only when scrolling down, the last row is visible, the last
                // page was full and no load is pending.
                if (mHasMore && !mLoading &&
                        dy > 0 && lvp == mAdapter.getItemCount() - 1) {
                    mLoading = true;
                    mAdapter.addMoreInfo();
                    getData();
                }
            }
        });
        // A missing shopId defaults to 1 and a missing shopUserId to 0.
        mShopId = getIntent().getIntExtra("shopId", 1);
        mAdapter = new ReplyItemAdapter(this, mShopId,
                getIntent().getIntExtra("shopUserId", 0),
                getIntent().getStringExtra("shopName"));
        mRC.setAdapter(mAdapter);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.reply_title);

        mSrf = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                getData();
            }
        });
        mPresenter = new AllCommentPresenter();
        mPresenter.attach(this);
        // Set explicitly because the field starts at 0.
        mPageIndex = 1;
        getData();
    }

    private void getData() {
        if (mPresenter != null) {
            // Requests 20 rows per page, the count that showData compares against.
            mPresenter.getData(mPageIndex, 20, mShopId);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.submit_tv:
                // Posting a reply requires login; otherwise the login screen opens instead.
                if (AppContext.getInstance().isHasLogined()) {
                    ReplyDialog.getInstance(mShopId, -1, 20).show(getSupportFragmentManager(), null);
                } else {
                    MrrckLoginActivity.startActivity(this);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void showData(AllCommentModel allCommentModel, int pageIndex) {
        mLoading = false;
        mAdapter.removeMoreInfo();
        mHasMore = false;
        if (mSrf.isRefreshing()) {
            mSrf.setRefreshing(false);
        }
        if (allCommentModel == null) {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        } else {
            if (allCommentModel.getStatus() == 0 && allCommentModel.getData() != null) {
                int siz = allCommentModel.getData().size();
                if (siz > 0) {
                    mPageIndex++;
                    mHasMore = siz > 20 || siz == 20;
                    // A pageIndex of 1 replaces the list, which is how refreshes and events clear
                    // older pages.
                    if (pageIndex == 1) {
                        mAdapter.setData(allCommentModel.getData());
                    } else {
                        mAdapter.addData(allCommentModel.getData());
                    }
                }
            } else {
                // A non-zero status shows the server message and leaves the list as it was.
                ToastUtil.showShortToast(allCommentModel.getMessage());
            }
        }
    }

    @Override
    public void onError() {
        // Resets the same state as showData, so the footer and spinner are cleared after a
        // failure.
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
        Events.unregister(this);
        // Detach here pairs with attach in onCreate.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
