/*
 * Retrofit endpoints for the position list and detail. Each returns an RxJava Observable that
 * XhnPresenter subscribes to.
 */
package com.jalmetor.dev.xhnlp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Xhnservice {
    @GET("/mrrck-web/api/v1/resuemPosi/list.action")
    Observable<PositionNameModel> getPositionList();

    /**
     * The detail is fetched with a form-encoded POST that sends the position id as the "id" field.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/resuemPosi/detail.action")
    Observable<PositionDetailModel> getPositionDetail(@Field("id") int id);

}
