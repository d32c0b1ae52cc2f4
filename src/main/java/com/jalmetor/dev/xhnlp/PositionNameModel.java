/*
 * Carries the list of PositionInfo a reply holds in data, alongside whatever BaseBean holds;
 * getData returns null until the field is set.
 */
package com.jalmetor.dev.xhnlp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 职位列表应答: data 为可招聘的职位
 */
public class PositionNameModel extends BaseBean {
    private List<PositionInfo> data;

    public List<PositionInfo> getData() {
        return data;
    }
}
