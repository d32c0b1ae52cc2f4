/*
 * Loads home-screen data through RxJava and Retrofit and pushes results to an attached HomeView.
 * getHomeData chains two requests: the banner call runs first and its valid result is held in
 * mBannerModel. Only after the banner call emits is the page-layout call made. That result is
 * merged with the banner, cached statically, saved as JSON and shown. Topic and product loads are
 * single, independent requests. The view may be detached at any time, so each view callback checks
 * homeView for null first.
 */
package com.jalmetor.dev.home.mvp;

import com.alibaba.fastjson.JSON;
import com.jalmetor.dev.home.datacache.HomeDataCache;
import com.jalmetor.dev.home.model.HomeBannerModel;
import com.jalmetor.dev.home.model.HomeProductModel;
import com.jalmetor.dev.home.model.HomeTopModel;
import com.jalmetor.dev.home.model.HomeWrap;
import com.jalmetor.dev.home.service.HomeService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.utils.PreferHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter {

    /**
     * Set by attach and cleared by detach. Requests started before detach still complete, so
     * callbacks read this field and skip the view when it is null.
     */
    private HomeView homeView;

    public void attach(HomeView view) {
        this.homeView = view;
    }

    public void detach() {
        homeView = null;
    }

    /**
     * Last banner that passed validation. It is never cleared, so if a later banner response fails
     * the check, the earlier banner is still merged into the next page.
     */
    private HomeBannerModel mBannerModel;

    /**
     * A banner failure reaches the error consumer, so onFaild is called and the layout request is
     * never sent.
     */
    public void getHomeData() {
        final HomeService api = RetrofitServiceManager.getInstance().create(HomeService.class);
        api.getHomeBannerInfos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //保存数据
                .doOnNext(new Consumer<HomeBannerModel>() {
                    // Runs on the main thread. A response counts only with status 0 and at least
                    // one image; otherwise mBannerModel keeps its previous value.
                    @Override
                    public void accept(final HomeBannerModel homeBannerModel) throws Exception {
                        if (homeBannerModel != null && homeBannerModel.getStatus() == 0 && homeBannerModel.getData() != null && homeBannerModel.getData().size() > 0) {
                            mBannerModel = homeBannerModel;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<HomeBannerModel, ObservableSource<HomeWrap>>() {
                    // Runs after switching back to io, so the second request starts off the main
                    // thread. The banner argument is ignored because it was already saved in
                    // doOnNext.
                    @Override
                    public ObservableSource<HomeWrap> apply(HomeBannerModel homeBannerModel) throws Exception {
                        return api.getHomeCMSInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeWrap>() {
                    // A response with null data is reported as a failure. Otherwise the banner is
                    // attached, the wrapper is stored in HomeDataCache and it is shown.
                    @Override
                    public void accept(final HomeWrap homeWrap) throws Exception {
                        if (homeWrap.getData() != null) {
                            if (mBannerModel != null) {
                                homeWrap.getData().setHomeBannerModel(mBannerModel);
                            }
                            HomeDataCache.homeWrap = homeWrap;
                            // JSON is saved only when a layout list exists. It runs on a plain
                            // thread so encoding and the preference write stay off the main
                            // thread.
                            if (homeWrap.getData().getLayoutElementList() != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PreferHelper.setHomeCmsInfo(JSON.toJSONString(homeWrap));
                                    }
                                }).start();
                            }
                            if (homeView != null) {
                                homeView.showData(homeWrap);
                            }
                        } else {
                            if (homeView != null) {
                                homeView.onFaild();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error from either request ends the chain here.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (homeView != null) {
                            homeView.onFaild();
                        }
                    }
                });
    }

    /**
     * 获取话题
     */
    public void getHomeTopicInfo(int pageNUm,int pageSize) {
        // A pageSize of 0 falls back to 5; for example, getHomeTopicInfo(1, 0) requests page 1
        // with 5 items. The version is always sent as "1".
        HomeService api = RetrofitServiceManager.getInstance().create(HomeService.class);
        api.getHomeTopInfo(pageNUm, pageSize == 0 ? 5 : pageSize, "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeTopModel>() {
                    @Override
                    public void accept(HomeTopModel homeTopModel) throws Exception {
                        // Topics reach the view only when the status is 0.
                        if (homeTopModel != null && homeTopModel.getStatus() == 0 && homeView != null) {
                            homeView.showTopic(homeTopModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are consumed without notifying the view, so a failed topic load
                    // leaves the view unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * 获取商品数据
     */
    public void getHomeProduct(int pn,int ps) {
        // Unlike topics, the product result is passed on without a status check. A failure calls
        // onProductFaild rather than onFaild.
        HomeService api = RetrofitServiceManager.getInstance().create(HomeService.class);
        api.getHomeProductInfo(pn, ps).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeProductModel>() {
                    @Override
                    public void accept(HomeProductModel homeTopModel) throws Exception {
                        if (homeTopModel != null && homeView != null) {
                            homeView.showProduct(homeTopModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (homeView != null) {
                            homeView.onProductFaild();
                        }
                    }
                });
    }
}
