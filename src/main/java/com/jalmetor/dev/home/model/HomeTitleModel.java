/*
 * Mutable title row for a home section. showBtn defaults to false, so the button stays hidden
 * unless it is set.
 */
package com.jalmetor.dev.home.model;

/**
 * 首页分区标题行; showBtn 时显示 "换一批"
 */
public class HomeTitleModel {

	private String title;
	private boolean showBtn;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShowBtn() {
		return showBtn;
	}

	public void setShowBtn(boolean showBtn) {
		this.showBtn = showBtn;
	}
}
