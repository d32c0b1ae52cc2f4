package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the detail of one service shop by id on an IO thread and delivers it to the attached
 * view on the main thread, or reports onError. After detach, results are dropped.
 */
public class ServiceDetailPresenter {
	private ServiceDetailView mView;

	public void attach(ServiceDetailView serviceDetailView) {
		mView = serviceDetailView;
	}

	public void detach() {
		mView = null;
	}

	/**
	 * id is sent to getServiceDetail as it is, and the reply does not carry it back.
	 */
	public void getData(int id) {
		RetrofitServiceManager.getInstance().create(PhotoEService.class)
				.getServiceDetail(id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ServiceDetailModel>() {
					@Override
					public void accept(ServiceDetailModel serviceDetailModel) throws Exception {
						if (mView != null) {
							mView.showData(serviceDetailModel);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (mView != null) {
							mView.onError();
						}
					}
				});
	}

}
