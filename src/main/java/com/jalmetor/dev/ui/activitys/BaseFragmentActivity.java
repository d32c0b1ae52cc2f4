/*
 * Gives screens a shared page frame and Volley request helpers. onCreate places the subclass
 * layout in the frame's middle area, then calls initView, initValue and bindListener in that
 * order. Each helper enqueues a request on MyApplication's queue and can show a loading dialog.
 * Responses are parsed and passed to the abstract onSuccess or onFailed with the caller's request
 * code. Transport errors reach onFailed with a null result and then onErrorResponse.
 * mProgressDialog, proHandler and proRunnable hold the single loading dialog and its 30-second
 * auto-close timer, which all helpers share.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.FormFileBean;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqBaseStr;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.utils.CompressUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.NetworkTools;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.LoadingDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalmetor.dev.volleyextend.MultiFileRequest;
import com.jalmetor.dev.volleyextend.StringJsonRSTFulRequest;
import com.jalmetor.dev.volleyextend.StringJsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity {

	// 请求码
	public static final int reqCodeOne = 100;
	public static final int reqCodeTwo = 200;
	public static final int reqCodeThree = 300;
	/**
	 * Default used by the three-argument httpPost to decide whether to show the loading dialog;
	 * changed through setShowProgressDialog.
	 */
	boolean isShowProgressDialog = true;
	private LinearLayout mClientLayout;
	protected LoadingDialog mProgressDialog;

	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this has to run before
		// initPageLayout calls setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initPageLayout();
	}

	/**
	 * 初始化页面布局，将子类布局填入中间区域
	 */
	private void initPageLayout() {
		setContentView(R.layout.activity_base);

		mClientLayout = (LinearLayout) findViewById(R.id.middle);
		// A subclass returns -1 from getCurrentLayoutID to keep only the base frame. The child is
		// inflated without a parent, so its root layout params are dropped, and the -1, -1
		// arguments (MATCH_PARENT) make it fill the middle area.
		if (mClientLayout != null && getCurrentLayoutID() != -1) {
			mClientLayout.addView(LayoutInflater.from(getBaseContext())
					.inflate(getCurrentLayoutID(), null), -1, -1); // 宽高填满父布局
		}
		// Runs only after the layout is attached, so subclasses can look up their views in
		// initView.
		initView();
		initValue();
		bindListener();
	}

	public abstract void initView();

	protected abstract int getCurrentLayoutID();

	public interface OnRespListener<T> {
		public void onSuccess(T result);

		public void onFailed(T result);
	}

	/**
	 * RESTful 形式的 POST 请求，不重试
	 * 
	 * @param requestCode
	 * @param path
	 * @param params
	 * @param showdialog
	 * @param <T>
	 */
	public <T> void newhttpPost(final int requestCode, final String path,
			final HashMap<String, String> params, boolean showdialog) {
		// When offline, no request is sent and the callback gets request code 10000 with a null
		// result, not requestCode.
		if (!NetworkTools.isNetworkAvailable(this)) {
			ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
			onFailed(10000, null);
		} else {
			// The joined string is used only for the log line below, with the trailing '&' cut
			// off: {a=1, b=2} logs as a=1&b=2, in HashMap iteration order.
			StringBuffer sb = new StringBuffer();
			for (Object key : params.keySet()) {
				if (key != null) {
					Object value = params.get(key);
					sb.append(key.toString() + "=" + value.toString() + "&");
				}
			}
			LogUtil.d(
					"网络请求参数>" + path + ">>",
					sb.length() > 0 ? sb.toString().substring(0,
							sb.toString().length() - 1) : sb.toString());

			// 成功回调
			final Response.Listener<String> successLis = new Response.Listener<String>() {
				@Override
				public void onResponse(String params) {
					dismissProgressDialog();
					Log.d("000000000", params + "");

					ReqRSTFulBase req = (ReqRSTFulBase) JsonUtil.jsonToObj(
							ReqRSTFulBase.class, params);
					try {

						Log.d("9999999", req + "");
						// Statuses 2020, 2010, 2011 and 2029 show the server message and clear the
						// local user through removeUser, without calling onSuccess or onFailed.
						// Status 0 goes to onSuccess, and any other status goes to onFailed with
						// the parsed object. An exception here, such as from a null req, is caught
						// and its message is shown as a toast.
						switch (req.getStatus()) {
						case 2020:
						case 2010:
						case 2011:
						case 2029:
							ToastUtil.showShortToast(req.getMessage());
							removeUser();
							break;
						case 0:
							onSuccess(requestCode, req);
							break;
						default:
							onFailed(requestCode, req);
							break;
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(e.getMessage());
						e.printStackTrace();
					}
				}
			};

			// 失败回调
			Response.ErrorListener errLis = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissProgressDialog();
					onFailed(requestCode, null);
					BaseFragmentActivity.this.onErrorResponse(requestCode, error);
				}
			};
			StringJsonRSTFulRequest request = new StringJsonRSTFulRequest(path,
					params, successLis, errLis);
			// A 30-second timeout with zero retries, so a failed POST is not resent.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
			MyApplication.getInstance().addToRequestQueue(request);
			if (showdialog)
				showProgressDialog();
		}
	}

	/**
	 * The isShowProgressDialog field decides whether the loading dialog appears.
	 */
	public <T> void httpPost(final int requestCode, final String action,
			ReqBase req) {
		httpPost(requestCode, action, req, isShowProgressDialog);
	}

	public <T> void httpPost(final int requestCode, final String action,
			ReqBase req, boolean showdialog) {
		if (!NetworkTools.isNetworkAvailable(this)) {
			ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
			onFailed(10000, null);
		} else {
			// 成功回调
			final Response.Listener<String> successLis = new Response.Listener<String>() {
				@Override
				public void onResponse(String resp) {
					dismissProgressDialog();
					try {

						ReqBaseStr reqStr = (ReqBaseStr) JsonUtil.jsonToObj(ReqBaseStr.class, resp);
						ReqBase basejson = new ReqBase();
						// The whole response is parsed as ReqBase when it has no ReqBaseStr form,
						// has no header, or has a zipFlag other than "1". Only with zipFlag "1" is
						// the header kept and the body string decompressed and converted back to
						// an object.
						if (Tool.isEmpty(reqStr)) {
							basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
						} else {
							if (Tool.isEmpty(reqStr.getHeader())) {
								basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
							} else {
								//如果 头体有"zipFlag":"1",
								if("1".equals(reqStr.getHeader().getZipFlag()))
								{
									basejson.setHeader(reqStr.getHeader());
									basejson.setBody(JsonUtil.String2Object(CompressUtil
											.DecompressBody(reqStr.getBody()))); 
									LogUtil.d("hlhl","使用数据解压缩");
								}
								else
								{
									basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
								}
							}
						}
						// Only retStatus "0" counts as success, and the session id goes to
						// checkDoubleLoginStatus before onSuccess runs. A parsing exception, such
						// as from a missing header, lands in the catch below with a toast and no
						// callback.
						if ("0".equals(basejson.getHeader().getRetStatus())) {
							MyApplication.getInstance().checkDoubleLoginStatus(
									basejson.getHeader().getJsessionId());
							onSuccess(requestCode, basejson);
						} else {
							onFailed(requestCode, basejson);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(e.getMessage());
						e.printStackTrace();
					}
				}
			};

			// 失败回调
			Response.ErrorListener errLis = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissProgressDialog();
					onFailed(requestCode, null);
					BaseFragmentActivity.this.onErrorResponse(requestCode, error);
				}
			};

			String mreqBody="";
			// A body whose toString is longer than 100 characters is sent through CompressBody,
			// and any other body as plain JSON. A 150-character body is compressed; a
			// 100-character one is not.
			if(!Tool.isEmpty(req.getBody())&&req.getBody().toString().length()>100)
			{
				mreqBody  = CompressUtil.CompressBody(req);
			}
			else
			{
				mreqBody =JsonUtil.objToJson(req);		
			}
			// The endpoint is the fixed API base with action appended; no retry policy is set
			// here.
			StringJsonRequest request = new StringJsonRequest(
					"https://api.app.example/web/appAPI/" + action, successLis, mreqBody, errLis);
			MyApplication.getInstance().addToRequestQueue(request);
			if (showdialog)
				showProgressDialog();
		}
	}
	
	/**
	 * Clears the stored user, shows the logout notice and opens the prompt to log in again.
	 * newhttpPost calls it for the four statuses listed there.
	 */
	public void removeUser() {
		AppContext.getInstance().setLocalUserEmpty();
		ToastUtil
				.showLongToast(getString(R.string.logout_tip));
		ShowLoginDialogUtil.showTipToLoginDialog(this);
	}

	/**
	 * result is a ReqBase from httpPost and uploadFiles, a ReqRSTFulBase from newhttpPost, or the
	 * raw response String from httpGetWithUrltest.
	 */
	public abstract <T> void onSuccess(int requestCode, T result);

	/**
	 * result is the parsed object for a non-success status, or null after a transport error or an
	 * offline check.
	 */
	public abstract <T> void onFailed(int requestCode, T result);
	
	public abstract void initValue();

	public abstract void bindListener();

	/**
	 * get请求
	 */
	public <T> void httpGetWithUrltest(final int requestCode, final String url,
			boolean showdialog, String... params) {
		// Unlike the POST helpers, being offline here only shows a toast and does not call
		// onFailed.
		if (!NetworkTools.isNetworkAvailable(this)) {
			ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
			return;
		}
		// 成功回调
		final Response.Listener<String> successLis = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				dismissProgressDialog();
				// The body is neither parsed nor checked for a status; any HTTP success is passed
				// on as a String.
				onSuccess(requestCode, response);

			}
		};

		// 失败回调
		Response.ErrorListener errLis = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				onFailed(requestCode, null);
				BaseFragmentActivity.this.onErrorResponse(requestCode, error);
			}
		};
		StringRequest request = new StringRequest(url, successLis, errLis);
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		MyApplication.getInstance().addToRequestQueue(request);
		if (showdialog)
			showProgressDialog();

	}

	/***
	 * 上传文件
	 */

	public <T> void uploadFiles(final int requestCode, final String action,
			Map<String, List<FormFileBean>> mapFileBean, ReqBase req,
			boolean show) {

		// 成功回调
		final Response.Listener<String> successLis = new Response.Listener<String>() {
			@Override
			public void onResponse(String resp) {
				dismissProgressDialog();
				try {
					ReqBaseStr reqStr = (ReqBaseStr) JsonUtil.jsonToObj(ReqBaseStr.class, resp);
					ReqBase basejson = new ReqBase();
					if (Tool.isEmpty(reqStr)) {
						basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
					} else {
						if (Tool.isEmpty(reqStr.getHeader())) {
							basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
						} else {
							//如果 头体有"zipFlag":"1",
							if("1".equals(reqStr.getHeader().getZipFlag()))
							{
								basejson.setHeader(reqStr.getHeader());
								basejson.setBody(JsonUtil.String2Object(CompressUtil
										.DecompressBody(reqStr.getBody()))); 
								LogUtil.d("hlhl","使用数据解压缩");
							}
							else
							{
								basejson = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
							}
						}
					}
					if ("0".equals(basejson.getHeader().getRetStatus())) {
						MyApplication.getInstance().checkDoubleLoginStatus(
								basejson.getHeader().getJsessionId());
						onSuccess(requestCode, basejson);
					} else {
						onFailed(requestCode, basejson);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(e.getMessage());
					e.printStackTrace();
				}
			}
		};

		// 失败回调
		Response.ErrorListener errLis = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				onFailed(requestCode, null);
				BaseFragmentActivity.this.onErrorResponse(requestCode, error);
			}
		};
		String mreqBody="";
		if(!Tool.isEmpty(req.getBody())&&req.getBody().toString().length()>100)
		{
			mreqBody  = CompressUtil.CompressBody(req);
		}
		else
		{
			mreqBody =JsonUtil.objToJson(req);		
		}
		// The request JSON is compressed under the same 100-character rule as in httpPost. It
		// travels in a form field named params next to the files in mapFileBean. No connectivity
		// check is made first, and the response is decoded as in httpPost.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("params",mreqBody);
		MultiFileRequest fileRequest = new MultiFileRequest("https://api.app.example/web/appAPI/"
				+ action, errLis, successLis, mapFileBean, paramMap); 
		MyApplication.getInstance().addToRequestQueue(fileRequest);
		if (show)
			showProgressDialog();

	}

	/**
	 * Timeout, network, no-connection, server and auth-failure errors all show the
	 * volley_error_Timeout text; any other error shows volley_error_Other.
	 */
	public void onErrorResponse(int requestCode, VolleyError error) {
		LogUtil.e("volley-ERROR", error.getMessage());
		if (error instanceof TimeoutError) {
			ToastUtil.showShortToast(getResources().getString(
					R.string.volley_error_Timeout));
		} else if (error instanceof NetworkError
				|| error instanceof NoConnectionError) {
			ToastUtil.showShortToast(getResources().getString(
					R.string.volley_error_Timeout));
		} else if (error instanceof ServerError
				|| error instanceof AuthFailureError) {
			ToastUtil.showShortToast(getResources().getString(
					R.string.volley_error_Timeout));
		} else {
			ToastUtil.showShortToast(getResources().getString(
					R.string.volley_error_Other));
		}
	}

	/**
	 * 显示进度框
	 */
	public void showProgressDialog() {
		showProgressDialog("请稍等...");
	}

	private Runnable proRunnable;
	/**
	 * Created with the activity, so the timeout runnable runs on the looper of the thread that
	 * built the activity.
	 */
	private Handler proHandler = new Handler();

	/**
	 * 显示进度框，30 秒后自动关闭
	 * 
	 * @param content
	 */
	public void showProgressDialog(String content) {
		// Closing any earlier dialog first keeps a single loading dialog on screen.
		dismissProgressDialog();
		mProgressDialog = new LoadingDialog(this, content);
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal, whether by hand or by the timer, removes whatever runnable
				// proRunnable holds at that moment.
				if (proHandler != null && proRunnable != null) {
					proHandler.removeCallbacks(proRunnable);
				}
			}
		});
		if (!mProgressDialog.isShowing() && this != null) {
			// If show() throws, for example when the activity window is gone, the error is printed
			// and no timer is scheduled.
			try {
				mProgressDialog.show();

				proRunnable = new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
					}
				};
				// 30 * 1000 ms is 30 seconds, after which the dialog closes even if no response
				// has come.
				proHandler.postDelayed(proRunnable, 30 * 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is already hidden, so every callback can call
		// it without checks.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public boolean isShowProgressDialog() {
		return isShowProgressDialog;
	}

	public void setShowProgressDialog(boolean isShowProgressDialog) {
		this.isShowProgressDialog = isShowProgressDialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here keeps it from outliving the activity's window.
		dismissProgressDialog();
	}
}
