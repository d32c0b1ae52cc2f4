/*
 * Shows a paged, pull-to-refresh list of order groups for work type 1, and each row holds a nested
 * list of its sub-orders. The rows let the user cancel, pay for, delete or open an order.
 * initValue creates and attaches a Presenter, wires up the list and adapters, then requests page
 * 1. The Presenter answers through the OrderView callbacks, and every callback shares orderlist as
 * the one backing list, while indexPage and loadingMore track which page is being fetched. The
 * cancel-ok and delete-ok callbacks reload from page 1.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.decoration.OrderDetailActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel.OrderInfo;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel.OrderInfo.PayOrderEntity;
import com.jalmetor.dev.ui.newmine.mvp.OrderView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonDialog.ClickListenerInterface;
import com.jalmetor.dev.views.MyListView;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/*
 * 美咖找订单列表Fragment
 */
public class OrderFindProductFragment extends BaseFragment implements
		OnClickListener, OrderView {
	private View lay_view;
	/**
	 * Backing list handed to the adapter; it is changed in place, so each change needs
	 * notifyDataSetChanged to show.
	 */
	private List<OrderInfo> orderlist = new ArrayList<OrderInfo>();
	private PullToRefreshListView mPullRefreshListView;
	private CommonAdapter<OrderInfo> adapter;
	/**
	 * Reassigned on every row bind, so it only ever holds the adapter built for the last bound
	 * row.
	 */
	private CommonAdapter<PayOrderEntity> childadapter;
	private MyListView childListView;
	/**
	 * Sent with every order request; this list asks for work type 1.
	 */
	private int workType = 1;
	private int pageSize = 20;
	/**
	 * 1-based page number of the last page requested.
	 */
	private int indexPage = 1;
	/**
	 * True only while a pull-up page request is outstanding; onLoadFailed uses it to decide
	 * whether to undo the page increment.
	 */
	private boolean loadingMore;
	private ImageView img_emptyorder;

	private Presenter mPresenter;
	/**
	 * A single instance reused by every pay click; each click overwrites its fields before it is
	 * put in the Intent.
	 */
	private PayOrderGroupEntity payOrders = new PayOrderGroupEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in lay_view because initPullListView finds its views there, so this must have run
		// before initValue.
		lay_view = inflater.inflate(R.layout.fragment_orderfindproduct, null);

		return lay_view;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initValue() {
		// The presenter must be attached before getData runs, because getData calls it.
		mPresenter = new Presenter();
		mPresenter.attach(this);

		initPullListView();
		getData(workType, pageSize, indexPage);
	}

	private void initPullListView() {
		img_emptyorder = (ImageView) lay_view.findViewById(R.id.img_emptyorder);

		mPullRefreshListView = (PullToRefreshListView) lay_view
				.findViewById(R.id.pull_refresh_list);
		// BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page.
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
				R.layout.item_orderfindproduct, orderlist) {

			@Override
			public void convert(ViewHolder viewHolder, final OrderInfo t) {
				// Any "%%" in the order name becomes a line break.
				viewHolder.setText(R.id.tv_ordername, t.getOrderName()
						.replaceAll("%%", "\n"));
				viewHolder.setText(R.id.tv_onstatus, t.getOrderStatusName());
				viewHolder.setText(R.id.tv_allmoney, t.getOrderAllAmount());

				// The status picks the buttons: 1000 shows cancel and pay, -2000 or 2100 shows
				// delete only, and any other value hides both.
				final int orderStatus = t.getOrderStatus();
				final TextView tv_deleteorder = (TextView) viewHolder
						.getView(R.id.tv_deleteorder);
				TextView tv_goorder = (TextView) viewHolder
						.getView(R.id.tv_goorder);

				if (orderStatus == 1000) {
					tv_deleteorder.setVisibility(View.VISIBLE);
					tv_goorder.setVisibility(View.VISIBLE);
					tv_deleteorder.setText("取消订单");
					tv_goorder.setText("去支付");

					// 取消订单
					tv_deleteorder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final CommonDialog commonDialog = new CommonDialog(
									getActivity(), "提示", "确定取消该订单？", "确定",
									"取消");
							commonDialog
									.setClicklistener(new ClickListenerInterface() {

										@Override
										public void doConfirm() {
											commonDialog.dismiss();
											// Sends the group number, the current user id and the
											// fixed code string as given; onOrderCancelOk answers
											// a successful cancel.
											mPresenter.cancelOrder(t
													.getOrderGroupNumber(),
													AppContext.getInstance()
															.getUserInfo()
															.getUserId(),
													"22007");
										}

										@Override
										public void doCancel() {
											commonDialog.dismiss();
										}
									});
							commonDialog.show();
						}
					});

					// 去支付
					tv_goorder.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Any exception is swallowed and the pay screen simply does not open,
							// for example a non-numeric amount in parseFloat or an empty sub-order
							// list at get(0).
							try {
								payOrders.setWorkType(t.getWorkType());
								payOrders.setOrderAllAmount(Float.parseFloat(t
										.getOrderAllAmount()));
								payOrders.setOrderGroupNumber(t
										.getOrderGroupNumber());
								payOrders.setCreateDate(t.getCreateDate());
								// Name and content come from the first sub-order only.
								payOrders.setOrderName(t.getPayOrderEntityList()
										.get(0).getOrderName());
								payOrders
										.setOrderContent(t
												.getPayOrderEntityList().get(0)
												.getOrderContent());

								Bundle b = new Bundle();
								b.putSerializable("MkPayOrders", payOrders);

								// Started on the host activity with request code 300, so the
								// result goes to the activity's onActivityResult, not this
								// fragment's.
								getActivity().startActivityForResult(
										new Intent(getActivity(),
												PayStyleActivity.class)
												.putExtras(b), 300);
							} catch (Exception e) {
							}
						}
					});

				} else if (orderStatus == -2000 || orderStatus == 2100) {
					tv_deleteorder.setVisibility(View.VISIBLE);
					tv_goorder.setVisibility(View.GONE);

					tv_deleteorder.setText("删除订单");
					tv_deleteorder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final CommonDialog commonDialog = new CommonDialog(
									getActivity(), "提示", "确定删除该订单？", "确定",
									"取消");
							commonDialog
									.setClicklistener(new ClickListenerInterface() {

										@Override
										public void doConfirm() {
											commonDialog.dismiss();
											// onOrderDeleteOk answers a successful delete with a
											// reload.
											mPresenter.deleteOrder(t
													.getOrderGroupNumber(),
													"22004");
										}

										@Override
										public void doCancel() {
											commonDialog.dismiss();
										}
									});
							commonDialog.show();
						}
					});
				} else {
					// Recycled rows must not keep buttons bound to another order
					tv_deleteorder.setVisibility(View.GONE);
					tv_goorder.setVisibility(View.GONE);
				}

				// A tap anywhere on the row opens the detail screen for this order group.
				viewHolder.getConvertView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										OrderDetailActivity.class);
								intent.putExtra("orderGroupNumber",
										t.getOrderGroupNumber());
								getActivity().startActivityForResult(intent, 300);

							}
						});

				// A new child adapter is built on each bind over this order's own sub-order list.
				childadapter = new CommonAdapter<OrderInfo.PayOrderEntity>(
						getActivity(), R.layout.item_childorderfindproduct,
						t.getPayOrderEntityList()) {

					@Override
					public void convert(ViewHolder viewHolderchild,
							OrderInfo.PayOrderEntity s) {
						viewHolderchild.setText(R.id.tv_detail, s
								.getOrderContent().replaceAll("%%", "\n"));
						ImageLoaderUtils
								.display(getContext(), (ImageView) viewHolderchild
										.getView(R.id.iv_picture), s
										.getWorkFileUrl());

						// Child rows open the same detail screen for the parent order t.
						viewHolderchild.getConvertView().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												OrderDetailActivity.class);
										intent.putExtra("orderGroupNumber",
												t.getOrderGroupNumber());
										getActivity()
												.startActivityForResult(intent,
														300);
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
	 * The page number goes up before the request and is rolled back if that load fails.
	 */
	protected void upRefreshData() {
		indexPage++;
		// Example: from page 2 a pull-up requests page 3; if that fails, onLoadFailed sets
		// indexPage back to 2.
		loadingMore = true;
		getData(workType, pageSize, indexPage);
	}

	protected void downRefreshData() {
		indexPage = 1;
		loadingMore = false;
		// The rows are cleared before the request, so the list stays empty until page 1 arrives.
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
		onLoadFailed();
	}

	/**
	 * Shared by all failure paths. The loadingMore guard means a failed page-1 reload does not
	 * drop indexPage to 0, and the pull header is reset in every case.
	 */
	private void onLoadFailed() {
		if (loadingMore) {
			indexPage--;
			loadingMore = false;
		}
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void showOrderData(OrderModel orderModel) {
		// Status 0 appends the page; the four listed statuses log the user out; any other status
		// shows the server's message.
		if (orderModel.getStatus() == 0) {
			orderlist.addAll(orderModel.getData());
			loadingMore = false;

			// The empty image replaces the list only when the whole collected list is empty, not
			// just this page.
			if (orderlist.size() == 0) {
				img_emptyorder.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			} else {
				img_emptyorder.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);

				adapter.notifyDataSetChanged();
			}
			// The pull header is reset whether or not rows exist.
			mPullRefreshListView.onRefreshComplete();
		} else if (orderModel.getStatus() == 2010
				|| orderModel.getStatus() == 2011
				|| orderModel.getStatus() == 2029
				|| orderModel.getStatus() == 2020) {
			onLoadFailed();
			removeUserInfo();
		} else {
			onLoadFailed();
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
		// Appends without checking the status; an empty page adds nothing but still clears
		// loadingMore and resets the header.
		orderlist.addAll(orderModel.getData());
		loadingMore = false;
		adapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getMoreFaild() {
		onLoadFailed();
	}

	@Override
	public void onOrderDeleteOk() {
		downRefreshData();
	}

	@Override
	public void onOrderCancelOk() {
		downRefreshData();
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
		// The null check covers a destroy that happens before initValue has created the presenter.
		if (mPresenter != null) {
			mPresenter.detach();
		}
	}
}
