/*
 * Mutable bean that groups an order's identifying, amount, date and status values, each reached
 * only through a plain getter and setter with no checks. The amount and creation date are kept as
 * strings, so any parsing or formatting falls to whoever reads them. String fields start null and
 * int fields start at zero.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单中的按钮model
 */

public class OrderBtnModel {

    //是否是单个订单项的删除
    private int deleteCount;
    //订单编号
    private String orderGroupNumber;

    /**
     * Int code that is stored as given, with no range check.
     */
    private int workType;

    /**
     * Held as a string rather than a number, so it passes through here as text, unchanged.
     */
    private String orderAllAmount;

    private String createDate;

    private String orderName;

    private String orderContent;

    /**
     * Int status code that starts at zero, so an unset status cannot be told apart from a status
     * of 0.
     */
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderGroupNumber() {
        return orderGroupNumber;
    }

    public void setOrderGroupNumber(String orderGroupNumber) {
        this.orderGroupNumber = orderGroupNumber;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getOrderAllAmount() {
        return orderAllAmount;
    }

    public void setOrderAllAmount(String orderAllAmount) {
        this.orderAllAmount = orderAllAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }
}
