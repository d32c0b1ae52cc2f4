package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests one page of hot points on an IO thread and passes the HotPointModel with its page index
 * to the attached view on the main thread. After detach, results and errors are dropped.
 */
public class AllHotPointsPresenter {
	private AllHotPointsView view;

	public void attach(AllHotPointsView view) {
		this.view = view;
	}

	public void detach() {
		view = null;
	}

	/**
	 * pageIndex is final because the success callback passes it on to showData.
	 */
	public void getData(final int pageIndex, int pageSize) {
		RetrofitServiceManager.getInstance().create(PhotoEService.class)
				.getHotPoints(pageIndex, pageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HotPointModel>() {
					@Override
					public void accept(HotPointModel homeTopModel) throws Exception {
						if (view != null) {
							view.showData(homeTopModel, pageIndex);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (view != null) {
							view.onError();
						}
					}
				});
	}
}
