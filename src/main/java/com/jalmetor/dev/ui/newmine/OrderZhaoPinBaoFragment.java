/*
 * Shows a paged, pull-to-refresh list of orders for business type 3, with action buttons on each
 * order chosen by its status. initValue attaches a Presenter with this fragment as its OrderView,
 * builds the list and requests page 1; pull gestures reset or advance indexPage, and the OrderView
 * callbacks append results into orderlist. Rows with status 1000 offer cancel and pay, rows with
 * -2000 or 2100 offer delete, and other rows show no buttons. Cancel and delete ask for
 * confirmation in a dialog and then go through the Presenter, and a successful cancel or delete
 * reloads the list from page 1. Paying fills the shared payOrders object and opens
 * PayStyleActivity, and tapping a row opens OrderDetailActivity, both for request code 300 on the
 * host activity.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.decoration.OrderDetailActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理列表碎片类
 */
public class OrderZhaoPinBaoFragment extends BaseFragment implements View.OnClickListener,OrderView {
    private View lay_view;

    /**
     * Shared with the outer adapter: downRefreshData clears it and the result callbacks append to
     * it, so each change needs notifyDataSetChanged to show.
     */
    private List<OrderModel.OrderInfo> orderlist = new ArrayList<OrderModel.OrderInfo>();

    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter<OrderModel.OrderInfo> adapter;

    private Presenter mPresenter;
    private int workType = 3; // 业务类型  3：招聘抱  16：拼拼团

    private int pageSize = 20;
    /**
     * pageSize and the 1-based indexPage go with every request; indexPage follows the pull
     * gestures and is stepped back by getMoreFaild.
     */
    private int indexPage = 1;
    private ImageView img_emptyorder;
    /**
     * One instance serves every pay tap; each tap overwrites the six fields it sets before placing
     * the object in the Bundle.
     */
    private PayOrderGroupEntity payOrders = new PayOrderGroupEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // view is kept for the lookups in initPullListView.
        lay_view = inflater.inflate(R.layout.fragment_orderzgaopinbao, null);
        return lay_view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initValue() {
        // The Presenter must be attached before getData, and the cancel and delete callbacks below
        // also use it.
        mPresenter = new Presenter();
        mPresenter.attach(this);

        initPullListView();
        getData(workType,pageSize,indexPage);
    }

    /**
     * 列表数据
     */
    private void initPullListView() {
        img_emptyorder = (ImageView) lay_view.findViewById(R.id.img_emptyorder);

        mPullRefreshListView = (PullToRefreshListView) lay_view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉和下拉
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                upRefreshData();
            }

        });
        // Binds one order per row from orderlist, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<OrderModel.OrderInfo>(getActivity(), R.layout.item_orderzhaopinbao, orderlist) {
            @Override
            public void convert(ViewHolder viewHolder, final OrderModel.OrderInfo t) {

                // The picture and detail text come from the first entry of the order's
                // PayOrderEntity list, so that list must not be empty or get(0) throws.
                ImageLoaderUtils.display(getContext(), (ImageView) viewHolder.getView(R.id.iv_picture), t.getPayOrderEntityList().get(0).getWorkFileUrl());
                // Each "%%" in the name or content becomes a line break, so "A%%B" shows A and B
                // on two lines.
                viewHolder.setText(R.id.tv_ordername, t.getOrderName().replaceAll("%%", "\n"));
                viewHolder.setText(R.id.tv_detail, t.getPayOrderEntityList().get(0).getOrderContent().replaceAll("%%", "\n"));
                viewHolder.setText(R.id.tv_onstatus, t.getOrderStatusName());
                viewHolder.setText(R.id.tv_allmoney, t.getOrderAllAmount());

                int orderStatus = t.getOrderStatus();
                TextView tv_deleteorder = (TextView) viewHolder.getView(R.id.tv_deleteorder);
                TextView tv_goorder = (TextView) viewHolder.getView(R.id.tv_goorder);
                // Each branch sets the visibility of both buttons, because recycled rows would
                // otherwise keep the buttons of an earlier order.
                if (orderStatus == 1000) {
                    tv_deleteorder.setVisibility(View.VISIBLE);
                    tv_goorder.setVisibility(View.VISIBLE);
                    tv_deleteorder.setText("取消订单");
                    tv_goorder.setText("去支付");

                    // 取消订单
                    tv_deleteorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is final so its callbacks can dismiss it; the request is
                            // sent only on confirm.
                            final CommonDialog commonDialog = new CommonDialog(getActivity(), "提示", "确定取消该订单？", "确定", "取消");
                            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    // 取消订单
                                    commonDialog.dismiss();
                                    // Sends the group number, the user id and a fixed code;
                                    // onOrderCancelOk then reloads the list.
                                    mPresenter.cancelOrder(t.getOrderGroupNumber(), AppContext.getInstance()
                                            .getUserInfo().getUserId(), "22007");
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
                    tv_goorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            payOrders.setWorkType(t.getWorkType());
                            // The amount string is parsed as a float, so a non-numeric value
                            // throws NumberFormatException here.
                            payOrders.setOrderAllAmount(Float.parseFloat(t.getOrderAllAmount()));
                            payOrders.setOrderGroupNumber(t.getOrderGroupNumber());
                            payOrders.setCreateDate(t.getCreateDate());
                            // The name and content sent to payment come from the first
                            // PayOrderEntity, while the row title uses the order's own name.
                            payOrders.setOrderName(t.getPayOrderEntityList().get(0).getOrderName());
                            payOrders.setOrderContent(t.getPayOrderEntityList().get(0).getOrderContent());
                            Bundle b = new Bundle();
                            b.putSerializable("MkPayOrders", payOrders);
                            // Started through the host activity, so the result for request code
                            // 300 goes to the activity's onActivityResult, not this fragment's.
                            getActivity().startActivityForResult(new Intent(getActivity(), PayStyleActivity.class)
                                    .putExtras(b), 300);

                        }
                    });


                } else if (orderStatus == -2000 ||
                        orderStatus == 2100) {
                    // Only the delete button is shown, and the pay button is hidden.
                    tv_deleteorder.setVisibility(View.VISIBLE);
                    tv_goorder.setVisibility(View.GONE);
                    tv_deleteorder.setText("删除订单");

                    tv_deleteorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CommonDialog commonDialog = new CommonDialog(getActivity(), "提示", "确定删除该订单？", "确定", "取消");
                            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // 删除订单
                                    commonDialog.dismiss();
                                    // Delete sends the group number and a fixed code, without the
                                    // user id that cancel sends.
                                    mPresenter.deleteOrder(t.getOrderGroupNumber(), "22004");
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
                    // Hidden buttons take no taps, so listeners left from an earlier bind cannot
                    // fire.
                    tv_deleteorder.setVisibility(View.GONE);
                    tv_goorder.setVisibility(View.GONE);
                }


                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen by order group number, also with request code
                        // 300 on the host activity.
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderGroupNumber", t.getOrderGroupNumber());
                        getActivity().startActivityForResult(intent, 300);
                    }
                });


            }


        };
        mPullRefreshListView.setAdapter(adapter);
    }

    protected void upRefreshData() {
        // Advances the page before requesting; if loading fails, getMoreFaild steps it back so the
        // next pull asks for the same page.
        indexPage += 1;
        getData(workType, pageSize, indexPage);
    }

    protected void downRefreshData() {
        // Clears the list and refreshes the adapter before the request, so old rows vanish at once
        // and the new page 1 is appended onto an empty list.
        indexPage = 1;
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
        // Stops the refresh indicator so the gesture can be repeated; the list and indexPage stay
        // as they were.
        ToastUtil.showShortToast(getString(R.string.net_exception));
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void showOrderData(OrderModel orderModel) {
        // Status 0 appends the returned orders, and the empty image replaces the list only if
        // orderlist is still empty after that. Four other statuses log the user out, and any other
        // status shows the server's message.
        if (orderModel.getStatus() == 0) {
            orderlist.addAll(orderModel.getData());
            if (orderlist.size() == 0) {
                img_emptyorder.setVisibility(View.VISIBLE);
                mPullRefreshListView.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
            } else {
                img_emptyorder.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            }
        } else if (orderModel.getStatus() == 2010 || orderModel.getStatus() == 2011
                || orderModel.getStatus() == 2029 || orderModel.getStatus() == 2020) {
            removeUserInfo();
        } else {
            ToastUtil.showShortToast(orderModel.getMessage());
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 清空用户信息
     */
    private void removeUserInfo() {
        // Clears the stored user first, then shows the logout toast and login dialog and finishes
        // the host activity, so getActivity() must not be null here.
        AppContext.getInstance().setLocalUserEmpty();
        ToastUtil.showLongToast(getActivity().getString(R.string.logout_tip));
        ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
        getActivity().finish();
    }

    @Override
    public void addMoreData(OrderModel orderModel) {
        // Appends a further page without the status check that showOrderData makes.
        orderlist.addAll(orderModel.getData());
        adapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
    }


    @Override
    public void getMoreFaild() {
        // Reverts the step from upRefreshData; a failed load of page 3 leaves indexPage at 2.
        indexPage -= 1;
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onOrderDeleteOk() {
        // A successful delete reloads the list from page 1, so pages loaded earlier are dropped
        // and must be pulled again.
        downRefreshData();
    }

    @Override
    public void onOrderCancelOk() {
        // A successful cancel reloads from page 1 in the same way, so the row's new status and
        // buttons are shown.
        downRefreshData();
    }


    public void getData(int workType, int pageSize, int indexPage) {
        // Uses the logged-in user's id from AppContext, so a user must be stored when this runs.
        mPresenter.getOrderData(AppContext.getInstance().getUserInfo().getUserId(), workType, pageSize, indexPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null if initValue never ran.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
