/*
 * Declares the HTTP calls behind the order, resume count, user info, posts, photo, demand,
 * validation code, order action and phone screens. Retrofit turns each method into a request.
 * @FormUrlEncoded with @Field or @FieldMap sends a form body, and each call returns an RxJava
 * Observable that emits the reply parsed to the given type. Calls typed ResponseBody hand back the
 * raw reply, so parsing is left to the subscriber.
 */
package com.jalmetor.dev.ui.newmine.service;

import android.support.v4.util.ArrayMap;

import com.jalmetor.dev.bean.UserInfoEditResult;
import com.jalmetor.dev.ui.newmine.mvp.DemandModel;
import com.jalmetor.dev.ui.newmine.mvp.NewMineResumeModel;
import com.jalmetor.dev.ui.newmine.mvp.NewPhotoModel;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.ui.newmine.mvp.UserBbsModel;
import com.jalmetor.dev.ui.newmine.mvp.UserInfo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MineService {

    /**
     * Like every path here it starts with a slash, so Retrofit resolves it against the host root
     * of the base URL and drops any path part the base URL has.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/order/findOrderList.action")
    Observable<OrderModel> getOrderData(@Field("userId") int userId, @Field("workType") int workType, @Field("pageSize") int pageSize, @Field("indexPage") int indexPage);

    @FormUrlEncoded
    @POST("/mrrck-web/api/resumeCenter/i/v1/resumeCount.action")
    Observable<NewMineResumeModel> getResumeInfo(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/mrrck-web/api/i/v1/user/findUserInfo.action")
    Observable<UserInfo> getPersonInfo(@Field("id") int id, @Field("userId") int userId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/posts/findPostsList.action")
    Observable<UserBbsModel> getUserBbs(@Field("userId") int userId, @Field("pageNum") int pageNum, @Field("page") int page, @Field("activeFlag") int isForMine);

    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/updateUserInfo.action")
    Observable<UserInfoEditResult> updateUserInfo(@FieldMap ArrayMap<String, String> map);

    /**
     * The query dataType=1 is fixed in the path, so every call sends the same value.
     */
    @GET("/mrrck-web/api/v1/position/getPositionList.action?dataType=1")
    Observable<ResponseBody> getPositionList();

    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/userattachment/findPersonalPhotoList.action")
    Observable<NewPhotoModel> getPhoto(@Field("userId") int userId, @Field("pageNum") int pageNum, @Field("page") int page);

    @FormUrlEncoded
    @POST("/mrrck-web/api/i/v1/userattachment/deletePersonalPhoto.action")
    Observable<ResponseBody> deletePhoto(@Field("userId") int userId, @Field("id") int id);

    @FormUrlEncoded
    @POST("/mrrck-web/api/company/i/v1/setPhotoCover.action")
    Observable<ResponseBody> setMainPic(@Field("userId") int userId, @Field("id") int id, @Field("moduleId") int module);

    @FormUrlEncoded
    @POST("/mrrck-web/api/i/v1/userattachment/addPersonalPhoto.action")
    Observable<NewPhotoModel> addPhoto(@Field("userId") int userId, @Field("uploadFileArray") String uploadFileArray);

    @GET("/mrrck-web/api/v1/user/findManagementNeed.action")
    Observable<DemandModel> getDemand();

    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/getValidateCode.action")
    Observable<ResponseBody> getCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/mrrck-web/appAPI/apiPay.action")
    Observable<ResponseBody> doOrderDeleteCancel(@Field("params") String params);

    @FormUrlEncoded
    @POST("/mrrck-web/api/resumeCollect/i/v1/setResumeUpdateFlag.action")
    Observable<ResponseBody> collectResume(@Field("id") int id);

    /**
     * The name argument is sent as leanCloudUserName and url as fileUrlJson; the other fields go
     * out under their own names.
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/i/v1/user/makeUserInfo.action")
    Observable<ResponseBody> getSupplementData(@Field("id") int id, @Field("leanCloudUserName") String name, @Field("saveFlag") String saveFlag, @Field("nickName") String nickName, @Field("position") String position, @Field("fileUrlJson") String url);

    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/updateUserAddPhoneByUserId.action")
    Observable<ResponseBody> addPhone(@Field("phone") String phone, @Field("validateCode") String code, @Field("id") int id);
}
