/*
 * Retrofit declarations for the home module. Each method returns an RxJava Observable, so callers
 * choose their own schedulers. Relative paths resolve against the client's base URL. Form posts
 * send either a single params field or a map of fields.
 */
package com.jalmetor.dev.home.service;

import android.support.v4.util.ArrayMap;

import com.jalmetor.dev.bean.CustomerEntityWrap;
import com.jalmetor.dev.bean.DBVersion;
import com.jalmetor.dev.bean.GroupEntityWrap;
import com.jalmetor.dev.bean.UpdateWrap;
import com.jalmetor.dev.home.model.GroupNimModel;
import com.jalmetor.dev.home.model.HomeBannerModel;
import com.jalmetor.dev.home.model.HomeProductModel;
import com.jalmetor.dev.home.model.HomeTopModel;
import com.jalmetor.dev.home.model.HomeWrap;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {

    @GET("/mrrck-web/api/v1/banner/info.action")
    Observable<HomeBannerModel> getHomeBannerInfos();

    /**
     * The fixed query values are part of the path, so this call takes no arguments.
     */
    @GET("/mrrck-web/api/v1/page/layouts.action?deviceType=app&requestPage=index")
    Observable<HomeWrap> getHomeCMSInfo();

    /**
     * The caller supplies the version; HomePresenter always sends "1".
     */
    @GET("/mrrck-web/api/v1/posts/topics.action")
    Observable<HomeTopModel> getHomeTopInfo(@Query("nextPageNum") int nextPageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("version") String version);

    @GET("/mrrck-web/api/v1/customerServiceInfo/getCustomServiceUserInfo.action")
    Observable<CustomerEntityWrap> getCustomerEntitys();

    /**
     * Map entries are sent as form fields. The raw ResponseBody is returned for the caller to
     * parse.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/startdiagram/version.action")
    Observable<ResponseBody> getLaunchAd(@FieldMap ArrayMap<String, String> params);

    /**
     * A full URL in the annotation replaces the base URL, so this request goes to a different host
     * from the others.
     */
    @GET("https://backend.example:8080/app/home/getGoods")
    Observable<HomeProductModel> getHomeProductInfo(@Query("page") int page, @Query("count") int count);

    /**
     * The type value is fixed in the path, so every call asks for the same kind of version record.
     */
    @GET("/mrrck-web/api/v1/dbVersion/getAppDbVersion.action?type=1")
    Observable<DBVersion> getDBVersion();

    @GET("/mrrck-web/api/v2/version/clientVersionInfo.action?devType=1")
    Observable<UpdateWrap> checkUpdate();

    /**
     * Three methods post to this same endpoint. The params string decides which action runs, and
     * each method maps the reply to a different type.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/appAPI/apiGroup.action")
    Observable<GroupNimModel> getGroupList(@Field("params") String params);

    @FormUrlEncoded
    @POST("/mrrck-web/appAPI/apiGroup.action")
    Observable<GroupEntityWrap> getGroupInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("/mrrck-web/appAPI/apiGroup.action")
    Observable<ResponseBody> deleteCustomerGroup(@Field("params") String params);

    /**
     * Unlike the three calls above, group creation sends its values as separate form fields taken
     * from the map.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/group/createGroup.action")
    Observable<GroupEntityWrap> createGroup(@FieldMap ArrayMap<String, String> paramsMap);

}
