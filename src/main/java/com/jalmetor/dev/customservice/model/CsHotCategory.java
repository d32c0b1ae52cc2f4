/*
 * UI row model that pairs a section title with hot-question categories taken straight from CsWrap.
 * It neither copies nor limits the list it is given, so any cap must be applied by the caller.
 */
package com.jalmetor.dev.customservice.model;

import java.util.List;

/**
 * 客服页热门问题的分类行: 标题与最多五个分类
 */
public class CsHotCategory {

	private String title;
	private List<CsWrap.Data.HotQuestion.Category> categoryList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<CsWrap.Data.HotQuestion.Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CsWrap.Data.HotQuestion.Category> categoryList) {
		this.categoryList = categoryList;
	}
}
