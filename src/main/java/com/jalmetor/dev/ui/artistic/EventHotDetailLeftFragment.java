/*
 * Hosts a DSBridge WebView that shows the event page whose address arrives in the fragment's "url"
 * argument, and lets that page call back into the app. initValue finds the WebView, installs the
 * JS dialog and navigation handlers, registers JSHandler as the bridge object, loads the page and
 * then applies the WebSettings. Bridge calls from the page fetch city and user data, open other
 * screens, or start a pay-order request through httpPost. That request's reply comes back through
 * onSuccess and opens PayStyleActivity. Switching to the "my resources" view is routed through the
 * Handler field, which casts the host activity to EventHotDetail.
 */
package com.jalmetor.dev.ui.artistic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

@SuppressLint("NewApi")
public class EventHotDetailLeftFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {
    private View layout_view;
    private DWebView dwebView;
    /**
     * Page address from the arguments; it is also the reference host that navigation is compared
     * against.
     */
    private String url;
    private WebSettings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_eventhotdetailleft,null);
        return layout_view;
    }

    @Override
    public void initValue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static WebView setting, so it turns on remote debugging for every WebView
            // in the process even though the field is not yet assigned.
            dwebView.setWebContentsDebuggingEnabled(true);
        }
        url = getArguments().getString("url");

        dwebView = (DWebView) layout_view.findViewById(R.id.webview);
        // Page alerts and confirms are answered at once without showing any dialog.
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                // Cancelling makes a JavaScript confirm() call always return false.
                result.cancel();
                return true;
            }
        });

        // This must stay after the findViewById above, because setJSInterface silently does
        // nothing while dwebView is null.
        setJSInterface(new JSHandler());

        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme not starting with "http", such as "tel:123", is consumed here and is
                // not loaded anywhere.
                final boolean b = !url.startsWith("http");
                if (b) {
                    return true;
                }
                // 其他网站的页面交给浏览器打开，用户信息接口只留给本赛事页面所在的网站
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(EventHotDetailLeftFragment.this.url).getHost())) {
                    // For example, if the page is on a.com, a link to b.com/x is handed to an
                    // external viewer and the WebView stays on the current page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Links on the same host fall through to the default handling and load inside the
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        dwebView.loadUrl(url);
        // Settings such as the fixed user agent and the no-cache mode are applied after loadUrl
        // has been issued.
        setAgent();
    }

    @Override
    public <T> void onSuccess(int requestCode, T data) {
        ReqBase resp = (ReqBase) data;
        switch (requestCode) {
            case 100:
                // Responses whose "data" is empty or at most two characters long, such as "{}" or
                // "[]", are treated as a failure to get the order.
                if (Tool.isEmpty(resp.getBody().get("data"))
                        || resp.getBody().get("data").toString().length() <= 2) {
                    ToastUtil.showShortToast("获取订单信息失败！");
                } else {
                    PayOrderGroupEntity payOrdergroup = (PayOrderGroupEntity) JsonUtil
                            .jsonToObj(PayOrderGroupEntity.class, resp
                                    .getBody().get("data").toString());
                    Bundle b = new Bundle();
                    b.putSerializable("MkPayOrders", payOrdergroup);
                    // Request code 300 identifies the return from the payment screen.
                    startActivityForResult(new Intent(getActivity(), PayStyleActivity.class).putExtras(b),
                            300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed pay-order request has no handler here, so the page receives no feedback.
     */
    @Override
    public <T> void onFailed(int requestCode, T data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
    /**
     * Methods the page can call through DSBridge; each receives the page's JSON argument, and a
     * missing "msg" key throws JSONException.
     */
    final class JSHandler {
        @JavascriptInterface
        String callNativeSync(JSONObject arg) throws JSONException{
            return arg.getString("msg") + "［syn call］";
        }
        String testSync(JSONObject arg) throws JSONException{
            return arg.getString("msg") + "［syn call］";
        }
        @JavascriptInterface
        void callNativeASync(JSONObject arg, CompletionHandler handler) throws JSONException{
            // The async variant returns its answer through the CompletionHandler instead of a
            // return value.
            handler.complete(arg.getString("msg") + " [asyn call]");
        }

        @JavascriptInterface
        String toMatchListVC(JSONObject arg) throws JSONException{
            //跳转至全部赛事
            startActivity(new Intent(getActivity(), AllEventActivity.class));
            return "";
        }
        @JavascriptInterface
        String toMatchSourceListVC(JSONObject arg) throws JSONException{
            //跳我的参赛资源--切换到我的
            Message message = new Message();
            // Bridge methods do not run on the UI thread, so the fragment switch is posted to the
            // Handler field rather than done here.
            message.what = 1;
            handler.sendMessage(message);
            return "";
        }

        @JavascriptInterface
        String toMatchPlayVC(JSONObject arg) throws JSONException{
            ToastUtil.showShortToast("跳播放");
            return "";
        }

        @JavascriptInterface
        String getCityInfo(JSONObject arg) throws JSONException{
            //获取当前城市及用户信息
            Map<String, String> map = new HashMap<>();
            map.put("cityCode", MyApplication.cityCode);
            map.put("cityName",  MyApplication.cityName);
            // The user's id and token are required to be present; the id is turned into a string
            // by concatenating it with "".
            map.put("userId", AppContext.getInstance().getUserInfo().getUserId()+"");
            map.put("token", AppContext.getInstance().getUserInfo().getToken().getuUID());
            return JsonUtil.objToJson(map);
        }

        @JavascriptInterface
        String toPayVc(JSONObject arg) throws JSONException{
            //请求订单信息，成功后跳转支付页面
            String orderGroupNumber = arg.optString("orderGroupNumber");
            // If "orderGroupNumber" is absent, optString yields "" and the request is still sent.
            ReqBase req = new ReqBase();
            Map<String, Object> maporder = new HashMap<String, Object>();
            maporder.put("orderGroupNumber", orderGroupNumber);
            req.setHeader(new ReqHead("22006"));
            req.setBody(JsonUtil.Map2JsonObj(maporder));
            // Code 100 is the key that onSuccess matches to handle the reply.
            httpPost(100,"apiPay.action",req);
            return "";
        }
    }

    /**
     * Has no effect if called before dwebView is assigned in initValue.
     */
    public void setJSInterface(final Object object) {
        if (dwebView != null) {
            dwebView.setJavascriptInterface(object);
        }
    }

    private void setAgent() {
        settings = dwebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Every load bypasses the cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Replaces the whole default user agent string with this fixed value.
        settings.setUserAgentString("mrrck_android");

    }


    /**
     * Invokes a handler that the page registered on the JavaScript side of DSBridge, ignoring any
     * result.
     */
    public void callHandler(String method, Object[] args) {
        dwebView.callHandler(method, args);
    }

    /**
     * Same call, but the page's return value is delivered to the OnReturnValue callback.
     */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        dwebView.callHandler(method, args, handler);
    }

    @SuppressLint("NewApi")
    public void evaluateJavascript(String script) {
        dwebView.evaluateJavascript(script);
    }

    /**
     * Created when the fragment is constructed, so messages run on the looper of that thread
     * rather than on the bridge's thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes the hosting activity is EventHotDetail; any other host would throw
            // ClassCastException.
            switch (msg.what) {
                case 1: // 切换到我的参赛资源
                    ((EventHotDetail)(getActivity())).showMyworksOrCollect(false);
                    break;
                default:
                    break;
            }
        };

    };


}
