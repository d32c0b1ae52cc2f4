/*
 * Shows one web page in a bridge-enabled DWebView and lets that page open a native event detail
 * screen. initValue reads the url argument, installs dialog handling and the JSHandler bridge
 * object, loads the page, then applies the web settings. The page calls toMatchDetailVC through
 * the bridge, which checks the address and starts EventHotDetail.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class EventOrganizerDetailLeftFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {


    private View layout_view;
    private DWebView dwebView;
    private WebSettings settings;
    /**
     * Page address from the fragment arguments; EventOrganizerDetail supplies it under the url
     * key.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_eventorganizerdetailleft, null);
        return layout_view;
    }


    @Override
    public void initValue() {
        // Arguments must be set before this runs; the url can still be null if the key is absent.
        url = getArguments().getString("url");

        dwebView = (DWebView) layout_view.findViewById(R.id.webview);
        // alert() is acknowledged silently and every confirm() in the page returns false, with no
        // dialog shown.
        dwebView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });
        // Must follow the lookup, since setJSInterface does nothing while dwebView is null.
        setJSInterface(new JSHandler());
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http(s) schemes are swallowed
                boolean ret = true;
                if (url.startsWith("http")) {
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }

        });

        // The load starts before setAgent runs, so the settings are applied after the first load
        // has begun.
        dwebView.loadUrl(url);
        setAgent();

    }


    @Override
    public <T> void onSuccess(int requestCode, T data) {

    }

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

    public void setJSInterface(Object object) {
        if (dwebView != null) {
            dwebView.setJavascriptInterface(object);
        }
    }

    /**
     * Enables JavaScript and DOM storage, blocks file access, bypasses the cache and sets a fixed
     * user-agent string in place of the default.
     */
    private void setAgent() {
        settings = dwebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUserAgentString("mrrck_android");
    }

    /**
     * Invokes handlers the loaded page registered; usable only after initValue has assigned
     * dwebView.
     */
    public void callHandler(String method, Object[] args) {
        dwebView.callHandler(method, args);
    }

    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        dwebView.callHandler(method, args, handler);
    }

    public void evaluateJavascript(String script) {
        dwebView.evaluateJavascript(script);
    }

    private static boolean isWebUrlOrEmpty(String url) {
        if (url == null || url.length() == 0) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Methods the page calls through the bridge; each takes the call's arguments as a JSONObject.
     */
    final class JSHandler {
        @JavascriptInterface
        String callNativeSync(JSONObject msg) throws JSONException {

            // Echoes msg back with a sync-call tag; getString throws JSONException if msg is
            // missing.
            return msg.getString("msg") + "［syn call］";
        }

        String testSync(JSONObject msg) throws JSONException {

            return msg.getString("msg") + "［syn call］";
        }

        @android.webkit.JavascriptInterface
        void callNativeASync(JSONObject msg, CompletionHandler handler) throws JSONException {
            handler.complete(
                    msg.getString("msg") + " [asyn call]"
            );
        }

        @android.webkit.JavascriptInterface
        String toMatchDetailVC(JSONObject msg) throws JSONException {//活动详情
            // optInt gives 0 when matchId is absent or not numeric, and that 0 is still passed on.
            int matchId = msg.optInt("matchId");
            String matchDetailUrl = msg.optString("matchDetailUrl");
            // An address with any other scheme returns without starting a screen; otherwise
            // EventHotDetail receives the url and matchId extras.
            if (!isWebUrlOrEmpty(matchDetailUrl)) {
                return "";
            }
            msg.optString("title");
            msg.optString("matchDate");
            msg.optString("matchAddress");
            startActivity(new Intent(getActivity(), EventHotDetail.class).putExtra("url", matchDetailUrl).putExtra("matchId", matchId));
            return "";
        }

    }
}
