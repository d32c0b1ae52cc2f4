/*
 * Group-buy activity with its two countdowns and its product list, all read-only.
 */
package com.jalmetor.dev.bean;

import java.util.List;

/**
 * 拼团活动: 距开始和距结束的秒数, 参团的商品
 */
public class FightGroupsBean {

    private long start_time;
    private long end_time;
    private List<FightGroupsProductBean> products;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<FightGroupsProductBean> getProducts() {
        return products;
    }
}
