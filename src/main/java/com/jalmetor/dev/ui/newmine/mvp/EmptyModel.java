/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 订单空数据
 */

public class EmptyModel {
    public EmptyModel() {
    }
}
