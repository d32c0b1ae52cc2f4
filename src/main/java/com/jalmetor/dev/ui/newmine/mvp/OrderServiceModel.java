/*
 * Mutable bean that pairs an order group number with an image URL and a text string. All three
 * start null, and the setters accept any value, null included.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单服务model
 */

public class OrderServiceModel {

    private String orderGroupNumber;

    private String picUrl;

    private String textStr;

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOrderGroupNumber() {
        return orderGroupNumber;
    }

    public void setOrderGroupNumber(String orderGroupNumber) {
        this.orderGroupNumber = orderGroupNumber;
    }
}
