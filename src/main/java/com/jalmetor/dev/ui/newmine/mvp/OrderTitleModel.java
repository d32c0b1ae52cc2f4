/*
 * Mutable bean of string and int values that describe an order's header, each behind a plain
 * getter and setter. Nothing here is validated: every string starts null and the work type starts
 * at zero, so readers must handle both.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单title model
 */

public class OrderTitleModel {

    //是否是进行中还是已结束
    private String orderState;
    //命令字
    private String link;

    /**
     * Kept apart from link, and the setters store either one without checking its form.
     */
    private String orderDetailUrl;

    private int workType;

    private String orderGroupNumber;

    private String title;

    private String productImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getOrderGroupNumber() {
        return orderGroupNumber;
    }

    public void setOrderGroupNumber(String orderGroupNumber) {
        this.orderGroupNumber = orderGroupNumber;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
