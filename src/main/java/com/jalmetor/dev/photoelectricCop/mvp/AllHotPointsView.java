package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Gets hot-point pages, with their index, or an error.
 */
public interface AllHotPointsView {
	public void showData(HotPointModel hotPointModel,int pageIndex);

	public void onError();
}
