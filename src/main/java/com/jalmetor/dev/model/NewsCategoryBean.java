/*
 * Serializable news channel that can nest. containCategoryList holds child channels of the same
 * type, forming a tree for grouped listings. userId, sortNo and cityCode are write-only here: they
 * have setters but no getters.
 */
package com.jalmetor.dev.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯频道: 我的频道 (带排序和城市), 全部频道的分组里是它下面的频道; categoryId 为 -1 的是本地频道
 */
public class NewsCategoryBean implements Serializable {

    /**
     * A fixed version id, so stored serialized objects keep loading after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    private int userId;
    private String sortNo;
    private String cityCode;
    private List<NewsCategoryBean> containCategoryList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<NewsCategoryBean> getContainCategoryList() {
        return containCategoryList;
    }
}
