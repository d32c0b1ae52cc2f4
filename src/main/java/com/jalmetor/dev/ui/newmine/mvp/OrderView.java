/*
 * Order screen contract; Presenter routes first-page data, appended pages, paging failures and
 * delete or cancel success here.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单界面接口
 */

public interface OrderView extends MineView {

    void showOrderData(OrderModel orderModel);

    void getMoreFaild();

    void addMoreData(OrderModel orderModel);

    //删除订单成功
    void onOrderDeleteOk();

    //取消订单成功
    void onOrderCancelOk();
}
