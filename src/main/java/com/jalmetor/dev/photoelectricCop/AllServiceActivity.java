/*
 * Paged list of service stations for one type. onCreate reads the type, wires an adapter over
 * mList and an infinite-scroll listener, then asks the presenter for page 1. showData or onError
 * answers each request, clears mLoading and sets mHasMore, which decides whether the listener may
 * fetch the next page. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.jalmetor.dev.photoelectricCop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.photoelectricCop.adapter.ServiceItemAdapter;
import com.jalmetor.dev.photoelectricCop.mvp.AllServicePresenter;
import com.jalmetor.dev.photoelectricCop.mvp.AllServiceView;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceModel;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类的全部服务站, 滑到底加载下一页
 */
public class AllServiceActivity extends RedBaseActivity implements View.OnClickListener, AllServiceView {

    /**
     * The page size also decides whether more pages exist: any page shorter than 20 ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private final List<ServiceModel.ServiceInfo> mList = new ArrayList<>();
    private ServiceItemAdapter mAdapter;
    private AllServicePresenter mPresenter;
    private String mType;
    /**
     * Next page to request, counting from 1; it advances only after a non-empty page arrives.
     */
    private int mPageIndex = 1;
    private boolean mHasMore;
    /**
     * Set before each request and cleared by both callbacks, so scroll events cannot start a
     * second request for the same page.
     */
    private boolean mLoading;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, AllServiceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.service_title);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setVisibility(View.GONE);
        // The extra is read as an int (default 1) and passed on as a String.
        mType = String.valueOf(getIntent().getIntExtra("type", 1));
        RecyclerView mRC = (RecyclerView) findViewById(R.id.rc_view);
        mRC.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ServiceItemAdapter(this, mList);
        mRC.setAdapter(mAdapter);
        mRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fetches only while scrolling down with the last item visible; with 20 items
                // loaded, that means position 19.
                if (mHasMore && !mLoading && dy > 0 && lvp == mAdapter.getItemCount() - 1) {
                    getData();
                }
            }
        });
        mPresenter = new AllServicePresenter();
        mPresenter.attach(this);
        getData();
    }

    private void getData() {
        mLoading = true;
        mPresenter.getData(mPageIndex, PAGE_SIZE, mType, "", "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void showData(ServiceModel serviceModel) {
        mLoading = false;
        // Cleared first, so a failure or an empty page stops further paging for the life of this
        // activity.
        mHasMore = false;
        if (serviceModel == null) {
            ToastUtil.showShortToast(getString(R.string.net_exception));
        } else if (serviceModel.getStatus() != 0 || serviceModel.getData() == null) {
            ToastUtil.showShortToast(serviceModel.getMessage());
        } else if (serviceModel.getData().size() > 0) {
            mPageIndex++;
            // A page of 20 items gives true; a page of 13 gives false.
            mHasMore = serviceModel.getData().size() >= PAGE_SIZE;
            int count = mList.size();
            mList.addAll(serviceModel.getData());
            // Inserts at the old size, so existing rows are not rebound.
            mAdapter.notifyItemRangeInserted(count, serviceModel.getData().size());
        }
    }

    @Override
    public void onError() {
        mLoading = false;
        mHasMore = false;
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
