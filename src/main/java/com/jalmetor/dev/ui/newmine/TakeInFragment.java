/*
 * Shows a second list of one user's items in the same paging layout: ten per page, requested with
 * type 2 and read from getTakeInList. The first page goes through showData, which replaces the
 * adapter contents, and the scroll listener requests later pages that addMoreData appends.
 * mLoading stops overlapping requests, mHasMore stays true only while pages arrive full, and
 * mPageIndex names the next page to ask for.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.newmine.adapter.BbsAdapter;
import com.jalmetor.dev.ui.newmine.mvp.BbsView1;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.UserBbsModel;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.List;

public class TakeInFragment extends Fragment implements BbsView1 {
    /**
     * Page to request next; starts at 1 in getData and rises by one per page received.
     */
    private int mPageIndex;
    private BbsAdapter mBbsAdapter;
    /**
     * Set when a scroll fires a request and cleared in addMoreData or getMoreFaild; it blocks
     * duplicate requests.
     */
    private boolean mLoading;
    /**
     * A page of exactly 10 items means more may follow; anything shorter or missing stops paging.
     */
    private boolean mHasMore;
    private Presenter mPresenter;
    private int mOtherId;

    /**
     * The only place otherId is put into the arguments that onViewCreated reads.
     */
    public static TakeInFragment getInstance(int otherId) {
        Bundle bundle = new Bundle();
        bundle.putInt("otherId", otherId);
        TakeInFragment fragment = new TakeInFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, which sends the first request.
        mPresenter = new Presenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_bbs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mBbsAdapter = new BbsAdapter(getContext(), 0);
        mRecycleView.setAdapter(mBbsAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lvp = manager.findLastVisibleItemPosition();
                if (mHasMore && !mLoading && dy > 0
                        && lvp == mBbsAdapter.getItemCount() - 1) {
                    mLoading = true;
                    // Its matching removeMoreInfo runs in both addMoreData and getMoreFaild.
                    mBbsAdapter.addMoreInfo();
                    if(mPresenter != null) {
                        // Type 2 selects the list read back through getTakeInList.
                        mPresenter.getData(mOtherId, 10, mPageIndex, 2);
                    }
                }
            }
        });
        // Without an argument the signed-in user's getUserId is used.
        mOtherId = getArguments().getInt("otherId", AppContext.getInstance().getUserInfo().getUserId());
        getData();
    }

    /**
     * Restarts at page 1; showData handles the answer.
     */
    private void getData() {
        mPageIndex = 1;
        mPresenter.getData(mOtherId, 10, mPageIndex, 2);
    }

    @Override
    public void faild() {
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    public void showData(UserBbsModel bbsModel) {
        if (bbsModel.getStatus() == 0 && bbsModel.getData() != null) {
            List<UserBbsModel.BbsInfo.BbsItem> bbsItems = bbsModel.getData().getTakeInList();
            if(bbsItems != null) {
                // Example: 10 items give mHasMore true and page 2 next; 3 items give mHasMore
                // false.
                mHasMore = bbsItems.size() == 10 ? true : false;
                mPageIndex++;
            } else {
                mHasMore = false;
            }
            // Overwrites the adapter data, which is correct only for the first page.
            mBbsAdapter.setItemData(bbsItems);
        } else {
            ToastUtil.showShortToast(bbsModel.getMessage());
            mHasMore = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    @Override
    public void addMoreData(UserBbsModel bbsModel) {
        mLoading = false;
        mBbsAdapter.removeMoreInfo();
        if (bbsModel.getStatus() == 0 && bbsModel.getData() != null
                && bbsModel.getData().getTakeInList() != null
                && bbsModel.getData().getTakeInList().size() > 0) {
            mBbsAdapter.addMoreData(bbsModel.getData().getTakeInList());
            mHasMore = bbsModel.getData().getTakeInList().size() == 10 ? true : false;
            mPageIndex++;
        } else {
            mHasMore = false;
        }
    }

    @Override
    public void getMoreFaild() {
        mLoading = false;
        mBbsAdapter.removeMoreInfo();
    }
}
