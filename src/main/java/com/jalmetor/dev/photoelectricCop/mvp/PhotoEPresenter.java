package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the home-page data and the share data as two separate requests. Each runs on an IO thread
 * and delivers to the attached PhotoEView on the main thread. Both send their failures to the same
 * onError, so the view cannot tell which request failed. Results that come after detach are
 * dropped.
 */
public class PhotoEPresenter {
    private PhotoEView mView;

    public void attach(PhotoEView view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Takes no arguments; the result goes to showData.
     */
    public void getData() {
        RetrofitServiceManager.getInstance().create(PhotoEService.class)
                .getPhotoEHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhotoEModel>() {
                    @Override
                    public void accept(PhotoEModel photoEModel) throws Exception {
                        if (mView != null) {
                            mView.showData(photoEModel);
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

    /**
     * isShow is passed through unchanged to loadShareData so the view can decide whether to show
     * the share UI once the data arrives.
     */
    public void getShareData(final boolean isShow) {
        // The share request always sends the fixed argument 1.
        RetrofitServiceManager.getInstance().create(PhotoEService.class)
                .getHezuoHomeShare(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HezuoShareModel>() {
                    @Override
                    public void accept(HezuoShareModel shareModel) throws Exception {
                        if (mView != null) {
                            mView.loadShareData(shareModel, isShow);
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
