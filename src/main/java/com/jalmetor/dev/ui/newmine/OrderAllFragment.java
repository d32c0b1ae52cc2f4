/*
 * Lists all of the current user's orders page by page through the shared Presenter. The first
 * load, a pull-to-refresh and a successful cancel all restart at page 1 and replace the adapter's
 * rows through showOrderData. Scrolling down to the last row appends a loading row and asks for
 * the page in mPageIndex; the answer comes to addMoreData or getMoreFaild. mHasMore, mLoading and
 * mPageIndex together keep page requests from repeating or running past the end.
 */
package com.jalmetor.dev.ui.newmine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.newmine.adapter.OrderListAllAdapter;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.utils.ToastUtil;

/**
 * 全部订单: 各类订单一起按页列出 (每页 20 条, 滚到底加载下一页), 可取消未付款订单、删除已结束的订单
 */
public class OrderAllFragment extends BaseFragment implements OrderView, OrderListAllAdapter.OnOrderBtnClickListener {

	private static final int PAGE_SIZE = 20;

	private View layout_view;
	private SwipeRefreshLayout mSrf;
	private OrderListAllAdapter mAdapter;
	private Presenter mPresenter;
	/**
	 * Next page to request, counting from 1; reset to 1 on reload and raised by one after each
	 * page that arrives with data.
	 */
	private int mPageIndex;
	/**
	 * True only when the last page came back full, so a short page ends paging; e.g. 20 rows keep
	 * it true, 13 rows set it false.
	 */
	private boolean mHasMore;
	/**
	 * Set before a next-page request and cleared in both of its answers, so fast scrolling sends
	 * only one request at a time.
	 */
	private boolean mLoading;
	/**
	 * Kept from onDeleteClick until onOrderDeleteOk, because the success callback carries no
	 * position of its own.
	 */
	private int mDeleteCount;
	private int mDeletePosi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_order_all, container, false);
		return layout_view;
	}

	@Override
	public void initValue() {
		mPresenter = new Presenter();
		mPresenter.attach(this);
		mSrf = (SwipeRefreshLayout) layout_view.findViewById(R.id.srf_layout);
		mSrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getOrderData();
			}
		});
		RecyclerView recyclerView = (RecyclerView) layout_view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new OrderListAllAdapter(getContext(), this);
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
				// All four must hold: more pages exist, nothing is loading, the list moved down,
				// and the last adapter row is visible; e.g. with 20 rows, last must equal 19.
				if (mHasMore && !mLoading && dy > 0 && last == mAdapter.getItemCount() - 1) {
					mLoading = true;
					// The loading row goes in before the request, and both answers remove it
					// first.
					mAdapter.addMoreInfo();
					mPresenter.getOrderData(AppContext.getInstance().getUserInfo().getUserId(), -1, PAGE_SIZE, mPageIndex);
				}
			}
		});
		getOrderData();
	}

	private void getOrderData() {
		mPageIndex = 1;
		mPresenter.getOrderData(AppContext.getInstance().getUserInfo().getUserId(), -1, PAGE_SIZE, mPageIndex);
	}

	@Override
	public void showOrderData(OrderModel orderModel) {
		mSrf.setRefreshing(false);
		// A status other than 0, or a missing list, shows the server message and stops paging
		// while keeping the rows already shown.
		if (orderModel.getStatus() == 0 && orderModel.getData() != null) {
			mAdapter.setData(orderModel.getData());
			mHasMore = orderModel.getData().size() == PAGE_SIZE;
			++mPageIndex;
		} else {
			ToastUtil.showShortToast(orderModel.getMessage());
			mHasMore = false;
		}
	}

	@Override
	public void addMoreData(OrderModel orderModel) {
		mLoading = false;
		mAdapter.removeMoreInfo();
		// An empty page ends paging just like an error; the page index moves only after rows have
		// been added.
		if (orderModel.getStatus() == 0 && orderModel.getData() != null && orderModel.getData().size() > 0) {
			mAdapter.addData(orderModel.getData());
			mHasMore = orderModel.getData().size() == PAGE_SIZE;
			++mPageIndex;
		} else {
			mHasMore = false;
		}
	}

	@Override
	public void getMoreFaild() {
		mLoading = false;
		mAdapter.removeMoreInfo();
	}

	@Override
	public void onCancelClick(String groupNumber) {
		// On success, onOrderCancelOk reloads from page 1 instead of editing rows in place.
		mPresenter.cancelOrder(groupNumber, AppContext.getInstance().getUserInfo().getUserId(), "22007");
	}

	@Override
	public void onDeleteClick(String groupNumber, int deleteCount, int deletePosi) {
		mDeleteCount = deleteCount;
		mDeletePosi = deletePosi;
		mPresenter.deleteOrder(groupNumber, "22004");
	}

	@Override
	public void onOrderDeleteOk() {
		mAdapter.removeItems(mDeleteCount, mDeletePosi);
	}

	@Override
	public void onOrderCancelOk() {
		getOrderData();
	}

	@Override
	public void faild() {
		mSrf.setRefreshing(false);
		ToastUtil.showShortToast(getString(R.string.net_exception));
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
}
