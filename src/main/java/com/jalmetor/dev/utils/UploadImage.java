/*
 * Retrofit service for image upload: one multipart POST sends a file part plus a params part and
 * returns the raw response body as an RxJava Observable.
 */
package com.jalmetor.dev.utils;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadImage {

    /**
     * The annotation holds an absolute URL, which Retrofit uses in place of the service's base
     * URL.
     */
    @Multipart
    @POST("https://upload.example/file_upload/fileUpload/apiUpload.action")
    Observable<ResponseBody> uploads(@Part MultipartBody.Part file, @Part("params") RequestBody params);
}
