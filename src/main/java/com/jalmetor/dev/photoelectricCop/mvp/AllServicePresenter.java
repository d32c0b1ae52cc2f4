package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches one filtered page of the service-shop list on an IO thread and hands the ServiceModel to
 * the attached view on the main thread. The filters go into the request exactly as given. After
 * detach, replies are ignored.
 */
public class AllServicePresenter {
    private AllServiceView view;

    public void attach(AllServiceView view){
        this.view = view;
    }

    public void detach(){
        view = null;
    }

    /**
     * Unlike the other list presenters, this one does not hand the page index back, so the view
     * must track which page it asked for.
     */
    public void getData(int pageIndex,int pageSize,String demandType,String creditLevel,String cityCode){
        // 服务商列表
        RetrofitServiceManager.getInstance().create(PhotoEService.class)
                .getShopList(pageIndex,pageSize,demandType,creditLevel,cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceModel>() {
                    @Override
                    public void accept(ServiceModel serviceModel) throws Exception {
                        if(view != null){
                            view.showData(serviceModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, network or parsing, reaches the view only as onError, with
                        // no detail.
                        if(view != null){
                            view.onError();
                        }
                    }
                });
    }
}
