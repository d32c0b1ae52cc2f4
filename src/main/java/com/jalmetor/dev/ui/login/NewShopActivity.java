/*
 * Hosts a shop web page in the inherited dwebView and links it to native features: sharing, login,
 * customer chat and paying orders through Alipay or WeChat. The page calls methods of the inner
 * shopJSHandler through the bridge. mallPay stores payType and orderNumber in fields,
 * getThridPayData posts request 100, and onSuccess reads the stored payType to start the matching
 * payment SDK. Results go back to the page through its orderInfo script function, with the order
 * number, a status ('1' paid, '0' failed, '2' pending) and a message. Alipay results arrive
 * through mHandler; WeChat results arrive through the broadcast receiver, or through onResume when
 * no broadcast came. The receiver registered in onCreate is unregistered in onDestroy, which also
 * tears down the web view.
 */
package com.jalmetor.dev.ui.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.PayResult;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.UdeskUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * Uses dwebView, url and progress_bar, and the evaluateJavascript, callHandler, setJSInterface and
 * httpPost methods, all inherited from MKWebViewActivity.
 */
public class NewShopActivity extends MKWebViewActivity {

    /**
     * Value of Message.what that the Alipay worker thread posts, so mHandler can tell an Alipay
     * result from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Intent extra key under which startActivity passes the page address.
     */
    public final static String PARAM_URL = "webUrl";
    public final static String PARAM_MODE = "param_mode";
    /**
     * Payment channel taken from the page's "channel" field by mallPay. In onSuccess, 1 selects
     * Alipay and 2 selects WeChat; any other value makes both mallPay and onSuccess do nothing.
     */
    private int payType;
    /**
     * Order number from the latest mallPay call, echoed in every orderInfo call. All result paths
     * share it, so a second mallPay before the first result arrives replaces the number that
     * result reports.
     */
    private String orderNumber;
    /**
     * Created in onCreate; mallPay uses it to check that WeChat is installed, and onSuccess uses
     * it to send the pay request.
     */
    private IWXAPI wxAPI;
    /**
     * Filled by share from the page's JSON, then handed to InviteFriendDialog.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private int Id;
    private String GroupName;
    private String OtherId;
    /**
     * Milliseconds since the epoch at which the most recent page load started, set in
     * onPageStarted.
     */
    private long time;
    /**
     * Share button from the layout. Its click listener is attached only in onPageFinished, so taps
     * before the first page finishes do nothing.
     */
    private TextView mShareTV;


    /**
     * Static helper, not an Activity override: it starts this screen with the page address stored
     * under PARAM_URL.
     */
    public static void startActivity(Context context, String webUrl) {
        Intent intent = new Intent(context, NewShopActivity.class);
        intent.putExtra(PARAM_URL, webUrl);
        context.startActivity(intent);
    }

    /**
     * Each of the four keys is URL-decoded as UTF-8. A missing key yields "" from optString, which
     * decodes to "". For example "a%20b+c" becomes "a b c", because URLDecoder turns '+' into a
     * space. UTF-8 is always supported, so the catch does not trigger in practice. The dialog is
     * created here, so callers on the bridge thread must post this method to the UI thread, as
     * showSharePanel does.
     */
    @Override
    public void share(JSONObject jsonObject) {
        try {
            shareUrl = URLDecoder.decode(jsonObject.optString("shareUrl"), "UTF-8");
            shareTitle = URLDecoder.decode(jsonObject.optString("shareTitle"), "UTF-8");
            shareContent = URLDecoder.decode(jsonObject.optString("shareContent"), "UTF-8");
            shareImg = URLDecoder.decode(jsonObject.optString("shareImg"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new InviteFriendDialog(NewShopActivity.this, shareUrl, shareTitle,shareContent, shareImg, "123", 20).show();
    }

    // 1: WeChat pay request sent and no result yet; 2: result broadcast received
    private int weixinFlg = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat without a result broadcast: report the payment as failed
        if (weixinFlg == 1) {
            evaluateJavascript("orderInfo('" + orderNumber + "','0','支付失败')");
            // Reset so the failure is reported only once. If the result broadcast arrived first,
            // the flag is already 2 and nothing is reported here.
            weixinFlg = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The API object is created and the receiver registered before the page loads, so both
        // exist before any page script can call mallPay.
        wxAPI = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        regisBroadcast();
        shopJSHandler jsHandler = new shopJSHandler();
        // The bridge object is installed before loadUrl so the first page can already call its
        // methods.
        setJSInterface(jsHandler);

        WebSettings settings = dwebView.getSettings();
        // App cache, Web SQL database and DOM storage are enabled so the shop page can keep data
        // locally; LOAD_DEFAULT uses cached resources unless they have expired.
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower value, so each new navigation
                // shows it again.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the alert is handled here. The page's script
                // stays blocked until result.confirm runs in doConfirm.
                final CommonDialog commonDialog = new CommonDialog(NewShopActivity.this, "提示", message, "确定");
                commonDialog.show();
                commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        commonDialog.dismiss();
                        result.confirm();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Every confirm() from the page is answered as cancelled (false) without any
                // dialog being shown.
                result.cancel();
                return true;
            }

        });
        dwebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer with the number. Execution then falls through:
                // "tel:" does not start with "http", so the method returns true and the WebView
                // does not load it.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }

                // The prefix matches both http and https, which load normally. Any other scheme
                // returns true and is dropped.
                boolean isNet = url.startsWith("http");
                if (isNet) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading any page whose certificate check failed.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Calendar calendar = Calendar.getInstance();
                time = calendar.getTime().getTime();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A new listener replaces the old one on every page finish. On tap, it asks the
                // page's commonShareAndriod handler, with no arguments, for a JSON string and
                // shares it. A reply that is not valid JSON is printed and ignored.
                mShareTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callHandler("commonShareAndriod", null, new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                                try {
                                    JSONObject jsonObject = new JSONObject(retValue);
                                    share(jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

            }

        });

        // Loading is asynchronous, so the WebViewClient callbacks run after onCreate returns; by
        // then mShareTV is already assigned.
        dwebView.loadUrl(url);
        mShareTV = findViewById(R.id.tv_jianli);
        mShareTV.setText(R.string.share);
        mShareTV.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the pay request body from the current user, the order, the channel type and the
     * amount, which is passed on as the page's string. The fixed header code and clientType 0 are
     * sent unchanged. The server's answer comes back to onSuccess or onFailed under request code
     * 100.
     */
    public void getThridPayData(String orderNumber, String price, int type) {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> record = new HashMap<>();
        record.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        record.put("orderGroupNumber", orderNumber);
        record.put("payType", type);
        record.put("clientType", 0);
        record.put("orderAmount", price);

        reqBase.setHeader(new ReqHead("22000"));
        reqBase.setBody(JsonUtil.Map2JsonObj(record));
        httpPost(100, "apiPay.action", reqBase);
    }

    @Override
    public <T> void onSuccess(final int requestCode, T arg0) {
        switch (requestCode) {
            // Code 100 is the pay request from getThridPayData; payType still holds the channel
            // set by mallPay.
            case 100:
                final ReqBase resp = (ReqBase) arg0;
                if (payType == 1) {
                    // The serialized data must be longer than 2 characters. This skips an empty
                    // JSON string `""` and an empty object `{}`, both exactly 2 characters long.
                    if (!Tool.isEmpty(resp.getBody().get("data")) && resp.getBody().get("data").toString().length() > 2) {
                        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on
                        // a new thread. Its result string is posted to mHandler, which runs on the
                        // main thread.
                        final Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(NewShopActivity.this);
                                String result = alipay.pay(resp.getBody().get("data").getAsString(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (payType == 2) {
                    try {
                        if (!Tool.isEmpty(resp.getBody().get("data")) && resp.getBody().get("data").toString().length() > 2) {
                            // The WeChat prepay fields arrive as a JSON object. They are read
                            // under the lowercase keys below and copied one by one into PayReq.
                            Map<String, String> resultMap = JsonUtil.jsonToMap(resp.getBody().get("data").toString());
                            if (resultMap == null) {
                                ToastUtil.showShortToast("获取微信支付参数失败！");
                                return;
                            }
                            PayReq req = new PayReq();
                            req.appId = resultMap.get("appid");
                            req.partnerId = resultMap.get("partnerid");
                            req.prepayId = resultMap.get("prepayid");
                            req.nonceStr = resultMap.get("noncestr");
                            req.timeStamp = resultMap.get("timestamp");
                            req.packageValue = resultMap.get("package");
                            req.sign = resultMap.get("sign");
                            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
                            wxAPI.sendReq(req);
                            // Marks a WeChat request as pending. If no result broadcast arrives
                            // before the user returns, onResume reports the payment as failed.
                            weixinFlg = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" is reported as '1', and "8000" as '2' together with a toast.
                    // Any other status, for example "6001", is reported as '0'.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        evaluateJavascript("orderInfo('" + orderNumber + "','1','支付成功')");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showShortToast("支付结果确认中");
                            evaluateJavascript("orderInfo('" + orderNumber + "','2','支付结果确认中')");
                        } else {
                            evaluateJavascript("orderInfo('" + orderNumber + "','0','支付失败')");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        ReqBase resp = (ReqBase) arg0;
        switch (requestCode) {
            case 100:
                evaluateJavascript("orderInfo('" + orderNumber + "','0','下订单失败')");
                break;
            case 200:
                ToastUtil.showShortToast("联系客服失败");
                break;
            case 300:
                ToastUtil.showShortToast("失败");
                break;
            default:
                break;
        }
    }

    /**
     * Opens a one-to-one chat about a product and asks it to send a greeting. uid must be numeric:
     * for example "abc" makes Integer.parseInt throw NumberFormatException.
     */
    public void entryProductConsultationChat(String leanCloudName, String uid, String userName, String goodsName){
        Intent i = new Intent(NewShopActivity.this, ChatActivity.class);
        i.putExtra("talkto", Integer.parseInt(uid));
        i.putExtra("talktoName", userName.length() == 0 ? "" : userName);
        i.putExtra("talkToAccount", leanCloudName);
        i.putExtra("goodsName", goodsName);
        i.putExtra("needSayHello", true);
        startActivity(i);
    }

     /**
      * Methods the page calls by name through the bridge, each taking the call's JSON arguments.
      * JavascriptInterface calls run off the main thread, which is why the UI work here is posted
      * with runOnUiThread.
      */
     class shopJSHandler {

        @JavascriptInterface
        String getToken(JSONObject jsonObject) throws JSONException {
            Map<String, String> map = new HashMap<>();
            map.put("token", AppContext.getInstance().getUserInfo().getToken().getuUID());
            map.put("userId", "" + AppContext.getInstance().getUserInfo().getUserId());
            return JsonUtil.objToJson(map);
        }

        @JavascriptInterface
        String reLogin(JSONObject jsonObject) throws JSONException {
            Intent intent = new Intent(NewShopActivity.this, MrrckLoginActivity.class);
            intent.putExtra("shopType",1);
            startActivity(intent);
            return "";
        }

        @JavascriptInterface
        String backPinTuanActivity(JSONObject jsonObject) throws JSONException {
            Intent backintent = new Intent();
            String address_id = jsonObject.optString("address_id");
            backintent.putExtra("address_id", address_id);
            setResult(2, backintent);
            finish();
            return "";
        }

        @JavascriptInterface
        void showSharePanel(final JSONObject jsonObject) throws JSONException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share(jsonObject);
                }
            });
        }

        @JavascriptInterface
        void toMallCustomer(JSONObject jsonObject) throws JSONException {
            if (AppContext.getInstance().isHasLogined()) {
                UdeskUtil.enterCs(NewShopActivity.this, "62020", "40276");
            } else {
                MrrckLoginActivity.startActivity(NewShopActivity.this);
            }
        }

        @JavascriptInterface
        boolean enterImGroup(JSONObject jsonObject) throws JSONException {
            String id = jsonObject.getString("id");
            String otherId = jsonObject.getString("other_id");
            boolean isSuccess = false;
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(otherId)) {
                return false;
            }
            try {
                isSuccess = true;
                ChatActivity.startActivity(NewShopActivity.this, Integer.parseInt(id), otherId);
            } catch (Exception e) {
                isSuccess = false;
            }
            return isSuccess;
        }

        @JavascriptInterface
        String mallPay(JSONObject jsonObject) throws JSONException {
            payType = jsonObject.optInt("channel");
            orderNumber = jsonObject.optString("data");
            if (payType == 1) {
                getThridPayData(orderNumber, jsonObject.optString("money"), payType);
            } else if (payType == 2) {
                // When WeChat is not installed, no request is sent; a toast is shown and the
                // failure is reported on the UI thread.
                if (wxAPI.isWXAppInstalled()) {
                    getThridPayData(orderNumber, jsonObject.optString("money"), payType);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast("请安装微信客户端！");
                            evaluateJavascript("orderInfo('" + orderNumber + "','0','支付失败')");
                        }
                    });

                }
            }
            return  "";
        }

        @JavascriptInterface
        String toStoreCustomerService(JSONObject jsonObject) throws JSONException {
            if (AppContext.getInstance().isHasLogined()) {
                String leanCloudUserName=jsonObject.optString("leanCloudUserName");
                String userId=jsonObject.optString("userId");
                String nickName=jsonObject.optString("nickName");
                String goodsName=jsonObject.optString("title");
                entryProductConsultationChat(leanCloudUserName,userId,nickName,goodsName);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowLoginDialogUtil.showTipToLoginDialog(NewShopActivity.this);
                    }
                });
            }
            return "";
        }
    }

    /**
     * Listens for two app-defined actions; onDestroy must unregister this receiver.
     */
    private void regisBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.com.jalmetor.dev.action.shop.token");
        intentFilter.addAction("android.com.jalmetor.dev.action.weichat");
        registerReceiver(receiver, intentFilter);
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The token action is matched, but it takes no action.
            if ("android.com.jalmetor.dev.action.shop.token".equals(intent.getAction())) {
            } else if ("android.com.jalmetor.dev.action.weichat".equals(intent.getAction())) {
                // Setting the flag to 2 stops onResume from also reporting a failure. A missing
                // "status" extra defaults to 2, so only an explicit 0 counts as success.
                weixinFlg = 2;
                int resultCode = intent.getIntExtra("status", 2);
                if (resultCode == 0) {
                    evaluateJavascript("orderInfo('" + orderNumber + "','1','支付成功')");
                } else {
                    evaluateJavascript("orderInfo('" + orderNumber + "','0','支付失败')");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first so that no broadcast reaches the closing screen.
        unregisterReceiver(receiver);
        if (dwebView != null) {
            ViewParent parent = dwebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                // The WebView is detached from its parent before destroy, as destroy expects a
                // view that is no longer attached.
                viewGroup.removeView(dwebView);
            }

            // The clients are cleared and a blank page is loaded so that no further callbacks or
            // page scripts run. Then the view is destroyed and the reference is dropped.
            dwebView.setWebChromeClient(null);
            dwebView.setWebViewClient(null);
            dwebView.loadDataWithBaseURL("about:blank", "<html></html>", "text/html", "UTF-8", null);
            dwebView.stopLoading();
            dwebView.destroy();
            dwebView = null;
        }
        super.onDestroy();
    }


}
