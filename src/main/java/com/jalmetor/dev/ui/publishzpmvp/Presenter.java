/*
 * Posts a form map to the resume-info endpoint and passes the outcome to an attached
 * PublishZPView. attach must come before submit for results to be shown, and detach clears the
 * view so late replies are dropped. The request runs on an IO thread and both callbacks run on the
 * Android main thread.
 */
package com.jalmetor.dev.ui.publishzpmvp;

import android.support.v4.util.ArrayMap;

import com.jalmetor.dev.bean.BaseBean;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Presenter {
    private PublishZPView view;

    public void attach(PublishZPView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void submit(ArrayMap<String, String> map) {
        RetrofitServiceManager.getInstance()
                .create(PublishZPSer.class).submit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean responseBody) throws Exception {
                        // A reply with a null body is ignored, so the view gets neither callback
                        // in that case.
                        if (view != null && responseBody != null) {
                            view.submitOK(responseBody);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onfald();
                        }
                    }
                });
    }


}
