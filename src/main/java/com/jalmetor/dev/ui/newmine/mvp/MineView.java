package com.jalmetor.dev.ui.newmine.mvp;

/**
 * 个人中心的view接口
 */

public interface MineView {

    //接口没有请求到数据
    void faild();
}
