/*
 * Holds a single list of ChatGroupEntity; the getter returns and the setter stores the same list
 * reference, with no copy and no null check.
 */
package com.jalmetor.dev.model;

import java.util.List;

/**
 * 全国地域群 请求参数
 */
@SuppressWarnings("unused")
public class JsonBodyBean {
    private List<ChatGroupEntity> provinceGroupList;

    public List<ChatGroupEntity> getProvinceGroupList() {
        return provinceGroupList;
    }

    public void setProvinceGroupList(List<ChatGroupEntity> provinceGroupList) {
        this.provinceGroupList = provinceGroupList;
    }
}
