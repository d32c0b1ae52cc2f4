/*
 * Holds a single released flag, set once by the constructor and only readable afterwards.
 */
package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 我的发布身份标识
 */

public class BbsTitleModel {

    //是否是已发布
    private boolean released;

    public BbsTitleModel(boolean released) {
        this.released = released;
    }

    public boolean isReleased() {
        return released;
    }
}
