/*
 * Shows a paged, pull-to-refresh list of shop orders for work type 13. Each row shows shop,
 * status, item count, total and postage, and its nested child list shows picture, name, unit price
 * and quantity per item. Tapping a row or child row opens NewShopActivity with the order's detail
 * URL, but only when that URL is non-empty. Loading follows the same flow as the other order list:
 * initValue attaches a Presenter, sets up the list and requests page 1, and the OrderView
 * callbacks fill the shared orderlist. The list offers no cancel, delete or pay actions, and the
 * matching callbacks do nothing.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel.OrderInfo;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel.OrderInfo.PayOrderEntity;
import com.jalmetor.dev.ui.newmine.mvp.OrderView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.MyListView;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderMrrckShopFragment extends BaseFragment implements
		OnClickListener, OrderView {
	private View lay_view;
	private List<OrderInfo> orderlist = new ArrayList<OrderInfo>();
	private PullToRefreshListView mPullRefreshListView;
	private CommonAdapter<OrderInfo> adapter;
	private CommonAdapter<PayOrderEntity> childadapter;
	private MyListView childListView;
	/**
	 * Sent with every order request; this list asks for work type 13.
	 */
	private int workType = 13;
	private int pageSize = 20;
	/**
	 * 1-based page number of the last page requested.
	 */
	private int indexPage = 1;
	private ImageView img_emptyorder;

	private Presenter mPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// initPullListView looks up its views in lay_view, so this must have run before initValue.
		lay_view = inflater.inflate(R.layout.fragment_ordermrrckshop, null);

		return lay_view;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initValue() {
		mPresenter = new Presenter();
		// Attached before getData, which calls the presenter.
		mPresenter.attach(this);

		initPullListView();
		getData(workType, pageSize, indexPage);
	}

	private void initPullListView() {
		img_emptyorder = (ImageView) lay_view.findViewById(R.id.img_emptyorder);

		mPullRefreshListView = (PullToRefreshListView) lay_view
				.findViewById(R.id.pull_refresh_list);
		// A pull-down reloads from page 1 and a pull-up fetches the next page.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						downRefreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						upRefreshData();
					}
				});

		adapter = new CommonAdapter<OrderInfo>(getActivity(),
				R.layout.item_orderpinpintuan, orderlist) {

			@Override
			public void convert(ViewHolder viewHolder, final OrderInfo t) {
				viewHolder.setText(R.id.tv_shopname, t.getShopName() + ">");
				viewHolder.setText(R.id.tv_orderstatusname,
						t.getOrderStatusName());
				// The item count is formatted through the total_num string resource.
				viewHolder.setText(R.id.tv_allnumber, getString(R.string.total_num, t.getAllNumber()));
				viewHolder.setText(R.id.tv_allmoney, t.getOrderAllAmount());
				// Postage is shown in parentheses after the total, prefixed with ¥.
				viewHolder
						.setText(R.id.tv_postagemoney, "(含邮费¥"+t.getExpressPrice()+")");

				viewHolder.getConvertView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Rows without a detail URL ignore taps.
								if (!Tool.isEmpty(t.getOrderDetailUrl())) {
									startActivity(new Intent(getActivity(),
											NewShopActivity.class).putExtra(
											"webUrl", t.getOrderDetailUrl()));
								}
							}
						});

				// A new child adapter is built on each bind over this order's sub-order list; the
				// field keeps only the last one.
				childadapter = new CommonAdapter<OrderInfo.PayOrderEntity>(
						getActivity(), R.layout.item_childorderpinpintuan,
						t.getPayOrderEntityList()) {

					@Override
					public void convert(ViewHolder viewHolderchild,
							OrderInfo.PayOrderEntity s) {

						ImageLoaderUtils.display(getActivity(), (ImageView) viewHolderchild.getView(R.id.img_picture), s.getWorkFileUrl());

						viewHolderchild.setText(R.id.tv_productname,
								s.getOrderContent());
						// An empty amount leaves the price blank; otherwise it reads as ¥ amount
						// per item, for example 12.5 shows as ¥12.5/件.
						if(Tool.isEmpty(s.getOrderAmount())){
							viewHolderchild
									.setText(R.id.tv_price, "");
						}else{
							viewHolderchild
									.setText(R.id.tv_price, "¥"+s.getOrderAmount()+"/件");
						}
						// Quantity is prefixed with X, so 3 shows as X3.
						viewHolderchild
								.setText(R.id.tv_number, "X" + s.getNumber());

						viewHolderchild.getConvertView().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (!Tool.isEmpty(t.getOrderDetailUrl())) {
											startActivity(new Intent(getActivity(),
													NewShopActivity.class).putExtra(
													"webUrl", t.getOrderDetailUrl()));
										}
									}
								});
					}
				};

				childListView = (MyListView) viewHolder
						.getView(R.id.mylistview_order);
				childListView.setAdapter(childadapter);
			}
		};
		mPullRefreshListView.setAdapter(adapter);
	}

	/**
	 * The page is incremented before loading and restored in getMoreFaild when loading fails.
	 */
	protected void upRefreshData() {
		// Example: from page 2 a pull-up requests page 3, and getMoreFaild sets indexPage back to
		// 2.
		indexPage++;
		getData(workType, pageSize, indexPage);
	}

	protected void downRefreshData() {
		indexPage = 1;
		// The rows are cleared before the request, so the list is empty until page 1 arrives.
		orderlist.clear();
		adapter.notifyDataSetChanged();
		getData(workType, pageSize, indexPage);
	}

	@Override
	public <T> void onSuccess(int requestCode, T arg0) {
	}

	@Override
	public <T> void onFailed(int requestCode, T arg0) {
	}

	@Override
	public void faild() {
		ToastUtil.showShortToast(getString(R.string.net_exception));
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void showOrderData(OrderModel orderModel) {
		// The pull header is reset first, whatever status comes back.
		mPullRefreshListView.onRefreshComplete();
		if (orderModel.getStatus() == 0) {
			orderlist.addAll(orderModel.getData());

			// The empty image replaces the list only when the whole collected list is empty.
			if (orderlist.size() == 0) {
				img_emptyorder.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			} else {
				img_emptyorder.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);

				adapter.notifyDataSetChanged();
			}
		} else if (orderModel.getStatus() == 2010
				|| orderModel.getStatus() == 2011
				|| orderModel.getStatus() == 2029
				|| orderModel.getStatus() == 2020) {
			// These four statuses clear the stored user and close the screen through
			// removeUserInfo.
			removeUserInfo();
		} else {
			ToastUtil.showShortToast(orderModel.getMessage());
		}
	}

	/**
	 * Clears the stored user, shows the logout toast and the login dialog, then finishes the host
	 * activity.
	 */
	private void removeUserInfo() {
		AppContext.getInstance().setLocalUserEmpty();
		ToastUtil.showLongToast(getActivity().getString(R.string.logout_tip));

		ShowLoginDialogUtil.showTipToLoginDialog(getActivity());

		getActivity().finish();
	}

	@Override
	public void addMoreData(OrderModel orderModel) {
		// Appends the page without checking its status; an empty page adds nothing.
		orderlist.addAll(orderModel.getData());
		adapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getMoreFaild() {
		// Undoes the increment made by upRefreshData for the page that failed.
		indexPage--;
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onOrderDeleteOk() {
	}

	@Override
	public void onOrderCancelOk() {
	}

	/**
	 * The parameters shadow the fields of the same names; the user id is read from AppContext at
	 * each call.
	 */
	public void getData(int workType, int pageSize, int indexPage) {
		mPresenter.getOrderData(AppContext.getInstance().getUserInfo()
				.getUserId(), workType, pageSize, indexPage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards a destroy that happens before initValue has created the presenter.
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
}
