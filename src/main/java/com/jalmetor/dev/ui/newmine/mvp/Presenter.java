/*
 * Issues the personal-centre network requests and routes each result to whichever view interface
 * the attached view implements. Every method creates a MineService call through
 * RetrofitServiceManager, subscribes on the IO scheduler and observes on the Android main thread,
 * so callbacks reach the view on the UI thread. All requests share the single mView field: attach
 * must come before any call, and detach sets it to null so that late results are dropped. Each
 * success path checks instanceof before casting and silently ignores the result when the view
 * lacks that interface. Errors go to MineView.faild unless a paging-failure callback applies.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.google.gson.Gson;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.service.MineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class Presenter {

    /**
     * Held as the base MineView; its concrete type decides which callbacks each request can reach.
     */
    private MineView mView;

    /**
     * Replaces any earlier view, and requests still in flight then report to the new one.
     */
    public void attach(MineView mView){
        this.mView = mView;
    }

    /**
     * Does not dispose subscriptions: pending requests still finish, but their callbacks find
     * mView null and do nothing.
     */
    public void detach(){
        this.mView = null;
    }

    /**
     * Loads one page of the user's posts; indexPage is final so the callbacks can read it to
     * choose between replacing and appending.
     */
    public void getData(int userId, int pageSize, final int indexPage, int activeType){
        RetrofitServiceManager.getInstance().create(MineService.class).getUserBbs(userId,pageSize,indexPage,activeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBbsModel>() {
                    @Override
                    public void accept(UserBbsModel bbsBean) throws Exception {
                        // The BbsView check guards the casts below; a view that is only a MineView
                        // gets no success callback at all.
                        if (mView != null && bbsBean != null && (mView instanceof BbsView)){
                            // Example: indexPage 2 with a BbsView1 appends through addMoreData;
                            // indexPage 2 with a plain BbsView, or indexPage 1 with either,
                            // replaces through showData.
                            if (indexPage > 1 && (mView instanceof BbsView1)){
                                ((BbsView1)mView).addMoreData(bbsBean);
                            }else {
                                ((BbsView)mView).showData(bbsBean);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null){
                            // Mirrors the success rule: a later-page error on a BbsView1 goes to
                            // getMoreFaild, while first-page errors, or views lacking BbsView1, go
                            // to faild.
                            if (indexPage > 1 && (mView instanceof BbsView1)){
                                ((BbsView1) mView).getMoreFaild();
                            }else {
                                // Also reached by views that are not BbsViews at all, since faild
                                // comes from MineView.
                                mView.faild();
                            }
                        }
                    }
                });

    }

    /**
     * Loads one page of orders filtered by workType, using the same replace-or-append rule as
     * getData, keyed on indexPage.
     */
    public void getOrderData(int userId, int workType, int pageSize, final int indexPage){
        RetrofitServiceManager.getInstance().create(MineService.class).getOrderData(userId,workType,pageSize,indexPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderModel>() {
                    @Override
                    public void accept(OrderModel orderModel) throws Exception {
                        if (mView != null && orderModel != null && (mView instanceof OrderView)){
                            // Unlike getData, OrderView itself declares addMoreData, so any page
                            // above 1 appends; page 1 or lower calls showOrderData.
                            if (indexPage > 1){
                                ((OrderView) mView).addMoreData(orderModel);
                            }else {
                                ((OrderView) mView).showOrderData(orderModel);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null){
                            // The OrderView check must come before the cast, since the outer test
                            // only checked mView for null.
                            if (indexPage > 1 && (mView instanceof OrderView)){
                                ((OrderView) mView).getMoreFaild();
                            }else {
                                mView.faild();
                            }
                        }
                    }
                });
    }

    /**
     * Submits the supplement fields and reports back to a SupplementView; flag only picks the
     * callback and is not sent to the service.
     */
    public void getSupplementData(final int flag, int id, String leanCloudUserName, String saveFlag, String nickName, String position, String fileUrlJson){
        RetrofitServiceManager.getInstance().create(MineService.class).getSupplementData(id,leanCloudUserName,saveFlag,nickName,position,fileUrlJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody srcModel) throws Exception {
                        // A null body, or a view that is not a SupplementView, drops the result
                        // silently.
                        if (mView != null && srcModel != null && (mView instanceof SupplementView)){
                            // flag 1 calls showSupplementData; any other value, for example 0 or
                            // 2, calls showSupplementDataAgain.
                            if (flag == 1){
                                ((SupplementView)mView).showSupplementData(srcModel);
                            }else {
                                ((SupplementView)mView).showSupplementDataAgain(srcModel);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error ends in faild whatever the flag was, since no
                        // SupplementView-specific failure callback is used here.
                        if (mView != null){
                            mView.faild();
                        }
                    }
                });
    }

    /**
     * Builds a request envelope with the group number in its body and a header made from
     * businessId, then sends it through doOrderDeleteCancel.
     */
    public void deleteOrder(String groupNumber, String businessId){
        ReqBody reqBody = new ReqBody();
        ReqBody.Body body = new ReqBody.Body();
        body.setOrderGroupNumber(groupNumber);
        reqBody.setBody(body);
        ReqHead reqHead = new ReqHead(businessId);
        reqBody.setHeader(reqHead);
        // The whole envelope is serialised to one JSON string, which is the only argument the
        // service call takes.
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(MineService.class).doOrderDeleteCancel(gson.toJson(reqBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Success is judged only by a non-null body; the body's contents are not
                        // read before onOrderDeleteOk is called.
                        if (mView != null && responseBody != null){
                            if (mView instanceof OrderView){
                                ((OrderView)mView).onOrderDeleteOk();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A delete failure goes through the generic faild, not through any
                        // OrderView callback.
                        if (mView != null){
                            mView.faild();
                        }
                    }
                });
    }

    /**
     * Builds the same envelope as deleteOrder but adds userId to the body, and sends it through
     * the same doOrderDeleteCancel call. The caller's businessId, the body fields and the success
     * callback are all that differ between the two.
     */
    public void cancelOrder(String groupNumber,int userId, String businessId){
        ReqBody reqBody = new ReqBody();
        ReqBody.Body body = new ReqBody.Body();
        body.setOrderGroupNumber(groupNumber);
        body.setUserId(userId);
        reqBody.setBody(body);
        ReqHead reqHead = new ReqHead(businessId);
        reqBody.setHeader(reqHead);
        Gson gson = new Gson();
        RetrofitServiceManager.getInstance().create(MineService.class).doOrderDeleteCancel(gson.toJson(reqBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // As in deleteOrder, a view that is not an OrderView gets nothing on
                        // success but still gets faild on error.
                        if (mView != null && responseBody != null){
                            if (mView instanceof OrderView){
                                ((OrderView)mView).onOrderCancelOk();
                            }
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

    //获取验证码
    public void getCode(String phone){
        // Requests a code for the given phone; the raw body goes to SupplementView.showCodeData
        // without being parsed here.
        RetrofitServiceManager.getInstance().create(MineService.class).getCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (mView != null && responseBody != null  && (mView instanceof SupplementView)){
                            ((SupplementView)mView).showCodeData(responseBody);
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

    //绑定手机号
    public void addPhone(String phone, String validateCode, int id){
        // Sends phone, validateCode and id together; the raw response goes unparsed to
        // SupplementView.showPhone.
        RetrofitServiceManager.getInstance().create(MineService.class).addPhone(phone,validateCode,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (mView != null && responseBody != null  && (mView instanceof SupplementView)){
                            ((SupplementView)mView).showPhone(responseBody);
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


    /**
     * Takes no arguments; the parsed DemandModel goes only to a DemandView, and other views get
     * only failures.
     */
    public void getDemand(){
        RetrofitServiceManager.getInstance().create(MineService.class).getDemand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DemandModel>() {
                    @Override
                    public void accept(DemandModel responseBody) throws Exception {
                        if (mView != null && responseBody != null  && (mView instanceof DemandView)){
                            ((DemandView)mView).showDemang(responseBody);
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

    /**
     * Loads a page of a user's photos; page is final for the callback and decides between
     * replacing and appending, while pageNum is only forwarded.
     */
    public void getPhoto(int userId, int pageNum, final int page){
        RetrofitServiceManager.getInstance().create(MineService.class).getPhoto(userId,pageNum,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewPhotoModel>() {
                    @Override
                    public void accept(NewPhotoModel responseBody) throws Exception {
                        // All three conditions must hold, otherwise the result is dropped with no
                        // callback.
                        if (mView != null && responseBody != null  && (mView instanceof PhotoView)){
                            // Example: page 1 calls showPhoto, page 3 calls showMorePhoto. Unlike
                            // getData, a failed later page still goes to faild, since PhotoView
                            // declares no paging-failure callback.
                            if (page > 1){
                                ((PhotoView)mView).showMorePhoto(responseBody);
                            }else {
                                ((PhotoView)mView).showPhoto(responseBody);
                            }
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

    /**
     * Removes photo id for userId and passes the raw response, unparsed, to showDeletePhoto.
     */
    public void deletePhoto(int userId,int id){
        RetrofitServiceManager.getInstance().create(MineService.class).deletePhoto(userId,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (mView != null && responseBody != null && (mView instanceof PhotoView)){
                            ((PhotoView)mView).showDeletePhoto(responseBody);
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

    /**
     * uploadFileArray is forwarded as one string; the parsed NewPhotoModel that comes back goes to
     * showAddPhoto.
     */
    public void addPhoto(int userId, String uploadFileArray){
        RetrofitServiceManager.getInstance().create(MineService.class).addPhoto(userId,uploadFileArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewPhotoModel>() {
                    @Override
                    public void accept(NewPhotoModel responseBody) throws Exception {
                        if (mView != null && responseBody != null && (mView instanceof PhotoView)){
                            ((PhotoView)mView).showAddPhoto(responseBody);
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

    /**
     * Sends userId, photo id and moduleId; success reaches only a MainPicView. That interface is
     * separate from PhotoView, so a photo screen must implement both to receive this result.
     */
    public void setMainPic(int userId, int id, int moduleId){
        RetrofitServiceManager.getInstance().create(MineService.class).setMainPic(userId,id,moduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (mView != null && responseBody != null && (mView instanceof MainPicView)){
                            ((MainPicView)mView).showMianPic(responseBody);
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

    /**
     * Fetches the resume counters for userId as a NewMineResumeModel for a ResumeInfoView; its
     * inner data may still be null and is passed on unchecked.
     */
    public void getResumeInfo(int userId){
        RetrofitServiceManager.getInstance().create(MineService.class).getResumeInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewMineResumeModel>() {
                    @Override
                    public void accept(NewMineResumeModel responseBody) throws Exception {
                        if (mView != null && responseBody != null && (mView instanceof ResumeInfoView)){
                            ((ResumeInfoView)mView).showResumeInfo(responseBody);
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

    /**
     * Collects the resume with the given id and passes the raw body to a CollectResumeView, with
     * no paging or flag logic.
     */
    public void collectResume(int id){
        RetrofitServiceManager.getInstance().create(MineService.class).collectResume(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody data) throws Exception {
                        if (mView != null && data != null && (mView instanceof CollectResumeView)){
                            ((CollectResumeView)mView).showCollectResume(data);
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
