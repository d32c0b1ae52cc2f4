/*
 * Retrofit declaration of a form-encoded POST whose map entries become form fields, answered as a
 * BaseBean stream.
 */
package com.jalmetor.dev.ui.publishzpmvp;

import android.support.v4.util.ArrayMap;

import com.jalmetor.dev.bean.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PublishZPSer {
    @FormUrlEncoded
    @POST("/mrrck-web/api/resumeCenter/v1/addResumeNeedInfo.action")
    Observable<BaseBean> submit(@FieldMap ArrayMap<String, String> options);
}
