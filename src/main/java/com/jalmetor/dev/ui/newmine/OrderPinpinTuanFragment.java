/*
 * Shows a paged, pull-to-refresh list of orders for business type 16, where each order row nests a
 * second list of that order's items. initValue attaches a Presenter with this fragment as its
 * OrderView, builds the list and requests page 1, and results come back through the OrderView
 * callbacks, which append into orderlist. Pulling down resets indexPage to 1 and clears orderlist
 * before refetching, and pulling up advances indexPage. Tapping an order row or any of its nested
 * items opens NewShopActivity with the order's detail URL, and onDestroy detaches the Presenter.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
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

/**
 * 订单管理列表碎片类
 */
public class OrderPinpinTuanFragment extends BaseFragment implements View.OnClickListener,OrderView {
    private View lay_view;

    /**
     * Shared with the outer adapter: downRefreshData clears it and the result callbacks append to
     * it, so each change needs notifyDataSetChanged to show.
     */
    private List<OrderModel.OrderInfo> orderlist = new ArrayList<OrderModel.OrderInfo>();

    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter<OrderModel.OrderInfo> adapter;//第一层

    /**
     * Reassigned on every outer row bind, so it holds only the child adapter built most recently.
     */
    private CommonAdapter<OrderModel.OrderInfo.PayOrderEntity> childadapter;//第二层

    private Presenter mPresenter;
    private int workType = 16; // 业务类型  3：招聘抱  16：拼拼团

    /**
     * pageSize and the 1-based indexPage go with every request; indexPage follows the pull
     * gestures and is stepped back by getMoreFaild.
     */
    private int pageSize = 20;
    private int indexPage = 1;
    private ImageView img_emptyorder;
    private MyListView childListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // view is kept for the lookups in initPullListView.
        lay_view = inflater.inflate(R.layout.fragment_orderpinpintuan, null);
        return lay_view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initValue() {
        // The Presenter must be attached before getData runs, because getData calls into it.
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
        // Pull-down restarts from page 1 and pull-up fetches the next page; both paths end in
        // getData.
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
        adapter = new CommonAdapter<OrderModel.OrderInfo>(getActivity(), R.layout.item_orderpinpintuan, orderlist) {
            @Override
            public void convert(ViewHolder viewHolder, final OrderModel.OrderInfo t) {

                viewHolder.setText(R.id.tv_shopname, t.getShopName()+">");
                viewHolder.setText(R.id.tv_orderstatusname, t.getOrderStatusName());
                // total_num is a format string filled with the item count.
                viewHolder.setText(R.id.tv_allnumber, getString(R.string.total_num, t.getAllNumber()));
                viewHolder.setText(R.id.tv_allmoney, t.getOrderAllAmount());
                // An express price of 6 reads "(含邮费¥6)" after the total.
                viewHolder.setText(R.id.tv_postagemoney, "(含邮费¥" + t.getExpressPrice() + ")");

                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with an empty detail URL does nothing when tapped.
                        if (!Tool.isEmpty(t.getOrderDetailUrl())) {
                            startActivity(new Intent(getActivity(), NewShopActivity.class)
                                    .putExtra("webUrl", t.getOrderDetailUrl()));
                        }
                    }
                });

                // A new child adapter over this order's items is built on each bind and set on the
                // row's MyListView, so a recycled row shows the current order's items.
                childadapter = new CommonAdapter<OrderModel.OrderInfo.PayOrderEntity>(getActivity(), R.layout.item_childorderpinpintuan, t.getPayOrderEntityList()){


                    @Override
                    public void convert(ViewHolder viewHolderchild, final OrderModel.OrderInfo.PayOrderEntity s) {

                         // 图片
                        ImageLoaderUtils.display(getActivity(), (ImageView) viewHolderchild.getView(R.id.img_picture), s.getWorkFileUrl());

                        viewHolderchild.setText(R.id.tv_productname, s.getOrderContent());
                        // An empty amount sets the price text to "" so a recycled row drops its
                        // old price; an amount of 39 reads ¥39/件.
                        if (Tool.isEmpty(s.getOrderAmount())) {
                            viewHolderchild.setText(R.id.tv_price,"");
                        } else {
                            viewHolderchild.setText(R.id.tv_price,"\u00A5" + s.getOrderAmount() + "/件");
                        }
                        viewHolderchild.setText(R.id.tv_number,"X"+ s.getNumber());

                        viewHolderchild.getConvertView().setOnClickListener(new View.OnClickListener() {
                           @Override
                            public void onClick(View v) {
                                // A nested item's tap uses the parent order's detail URL captured
                                // from t, not any value from the item.
                                if (!Tool.isEmpty(t.getOrderDetailUrl())) {
                                    startActivity(new Intent(getActivity(), NewShopActivity.class)
                                            .putExtra("webUrl", t.getOrderDetailUrl()));
                                }
                            }
                        });
                    }
                };

                childListView = (MyListView) viewHolder.getView(R.id.mylistview_order);
                childListView.setAdapter(childadapter);


            }


        };
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * Advances the page before requesting; if loading fails, getMoreFaild steps it back so the
     * next pull asks for the same page.
     */
    protected void upRefreshData() {
        indexPage += 1;
        getData(workType, pageSize, indexPage);
    }

    /**
     * Clears the list and refreshes the adapter before the request, so old rows vanish at once and
     * the new page 1 is appended onto an empty list.
     */
    protected void downRefreshData() {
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
    }

    @Override
    public void onOrderCancelOk() {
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
