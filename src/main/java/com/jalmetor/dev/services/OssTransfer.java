/*
 * Singleton that uploads one local file. It builds a multipart request with the file part and a
 * JSON envelope part and sends it through RetrofitServiceManager on an IO thread. It reports back
 * on the main thread: OssUploadedEvent on success, a toast on failure.
 */
package com.jalmetor.dev.services;

import com.google.gson.Gson;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.OssUploadedEvent;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.newmine.mvp.ReqBody;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.UploadImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 图片上传: 把本地文件传到服务器分配的位置 (uploadFileUrl), 传完发 OssUploadedEvent
 */
public class OssTransfer {

	private static final OssTransfer instance = new OssTransfer();

	public static OssTransfer getInstance() {
		return instance;
	}

	/**
	 * @param rdm  发起页面的随机标识
	 * @param type 文件类型 (1 相册图片)
	 * @param url  服务器分配的上传位置
	 */
	public void upload(String path, int rdm, int type, String url) {
		File file = new File(path);
		// OkHttp reads the file only when the request is written, so a missing path fails then and
		// lands in the error consumer.
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
				RequestBody.create(MediaType.parse("multipart/form-data"), file));
		Map<String, Object> slot = new HashMap<String, Object>();
		slot.put("fileType", type);
		slot.put("fileUrl", url);
		ReqBody.Body body = new ReqBody.Body();
		// Requires a logged-in user, since getUserInfo() is dereferenced directly.
		body.setUserId(AppContext.getInstance().getUserInfo().getUserId());
		// The slot map becomes a one-element JSON array string inside the body, such as
		// [{"fileType":1,"fileUrl":"..."}], with keys in HashMap order.
		body.setFileUrlJSONArray(new Gson().toJson(Collections.singletonList(slot)));
		ReqBody req = new ReqBody();
		req.setHeader(new ReqHead("10002"));
		req.setBody(body);
		RequestBody params = RequestBody.create(MediaType.parse("multipart/form-data"), new Gson().toJson(req));
		RetrofitServiceManager.getInstance().create(UploadImage.class).uploads(part, params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseBody>() {
					@Override
					public void accept(ResponseBody responseBody) throws Exception {
						// Any response body counts as success; its content is not inspected.
						Events.post(new OssUploadedEvent());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						ToastUtil.showShortToast("网路异常,请稍后重试");
					}
				});
	}
}
