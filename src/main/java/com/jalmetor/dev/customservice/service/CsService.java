/*
 * Retrofit declaration of a GET endpoint that returns the customer-service page as an RxJava
 * Observable.
 */
package com.jalmetor.dev.customservice.service;

import com.jalmetor.dev.customservice.model.CsWrap;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CsService {
    //客服CMS
    @GET("/mrrck-web/api/v1/page/customservice.action")
    Observable<CsWrap> getCsCMSInfo();
}
