/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 发布记录为空的时候
 */

public class BbsEmptyModel {
    public BbsEmptyModel() {
    }
}
