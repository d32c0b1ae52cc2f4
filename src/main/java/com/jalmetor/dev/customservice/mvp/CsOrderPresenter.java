/*
 * Loads one page of a user's orders through MineService, running the request on the IO scheduler
 * and delivering the result on the Android main thread to the attached CsOrderView. The page index
 * picks the callback. Page 1 or lower replaces the list and higher pages append, and failures are
 * split the same way. A view must be attached for results to be shown, and detach clears it so
 * that late responses are dropped.
 */
package com.jalmetor.dev.customservice.mvp;

import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.service.MineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CsOrderPresenter {
    private CsOrderView mView;

    public void attach( CsOrderView csOrderView ) {
        mView = csOrderView;
    }

    public void detach() {
        mView = null;
    }

    /**
     * indexPage is final because both callbacks read it. For example, indexPage 3 leads to
     * addMoreData on success or onMoreFaild on error, while indexPage 1 leads to showOrderData or
     * onFaild. A null response calls nothing.
     */
    public void getOrderData( final int userId, int workType, int pageSize, final int indexPage ) {
        RetrofitServiceManager.getInstance()
                .create( MineService.class )
                .getOrderData( userId, workType, pageSize, indexPage )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<OrderModel>() {
                    @Override
                    public void accept( OrderModel orderModel ) throws Exception {
                        if ( mView != null ) {
                            if ( orderModel != null ) {
                                if ( indexPage > 1 ) {
                                    mView.addMoreData( orderModel );
                                } else {
                                    mView.showOrderData( orderModel );
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        if ( mView != null ) {
                            if ( indexPage > 1 ) {
                                mView.onMoreFaild();
                            } else {
                                mView.onFaild();
                            }

                        }

                    }
                } );

    }
}
