/*
 * Fetches the customer-service CMS page through CsService on the IO scheduler and reports to the
 * attached CsView on the main thread. Once detach has cleared the view, responses are dropped
 * without any callback.
 */
package com.jalmetor.dev.customservice.mvp;

import com.jalmetor.dev.customservice.model.CsWrap;
import com.jalmetor.dev.customservice.service.CsService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CsPresenter {
    private CsView csView;

    public void attach( CsView csView ) {
        this.csView = csView;
    }

    public void detach() {
        csView = null;
    }

    public void getData() {
        RetrofitServiceManager
                .getInstance()
                .create( CsService.class )
                .getCsCMSInfo()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<CsWrap>() {
                    @Override
                    public void accept( CsWrap csWrap ) throws Exception {
                        if ( csView != null ) {

                            if ( csWrap != null ) {
                                // Only a response whose data holds a non-empty layout element list
                                // counts as content. A missing data object, a null list or an
                                // empty list all go to onFaild with the server's message instead.
                                if ( csWrap.getData() != null && csWrap.getData().getLayoutElementList() != null && csWrap.getData().getLayoutElementList().size() > 0 ) {
                                    csView.showData( csWrap );
                                } else {
                                    csView.onFaild( csWrap.getMessage() );
                                }
                            } else {
                                // A null wrapper and any request error both report onFaild with a
                                // null message, so the view has to cope with a null text.
                                csView.onFaild( null );
                            }

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        if ( csView != null ) {
                            csView.onFaild( null );
                        }

                    }
                } );

    }
}
