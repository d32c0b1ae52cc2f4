/*
 * Declares the Retrofit endpoints for logging in by phone code, WeChat or QQ and for requesting a
 * phone code, each a form-encoded POST returning an RxJava Observable of the parsed reply.
 */
package com.jalmetor.dev.ui.loginService;

import com.jalmetor.dev.bean.BaseBean;
import com.jalmetor.dev.ui.loginmvp.UserModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/loginMobile.action")
    Observable<UserModel> onPhoneLogin(
                                  @Field("phone") String phone,
                                  @Field("validateCode") String validateCode,
                                  @Field("longitude") String longitude,
                                  @Field("latitude") String latitude);

    /**
     * 微信登陆
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/loginWeixin.action")
    Observable<UserModel> onWeChatLogin(
            @Field("openId") String openId,
            @Field("longitude") String longitude,//经度
            @Field("latitude") String latitude,//纬度
            @Field("sex") String sex,//性别
            @Field("nickName") String nickName,//名称 昵称
            @Field("thirdPicUrl") String thirdPicUrl,//第三方登陆头像
            @Field("unionid") String unionid
    );

    /**
     * qq登陆
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/loginQQ.action")
    Observable<UserModel> onQQLogin(
            @Field("openId") String openId,
            @Field("longitude") String longitude,//经度
            @Field("latitude") String latitude,//纬度
            @Field("sex") String sex,//性别
            @Field("nickName") String nickName,//名称 昵称
            @Field("thirdPicUrl") String thirdPicUrl//第三方登陆头像
    );

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/mrrck-web/api/v1/user/getValidateCode.action")
    Observable<BaseBean> getValiCode(@Field("phone") String phone);

}
