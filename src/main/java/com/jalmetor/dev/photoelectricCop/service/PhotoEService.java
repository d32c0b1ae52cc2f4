/*
 * Declares the partner-module HTTP endpoints as a Retrofit interface. Retrofit generates each
 * call, and every method returns an RxJava Observable that emits the parsed response model. The
 * form-encoded POST methods send each @Field argument as a form field in the request body, while
 * the home-page GET takes no parameters. The list endpoints page with indexPage and pageSize, and
 * submitting a comment returns the same model type as the comment list.
 */
package com.jalmetor.dev.photoelectricCop.service;

import com.jalmetor.dev.photoelectricCop.mvp.AllCommentModel;
import com.jalmetor.dev.photoelectricCop.mvp.HezuoShareModel;
import com.jalmetor.dev.photoelectricCop.mvp.HotPointModel;
import com.jalmetor.dev.photoelectricCop.mvp.PhotoEModel;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceDetailModel;
import com.jalmetor.dev.photoelectricCop.mvp.ServiceModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of its base URL and drops
 * any path the base URL carries. Int fields are sent as decimal text, and Retrofit leaves a String
 * field passed as null out of the form.
 */
public interface PhotoEService {

    /**
     * 获取合作分享信息
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/getPartnerShareContent.action")
    Observable<HezuoShareModel> getHezuoHomeShare(@Field("type") int type);

    /**
     * 获取首页数据
     */
    @GET("/mrrck-web/api/v1/partner/index.action")
    Observable<PhotoEModel> getPhotoEHome();

    /**
     * 分页获取热点列表
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/getPostsList.action")
    Observable<HotPointModel> getHotPoints(@Field("indexPage") int indexPage, @Field("pageSize") int pageSize);

    /**
     * 根据筛选条件分页获取服务站列表
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/getShopList.action")
    Observable<ServiceModel> getShopList(@Field("indexPage") int indexPage,
                                         @Field("pageSize") int pageSize,
                                         @Field("type") String type,
                                         @Field("creditLevel") String creditLevel,
                                         @Field("cityCode") String cityCode
    );

    /**
     * 根据id获取服务站的详情
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/getShopDetail.action")
    Observable<ServiceDetailModel> getServiceDetail(@Field("id") int id);

    // 分页获取服务站评论列表
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/getMoreShopComment.action")
    Observable<AllCommentModel> getAllComment(@Field("indexPage") int indexPage ,@Field("pageSize") int pageSize,@Field("shopId") int shopId);

    // 提交评论
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/partner/addShopComment.action")
    Observable<AllCommentModel> addComment(@Field("userId") int userId, @Field("shopId") int shopId,
                                           @Field("comment") String comment,@Field("starLevel") int starLevel,
                                           @Field("parentId") int parentId, @Field("indexPage") int indexPage,
                                           @Field("pageSize") int pageSize);

}
