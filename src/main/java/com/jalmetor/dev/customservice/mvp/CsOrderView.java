/*
 * Callbacks a screen implements to receive first and appended order pages, and their failures.
 */
package com.jalmetor.dev.customservice.mvp;

import com.jalmetor.dev.ui.newmine.mvp.OrderModel;

public interface CsOrderView {
    void showOrderData(OrderModel orderModel);
    void addMoreData(OrderModel orderModel);
    void onFaild();
    void onMoreFaild();
}
