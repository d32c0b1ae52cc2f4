/*
 * Fetches position data for whichever screen is attached, running each request on an IO thread and
 * delivering the result on the Android main thread. The view field is the only shared state.
 * Attach must come before a request, and after detach every reply and error is dropped. Each
 * request checks that the attached view is its own kind before casting it.
 */
package com.jalmetor.dev.xhnlp;

import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class XhnPresenter {
    /**
     * Holds any XhnView. Each request casts it to the view type it needs.
     */
    private XhnView view;

    public void attach(XhnView view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public void getPNameList() {
        RetrofitServiceManager.getInstance().create(Xhnservice.class)
                .getPositionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PositionNameModel>() {
                    @Override
                    public void accept(PositionNameModel positionNameModel) throws Exception {
                        if (null != view) {
                            // Anything that cannot be shown goes to onFaild. For example, a detail
                            // screen attached here gets onFaild from getPNameList.
                            if (view instanceof XhnPNameListView && positionNameModel != null) {
                                ((XhnPNameListView) view).showData(positionNameModel);
                            } else {
                                view.onFaild();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and response-conversion errors both end in onFaild, but only
                        // while a view is attached.
                        if (view != null) view.onFaild();
                    }
                });
    }

    public void getPositionDetail(int positionId) {
        RetrofitServiceManager.getInstance().create(Xhnservice.class)
                .getPositionDetail(positionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PositionDetailModel>() {
                    @Override
                    public void accept(PositionDetailModel positionDetailModel) throws Exception {
                        if (view != null) {
                            // Same checks as getPNameList, made against XhnDetailView.
                            if (view instanceof XhnDetailView && positionDetailModel != null) {
                                ((XhnDetailView) view).showData(positionDetailModel);
                            } else {
                                view.onFaild();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) view.onFaild();
                    }
                });
    }
}
