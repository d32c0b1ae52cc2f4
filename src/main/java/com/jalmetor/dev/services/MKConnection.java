/*
 * Sends the app's HTTP POST requests through Volley and reports each outcome to an
 * MKConnectionInterface callback, optionally showing a shared loading dialog. Each of the three
 * send methods first checks connectivity, then builds success and error listeners, enqueues a
 * request with a single-attempt 30-second policy, and finally shows the dialog if asked. Every
 * listener dismisses the dialog before doing anything else. httpPost uses an envelope with a
 * header and a possibly compressed body, while httpPost_sc and httpPost_restful parse a
 * status-coded reply. The singleton holds one dialog, its timeout handler and a lazily made
 * request queue, all shared by every caller.
 */
package com.jalmetor.dev.services;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqBaseStr;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.utils.CompressUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.NetworkTools;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.LoadingDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalmetor.dev.volleyextend.StringJsonRSTFulRequest;
import com.jalmetor.dev.volleyextend.StringJsonRequest;

import java.util.HashMap;

/**
 * HTTP 请求
 */
public class MKConnection {
    /**
     * Built eagerly in the static initializer, so the Handler field below binds to the Looper of
     * whichever thread first loads this class.
     */
    private static final MKConnection mConnection = new MKConnection();
    /**
     * Holds at most one dialog; showing a new one first dismisses the old one.
     */
    protected LoadingDialog mProgressDialog;
    boolean isShowProgressDialog = true;

    public static MKConnection getInstance() {
        return mConnection;
    }

    private RequestQueue mRequestQueue;

    /**
     * Created on first use from the application context and reused afterwards. Only
     * httpPost_restful enqueues here; the other two methods send through
     * MyApplication.addToRequestQueue.
     */
    RequestQueue getMReqQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance().getApplicationContext());
        }

        return mRequestQueue;
    }

    public void onErrorResponse(int requestCode, VolleyError error) {
    }

    public void showProgressDialog() {
        showProgressDialog("请稍等...");
    }

    /**
     * Dismissing first keeps a single dialog visible. The dialog cannot be cancelled by the user,
     * so it closes only through dismissProgressDialog, which each listener and the 20-second
     * timeout call.
     */
    public void showProgressDialog(String text) {
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog(MyApplication.getInstance().getBaseContext(), text);
        mProgressDialog.setCancelable(false);
        // Removing the pending timeout on dismiss stops an old timer from closing a later dialog.
        // For example, a dialog dismissed after 5 seconds leaves no runnable set to fire at 20
        // seconds.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (proHandler != null && proRunnable != null) {
                    proHandler.removeCallbacks(proRunnable);
                }
            }
        });
        if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
            try {
                // Any exception from show is printed, and the timeout is then not scheduled.
                mProgressDialog.show();
                // 超时后自动关闭加载框
                proRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                };
                // 20 * 1000 = 20000 ms; after that the dialog closes even if no reply has arrived.
                proHandler.postDelayed(proRunnable, 20 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private Handler proHandler = new Handler();
    private Runnable proRunnable;

    public void dismissProgressDialog() {
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public <T> void httpPost(final Context context, final String tag, String path, ReqBase req, boolean isdialog, final MKConnectionInterface result) {
        // A null context falls back to the application base context, which is used only for the
        // connectivity check.
        final Context localContext = context == null ? MyApplication.getInstance().getBaseContext() : context;
        if (!NetworkTools.isNetworkAvailable(localContext)) {
            ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
            // Without network, onFailed gets the tag "10000" and a null object instead of the
            // caller's tag, and no request is sent.
            result.onFailed("10000", null);
            return;
        }

        // 请求体较长时压缩
        String mreqBody;
        // Compression depends on the length of the body's string form. A body whose toString has
        // 150 characters goes through CompressUtil.CompressBody, while one with 100 or fewer is
        // serialized whole by JsonUtil.objToJson.
        if (!Tool.isEmpty(req.getBody()) && req.getBody().toString().length() > 100) {
            mreqBody = CompressUtil.CompressBody(req);
        } else {
            mreqBody = JsonUtil.objToJson(req);
        }

        Response.Listener<String> successLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                dismissProgressDialog();
                try {
                    ReqBase response = new ReqBase();
                    ReqBaseStr reqStr = (ReqBaseStr) JsonUtil.jsonToObj(ReqBaseStr.class, resp);
                    // The reply is first read as ReqBaseStr to reach its header. Only a zipFlag of
                    // "1" means the body string is compressed and must be decompressed and turned
                    // back into an object; in every other case the whole reply is parsed as
                    // ReqBase.
                    if (Tool.isEmpty(reqStr) || Tool.isEmpty(reqStr.getHeader()) || !"1".equals(reqStr.getHeader().getZipFlag())) {
                        response = (ReqBase) JsonUtil.jsonToObj(ReqBase.class, resp);
                    } else {
                        response.setHeader(reqStr.getHeader());
                        response.setBody(JsonUtil.String2Object(CompressUtil.DecompressBody(reqStr.getBody())));
                    }

                    // A retStatus of "0" means success, and the session id is checked for a double
                    // login before onSuccess runs. Any other status passes the header's retMessage
                    // string to onFailed.
                    if ("0".equals(response.getHeader().getRetStatus())) {
                        MyApplication.getInstance().checkDoubleLoginStatus(response.getHeader().getJsessionId());
                        result.onSuccess(tag, response);
                    } else {
                        result.onFailed(tag, response.getHeader().getRetMessage());
                    }
                } catch (Exception e) {
                    // A parse or callback exception only shows its message as a toast, and neither
                    // callback is called.
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errLis = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissProgressDialog();
                // Used when Volley delivered no response body; otherwise the raw bytes of the
                // error response become the message.
                String string = "local request error";
                try {
                    if (arg0.networkResponse != null && arg0.networkResponse.data != null) {
                        string = new String(arg0.networkResponse.data);
                    }
                    // Unlike the success path, onFailed here gets a ReqRSTFulBase built from that
                    // text, and any exception in this block is swallowed without a callback.
                    ReqRSTFulBase req = ReqRSTFulBase.getLocalFailResponse(string);
                    result.onFailed(tag, req);
                } catch (Exception e) {

                }
            }
        };

        // The caller's path is appended to a fixed base. For example, "user/login.action" becomes
        // .../appAPI/user/login.action, while a leading slash in path would produce a double
        // slash.
        path = "https://api.service.example/mrrck-web/appAPI/" + path;
        StringJsonRequest request = new StringJsonRequest(path, successLis, mreqBody, errLis);
        request.setTag(tag);
        // Volley policy with a 30000 ms timeout, zero retries and a backoff multiplier of 1.0, so
        // each request is tried exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
        // The dialog is shown after enqueueing, and the listeners dismiss it when the reply or
        // error is delivered.
        if (isdialog) {
            showProgressDialog();
        }
    }

    /**
     * Posts paramMap to path, which is used as the full URL with no tag set on the request, and
     * reads a status-coded ReqRSTFulBase reply.
     */
    public <T> void httpPost_sc(final Context context, final String tag, String path, HashMap<String, String> paramMap,
                                boolean isDialog, final MKConnectionInterface result) {
        final Context localContext = context == null ? MyApplication.getInstance().getBaseContext() : context;
        if (!NetworkTools.isNetworkAvailable(localContext)) {
            ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
            result.onFailed("10000", null);
            return;
        }

        Response.Listener<String> successLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String params) {
                dismissProgressDialog();
                // Parsing happens before the try, so only exceptions from the status switch and
                // the callbacks reach the toast handler.
                ReqRSTFulBase req = (ReqRSTFulBase) JsonUtil.jsonToObj(ReqRSTFulBase.class, params);
                try {
                    // Status 0 calls onSuccess. Statuses 2010, 2011, 2020 and 2029 clear the
                    // locally stored user and call neither callback. Any other status passes the
                    // whole parsed object to onFailed.
                    switch (req.getStatus()) {

                        case 0:
                            result.onSuccess(tag, req);
                            break;
                        case 2010:
                        case 2011:
                        case 2020:
                        case 2029:
                            AppContext.getInstance().setLocalUserEmpty();
                            break;
                        default:
                            result.onFailed(tag, req);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errLis = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissProgressDialog();
                String string = "local request error";
                if (arg0.networkResponse != null && arg0.networkResponse.data != null) {
                    string = new String(arg0.networkResponse.data);
                }
                ReqRSTFulBase req = ReqRSTFulBase.getLocalFailResponse(string);
                result.onFailed(tag, req);
            }

        };

        StringJsonRSTFulRequest request = new StringJsonRSTFulRequest(path, paramMap, successLis, errLis);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
        if (isDialog) {
            showProgressDialog();
        }
    }

    /**
     * restful请求，path拼接在接口根地址之后
     */
    public <T> void httpPost_restful(final Context context, final String tag, String path, HashMap<String, String> paramMap, boolean isDialog, final MKConnectionInterface result) {
        // Follows the same flow as httpPost_sc, except that the request is tagged and goes through
        // this class's own queue.
        final Context localContext = context == null ? MyApplication.getInstance().getBaseContext() : context;
        if (!NetworkTools.isNetworkAvailable(localContext)) {
            ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置");
            result.onFailed("10000", null);
            return;
        }
        Response.Listener<String> successLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String params) {
                dismissProgressDialog();
                ReqRSTFulBase req = (ReqRSTFulBase) JsonUtil.jsonToObj(ReqRSTFulBase.class, params);
                try {
                    switch (req.getStatus()) {

                        case 0:
                            result.onSuccess(tag, req);
                            break;
                        case 2010:
                        case 2011:
                        case 2020:
                        case 2029:
                            AppContext.getInstance().setLocalUserEmpty();
                            break;
                        default:
                            result.onFailed(tag, req);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errLis = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissProgressDialog();
                String string = "local request error";
                if (arg0.networkResponse != null && arg0.networkResponse.data != null) {
                    string = new String(arg0.networkResponse.data);
                }
                ReqRSTFulBase req = ReqRSTFulBase.getLocalFailResponse(string);
                result.onFailed(tag, req);
            }

        };

        // path is joined directly after /api, so "/v1/partner/index.action" yields
        // .../mrrck-web/api/v1/partner/index.action; without a leading slash the segments would
        // run together.
        String url = "https://api.service.example/mrrck-web/api" + path;
        StringJsonRSTFulRequest request = new StringJsonRSTFulRequest(url, paramMap, successLis, errLis);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // Enqueued on the lazily built queue from getMReqQueue rather than through the
        // application's queue.
        getMReqQueue().add(request);
        if (isDialog) {
            showProgressDialog();
        }
    }

}
