/*
 * Hands a HomeWrap to bus subscribers. The wrap is fixed in the constructor and exposed only
 * through the getter.
 */
package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.home.model.HomeWrap;

/**
 * @Description: 首页下拉获取的宣传图数据
 */

public class HomeCmsInfoEvent {

    private HomeWrap wrap;

    public HomeCmsInfoEvent(HomeWrap wrap) {
        this.wrap = wrap;
    }

    public HomeWrap getWrap() {
        return wrap;
    }
}
