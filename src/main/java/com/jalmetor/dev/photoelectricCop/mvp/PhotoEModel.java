/*
 * Home-page response as one flat list of items. Sections are recovered by grouping the items on
 * getType(), not by their position in the list. There are no setters, so values come only through
 * reflection on the field names.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 合作首页 (partner/index): 各栏目条目, type 1 横幅, 2 分类, 3 分析, 4 热点
 */
public class PhotoEModel extends BaseBean {
    private List<ItemInfo> data;

    public List<ItemInfo> getData() {
        return data;
    }

    public static class ItemInfo {
        private int type;
        private String name;
        private String clientFileUrl;
        private String linkUrl;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getClientFileUrl() {
            return clientFileUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
