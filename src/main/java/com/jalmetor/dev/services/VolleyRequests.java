/*
 * Static helpers that send Volley requests for a Host page and route each outcome back by
 * requestCode. Each entry point except upload first checks connectivity, then builds a request
 * with a success listener and hands it to send. send sets a 30-second, no-retry policy, queues the
 * request on the app's queue and optionally shows the progress dialog. Success listeners dismiss
 * the dialog and decode the reply into onSuccess or onFailed. The shared error listener dismisses
 * the dialog, reports onFailed with null and shows a toast.
 */
package com.jalmetor.dev.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.bean.FormFileBean;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqBaseStr;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.utils.CompressUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.NetworkTools;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.volleyextend.MultiFileRequest;
import com.jalmetor.dev.volleyextend.StringJsonRSTFulRequest;
import com.jalmetor.dev.volleyextend.StringJsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 另一版页面基类 (ui.activitys.BaseActivity, ui.fragments.BaseFragment) 的请求: 和 ui/activitys/BaseFragmentActivity
 * 的同名方法一样, 结果按请求码回调宿主的 onSuccess / onFailed.
 */
public class VolleyRequests {

	public static final String APP_API = "https://api.app.example/web/appAPI/";
	public static final String REST_API = "https://api.service.example/mrrck-web/api";

	/** 请求的宿主页面 */
	public interface Host {
		<T> void onSuccess(int requestCode, T result);

		<T> void onFailed(int requestCode, T result);

		void showProgressDialog();

		void dismissProgressDialog();

		/**
		 * Called when a RESTful reply carries one of the status codes listed in restful();
		 * onSuccess and onFailed are not called in that case.
		 */
		void removeUser();
	}

	private static boolean offline(Context context, Host host) {
		if (!NetworkTools.isNetworkAvailable(context)) {
			ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
			// Offline failure reports requestCode 10000 with a null result, not the caller's code,
			// so hosts have to handle 10000 separately.
			host.onFailed(10000, null);
			return true;
		}
		return false;
	}

	private static void send(Host host, Request<String> request, boolean showdialog) {
		// A 30-second timeout with zero retries and backoff multiplier 1, so Volley never resends
		// a request on its own.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		MyApplication.getInstance().addToRequestQueue(request);
		if (showdialog) {
			// The dialog appears after queueing, and the listeners dismiss it once a reply or
			// error arrives.
			host.showProgressDialog();
		}
	}

	private static Response.ErrorListener errors(final Context context, final Host host, final int requestCode) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				host.dismissProgressDialog();
				host.onFailed(requestCode, null);
				onError(context, error);
			}
		};
	}

	public static void onError(Context context, VolleyError error) {
		LogUtil.e("volley-ERROR", String.valueOf(error.getMessage()));
		// Timeout, network, connection, server and auth errors share one toast; any other
		// VolleyError gets the other one.
		if (error instanceof TimeoutError || error instanceof NetworkError || error instanceof NoConnectionError
				|| error instanceof ServerError || error instanceof AuthFailureError) {
			ToastUtil.showShortToast(context.getString(R.string.volley_error_Timeout));
		} else {
			ToastUtil.showShortToast(context.getString(R.string.volley_error_Other));
		}
	}

	/** RESTful 表单 POST, 应答 {status,message,data} */
	public static void restful(final Context context, final Host host, final int requestCode, String url,
			HashMap<String, String> params, boolean showdialog) {
		if (offline(context, host)) {
			return;
		}
		Response.Listener<String> success = new Response.Listener<String>() {
			@Override
			public void onResponse(String resp) {
				host.dismissProgressDialog();
				ReqRSTFulBase req = JsonUtil.jsonToObj(ReqRSTFulBase.class, resp);
				try {
					// Status 0 is success. The listed codes show the server message and call
					// removeUser, and any other status goes to onFailed with the parsed reply.
					switch (req.getStatus()) {
					case 2020:
					case 2010:
					case 2011:
					case 2029:
						ToastUtil.showShortToast(req.getMessage());
						host.removeUser();
						break;
					case 0:
						host.onSuccess(requestCode, req);
						break;
					default:
						host.onFailed(requestCode, req);
						break;
					}
				} catch (Exception e) {
					// Exceptions from parsing or from the host callbacks end here, leaving the
					// host with only a toast and no callback.
					ToastUtil.showShortToast(e.getMessage());
					e.printStackTrace();
				}
			}
		};
		send(host, new StringJsonRSTFulRequest(url, params, success, errors(context, host, requestCode)), showdialog);
	}

	/** {header,body} 报文 POST 到 appAPI/action, 长报文压缩 */
	public static void envelope(final Context context, final Host host, final int requestCode, String action, ReqBase req,
			boolean showdialog) {
		if (offline(context, host)) {
			return;
		}
		send(host, new StringJsonRequest(APP_API + action, envelopeListener(host, requestCode), body(req),
				errors(context, host, requestCode)), showdialog);
	}

	/** 带文件的 {header,body} 报文: 表单字段 params 加文件 */
	public static void upload(final Context context, final Host host, final int requestCode, String action,
			Map<String, List<FormFileBean>> files, ReqBase req, boolean showdialog) {
		// The envelope goes as one form field named params next to the files; no connectivity
		// check precedes this request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("params", body(req));
		send(host, new MultiFileRequest(APP_API + action, errors(context, host, requestCode),
				envelopeListener(host, requestCode), files, params), showdialog);
	}

	/** GET, 原样交回应答字符串 */
	public static void get(final Context context, final Host host, final int requestCode, String url, boolean showdialog) {
		if (!NetworkTools.isNetworkAvailable(context)) {
			ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
			// Offline here only shows a toast; the host gets no onFailed.
			return;
		}
		Response.Listener<String> success = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				host.dismissProgressDialog();
				// Passes on the raw response string, unparsed.
				host.onSuccess(requestCode, response);
			}
		};
		send(host, new StringRequest(url, success, errors(context, host, requestCode)), showdialog);
	}

	/** 商城表单 POST: 成功交回应答字符串; 服务器拒绝时交回它的应答 ({"msg":...}) */
	public static void shop(final Context context, final Host host, final int requestCode, String url,
			HashMap<String, String> params, boolean showdialog) {
		if (offline(context, host)) {
			return;
		}
		Response.Listener<String> success = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				host.dismissProgressDialog();
				host.onSuccess(requestCode, response);
			}
		};
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				host.dismissProgressDialog();
				// A server error with a body passes that body to onFailed as a UTF-8 string and
				// skips the generic toast. Only errors without a body fall back to onError.
				if (error.networkResponse != null && error.networkResponse.data != null) {
					try {
						host.onFailed(requestCode, new String(error.networkResponse.data, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				} else {
					host.onFailed(requestCode, null);
					onError(context, error);
				}
			}
		};
		send(host, new StringJsonRSTFulRequest(url, params, success, error), showdialog);
	}

	private static String body(ReqBase req) {
		// If the body's toString() is longer than 100 characters, the envelope is compressed by
		// CompressUtil; shorter or empty bodies go as plain JSON.
		if (!Tool.isEmpty(req.getBody()) && req.getBody().toString().length() > 100) {
			return CompressUtil.CompressBody(req);
		}
		return JsonUtil.objToJson(req);
	}

	private static Response.Listener<String> envelopeListener(final Host host, final int requestCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String resp) {
				host.dismissProgressDialog();
				try {
					ReqBaseStr reqStr = JsonUtil.jsonToObj(ReqBaseStr.class, resp);
					ReqBase basejson;
					// A zipFlag of "1" marks the body as a compressed string, which is
					// decompressed and rebuilt into a ReqBase. Otherwise the whole reply is parsed
					// directly.
					if (reqStr != null && reqStr.getHeader() != null && "1".equals(reqStr.getHeader().getZipFlag())) {
						basejson = new ReqBase();
						basejson.setHeader(reqStr.getHeader());
						basejson.setBody(JsonUtil.String2Object(CompressUtil.DecompressBody(reqStr.getBody())));
					} else {
						basejson = JsonUtil.jsonToObj(ReqBase.class, resp);
					}
					// retStatus "0" is success. The header's session id goes to
					// checkDoubleLoginStatus before onSuccess runs.
					if ("0".equals(basejson.getHeader().getRetStatus())) {
						MyApplication.getInstance().checkDoubleLoginStatus(basejson.getHeader().getJsessionId());
						host.onSuccess(requestCode, basejson);
					} else {
						host.onFailed(requestCode, basejson);
					}
				} catch (Exception e) {
					// A reply without a header, or with a body that cannot be decoded, ends here;
					// the host then gets only a toast.
					ToastUtil.showShortToast(e.getMessage());
					e.printStackTrace();
				}
			}
		};
	}
}
