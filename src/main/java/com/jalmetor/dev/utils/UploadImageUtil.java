/*
 * Uploads a local image file together with a JSON description of the user's images. Both public
 * overloads go through doUpload. It wraps the file as a multipart part named file and builds a
 * ReqBody with header code 10002, the current user id and the serialized SrcModel data. It then
 * posts both parts through the UploadImage service. The call runs on the IO scheduler and its
 * result arrives on the main thread, where success posts an UploadOkEvent and any error shows a
 * toast.
 */
package com.jalmetor.dev.utils;

import com.google.gson.Gson;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UploadOkEvent;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.mvp.ReqBody;
import com.jalmetor.dev.ui.newmine.mvp.SrcModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadImageUtil {

    public static void uploadImage(String path, String originJson) {
        doUpload(path, originJson, false, null);
    }

    public static void uploadImage(String path, SrcModel originSrc, boolean updateUseravantar) {
        doUpload(path, null, updateUseravantar, originSrc);
    }

    /**
     * One SrcModel source is used: originSrc when non-null, otherwise originJson parsed by Gson;
     * if both are null, Gson returns null for the null string and getData throws before any
     * request is made.
     */
    private static void doUpload(String path, String originJson, final boolean updateUseravantar, SrcModel originSrc) {
        // The path is not checked here; OkHttp reads the file only when the request body is
        // written, so a missing file reaches the error consumer.
        File file = new File(path);
        // 创建 RequestBody，用于封装 请求RequestBody
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        //创建请求体
        ReqBody reqbody = new ReqBody();
        ReqBody.Body body1 = new ReqBody.Body();
        body1.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        Gson gson = new Gson();
        SrcModel srcModel;
        if (originSrc == null)
            srcModel = gson.fromJson(originJson, SrcModel.class);
        else
            srcModel = originSrc;
        // The data list is first turned into a JSON string and handed to the body in that form,
        // then the whole ReqBody is serialized again below.
        body1.setFileUrlJSONArray(gson.toJson(srcModel.getData()));
        reqbody.setBody(body1);

        ReqHead reqHead = new ReqHead("10002");
        reqbody.setHeader(reqHead);

        RequestBody params = RequestBody.create(MediaType.parse("multipart/form-data"), gson.toJson(reqbody));
        RetrofitServiceManager.getInstance()
                .create(UploadImage.class)
                .uploads(body, params)
                //订阅步骤：
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The response body is not read; reaching this consumer alone counts as
                        // success, and the event carries the updateUseravantar flag through to
                        // subscribers.
                        UploadOkEvent uploadOkEvent = new UploadOkEvent();
                        uploadOkEvent.setUpdateUserAvantar(updateUseravantar);
                        Events.post(uploadOkEvent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShortToast("网路异常,请稍后重试");
                    }
                });
    }
}
