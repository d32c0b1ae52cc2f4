/*
 * Sends a POST with xUtils HttpUtils and passes the asynchronous outcome to an
 * OnHttpRequestListener. A response counts as success only when it is non-null and
 * JsonUtils.checkStringIsNull accepts its result text; the text then goes to onSuccess with code
 * 0. Any other response is routed to onFailure with null arguments. A null listener means the
 * outcome is silently dropped. Two more listener interfaces are declared for callers that need
 * parsed beans.
 */
package com.jalmetor.dev.net.http.datareq;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.utils.JsonUtils;

import java.util.List;

public class HttpRequestUtil {

	/**
	 * 发送一个http post请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param listener
	 */
	public void post(Context context, String url, RequestParams params,
			final OnHttpRequestListener listener) {
		// A new HttpUtils is created per call, so no client settings carry over between posts.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo != null && JsonUtils.checkStringIsNull(responseInfo.result)) {
							if(listener != null) {
								// The code is always 0 here; the body is passed on as the raw
								// string.
								listener.onSuccess(0, responseInfo.result);
							}
						} else {
							// Reuses the failure path with a null exception and message, so
							// listeners must allow both to be null.
							onFailure(null, null);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if(listener != null) {
							listener.onFailure(e, s);
						}
					}
				});
	}

	public interface OnHttpRequestListener {
		void onSuccess(int code, String jsonStr);

		void onFailure(HttpException e, String s);
	}

	public interface OnRequestListener {
		void onRequest(int code, String msg, BaseBean resultBean);
	}
	public interface OnRequestListListener {
		void onRequest(int code, String msg, List<BaseBean> resultList);
	}
}
