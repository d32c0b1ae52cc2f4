/*
 * Shows the customer-service home screen: a presenter attached in onCreate fetches a CsWrap when
 * the fragment becomes visible, and showData hands it to a new CsAdapter on the RecyclerView while
 * hiding the loading layer. Drag offsets from DragFrameLayout move the star layer in parallax, and
 * the float layout's phone action places a call, asking for CALL_PHONE first if needed. Event-bus
 * PushCSEvent messages ask the adapter to refresh. Registration and presenter attachment in
 * onCreate are undone in onDestroy.
 */
package com.jalmetor.dev.customservice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseFragment;
import com.jalmetor.dev.customservice.adapter.CsAdapter;
import com.jalmetor.dev.customservice.model.CsWrap;
import com.jalmetor.dev.customservice.mvp.CsPresenter;
import com.jalmetor.dev.customservice.mvp.CsView;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.PushCSEvent;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.DragFrameLayout;
import com.jalmetor.dev.views.FloatFrameLayout;
import com.jalmetor.dev.views.StarFrameLayout;
import com.permission.IPermissionListener;

import java.util.List;

/**
 * @ClassName CustomerSerFragment
 * @Description 客服首页
 */

public class CustomerSerFragment extends RedBaseFragment implements DragFrameLayout
        .OnDragListener, FloatFrameLayout.OnPhoneActionListener, CsView {

    private DragFrameLayout mDragFrameLayout;
    private FrameLayout mLoadingFL;
    private FloatFrameLayout mFlFloatLayout;
    private StarFrameLayout mFlStarLayout;
    private RecyclerView mRecycleView;
    private CsAdapter mCsAdapter;
    /**
     * Set to true only by showData and reset to false in onViewCreated; while false, each time the
     * page becomes visible starts another fetch, so a failed load is retried on the next visit.
     */
    private boolean mIsLoaded;
    /**
     * Null until onCreate runs, which is why setUserVisibleHint checks it before fetching.
     */
    private CsPresenter mPresenter;

    /**
     * Event-bus callback for PushCSEvent; it does nothing until showData has built the adapter, so
     * pushes that arrive before the first load are dropped.
     */
    public void onEventMainThread(PushCSEvent event) {
        if (event != null && mCsAdapter != null) {
            mCsAdapter.notifyItem();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with Events.unregister in onDestroy so the bus does not keep delivering to a
        // destroyed fragment.
        Events.register(this);
        mPresenter = new CsPresenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        mDragFrameLayout = (DragFrameLayout) view.findViewById(R.id.dvg_drag);
        mDragFrameLayout.setOnDragListener(this);

        mFlFloatLayout = (FloatFrameLayout) view.findViewById(R.id.fl_float_layout);
        mFlFloatLayout.setOnActionListener(this);

        mFlStarLayout = (StarFrameLayout) view.findViewById(R.id.fl_star_layout);
        mLoadingFL = (FrameLayout) view.findViewById(R.id.fl_loading_layout);

        // A recreated view hierarchy has a fresh RecyclerView with no adapter, so the flag is
        // cleared to make the next visibility fetch again.
        mIsLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 页面可见且尚未加载成功时拉取数据
         */
        if (isVisibleToUser && !mIsLoaded && mPresenter != null) {
            // Fetches only when the page is shown and no data has been shown yet; a hint of false
            // or an already loaded page does nothing.
            mPresenter.getData();
        }
    }

    @Override
    public void onViewReleased() {

    }

    @Override
    public void onViewScrolled(int offset) {
        // The drag offset is passed unchanged to the star layer's parallax.
        animateStar(offset);
    }

    @Override
    public void onViewScrolled2End(String dropdownurl) {

    }

    /**
     * 点击打电话的回调
     */
    @Override
    public void onPhoneClick() {
        // With CALL_PHONE already granted the call is placed at once; otherwise the request's
        // onGranted callback places it after the user allows it.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) ==
                PackageManager
                        .PERMISSION_GRANTED) {
            Util.doPhoneCall(getContext());
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new
                    IPermissionListener() {
                        @Override
                        public void onGranted() {
                            Util.doPhoneCall(getContext());
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }
                    });
        }
    }

    private void animateStar(int offset) {
        if (mFlStarLayout != null) {
            mFlStarLayout.applyParallax(offset);
        }
    }

    @Override
    public void showData(CsWrap csWrap) {
        // Marking the data as loaded stops later visibility changes from fetching again.
        mIsLoaded = true;
        mLoadingFL.setVisibility(View.GONE);
        // Each result builds a new adapter, replacing any earlier one and its items.
        mCsAdapter = new CsAdapter(getContext(), this, csWrap);
        mRecycleView.setAdapter(mCsAdapter);
    }

    @Override
    public void onFaild(String msg) {
        mLoadingFL.setVisibility(View.GONE);
        // A null message falls back to the generic network-error string.
        if (msg != null) {
            ToastUtil.showShortToast(msg);
        } else {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
