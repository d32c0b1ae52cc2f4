/*
 * Fetches one person's info over the network and delivers it to an attached PersonInfoView. The
 * request runs on the IO scheduler and its result arrives on the Android main thread. attach must
 * come before getData, and detach clears the view so that a late callback does nothing.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.service.MineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PersonInfoPresenter {

    private PersonInfoView mView;

    public void attach(PersonInfoView infoView){
        mView = infoView;
    }

    public void detach(){
        mView = null;
    }

    public void getData(int myid,int otherid,String longitude,String latude){
        RetrofitServiceManager.getInstance().create(MineService.class).getPersonInfo(myid,otherid,longitude,latude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo srcModel) throws Exception {
                        // A null result is dropped without calling faild, so the view then gets
                        // neither callback.
                        if (mView != null && srcModel != null){
                            mView.showData(srcModel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null){
                            mView.faild();
                        }
                    }
                });
    }

}
