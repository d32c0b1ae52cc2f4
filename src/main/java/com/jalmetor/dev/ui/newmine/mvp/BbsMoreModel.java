/*
 * Holds one int type value, fixed at construction and only readable afterwards.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 加载更多
 */

public class BbsMoreModel {

    private int type;

    public BbsMoreModel(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
