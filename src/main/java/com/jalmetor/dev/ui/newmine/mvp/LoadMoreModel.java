/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 加载更多
 */

public class LoadMoreModel {
    public LoadMoreModel() {
    }
}
