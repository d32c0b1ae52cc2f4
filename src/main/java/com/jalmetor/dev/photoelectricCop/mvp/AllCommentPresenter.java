/*
 * Loads a page of a shop's comments, or posts a new comment and gets a page back, and sends either
 * result to an attached AllCommentView. Each request runs on an IO thread and its result arrives
 * on the main thread. attach must come before the result arrives, and detach drops the view so
 * late results go nowhere.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AllCommentPresenter {
    /**
     * Null before attach and after detach; every callback checks it before use.
     */
    private AllCommentView mView;

    public void attach(AllCommentView view){
        mView = view;
    }

    public void detach(){
        mView =null;
    }

    /**
     * indexPage is final so the success callback can pass back the page it asked for, letting the
     * view tell a first page from a later one.
     */
    public void getData(final int indexPage,int pageSize,int shopId){
        RetrofitServiceManager.getInstance().create(PhotoEService.class)
                .getAllComment(indexPage,pageSize,shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllCommentModel>() {
                    @Override
                    public void accept(AllCommentModel allCommentModel) throws Exception {
                        // A result that arrives after detach is dropped.
                        if(mView != null){
                            mView.showData(allCommentModel,indexPage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView != null){
                            mView.onError();
                        }
                    }
                })         ;
    }

    /**
     * Posts the comment and the paging arguments in one call; the reply is treated like getData's,
     * a comment page shown for indexPage.
     */
    public void addComment(int userId,int shopId,String comment,int starLeave,int parentId,final int indexPage,int pageSize){
        RetrofitServiceManager.getInstance().create(PhotoEService.class)
                .addComment(userId,shopId,comment,starLeave,parentId,indexPage,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllCommentModel>() {
                    @Override
                    public void accept(AllCommentModel allCommentModel) throws Exception {
                        if(mView != null){
                            mView.showData(allCommentModel,indexPage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView != null){
                            mView.onError();
                        }
                    }
                });
    }
}
