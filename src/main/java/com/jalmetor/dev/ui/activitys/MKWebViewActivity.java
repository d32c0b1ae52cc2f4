/*
 * Hosts a DSBridge web page with a loading bar, a header title taken from the page, back
 * navigation through web history, and an optional share button. The start helpers put the page
 * address and share flag into the Intent. initView reads them, wires the chrome and page clients,
 * registers JSHandler as the object page scripts can call, loads the page, and then applies
 * settings in setAgent. Each finished page triggers setTitle, which copies document.title into the
 * header. Sharing takes two hops: getShareParams asks the page's "share" handler for the
 * parameters, and share decodes them and either shows the share dialog or asks the user to log in.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.UdeskUtil;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class MKWebViewActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Read from the "share" extra in initView; it decides whether the header share icon is shown
     * and wired.
     */
    private boolean mNeedShare;
    public DWebView dwebView;
    public String url;
    public WebSettings settings;
    /**
     * Starts empty, then takes the "title" extra (possibly null), and is later overwritten by the
     * page's document.title.
     */
    public String title = "";
    public TextView titleView;
    public ProgressBar progress_bar;

    private int flag;

    /**
     * Opens the page without a share button, because a missing "share" extra reads as false.
     */
    public static void startActivity(Context context, String webUrl) {
        Intent intent = new Intent(context, MKWebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        context.startActivity(intent);
    }

    /**
     * Same as above, but share chooses whether the header share icon is shown.
     */
    public static void startActivity(Context context, String webUrl,boolean share) {
        Intent intent = new Intent(context, MKWebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("share",share);
        context.startActivity(intent);
    }

    @Override
    public void bindListener() {

    }

    /**
     * Registers obj as the object page scripts call through the bridge; nothing happens while the
     * view is not yet bound.
     */
    public void setJSInterface(Object obj) {
        if (dwebView != null) {
            dwebView.setJavascriptInterface(obj);
        }
    }

    /**
     * 页面加载完成回调函数！
     */
    public void jsLoadsuccess() {
        //获取H5页面的title
        setTitle();
    }


    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    @Override
    public void initView() {
        flag=getIntent().getIntExtra("flag",0);
        mNeedShare=getIntent().getBooleanExtra("share",false);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        dwebView = (DWebView) findViewById(R.id.webview);
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar. Any lower value shows the bar again if it was
                // hidden, so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progress_bar.getVisibility())
                        progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed at once without showing anything, so page scripts continue
                // immediately.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Every confirm() is answered as cancelled without a dialog, so page scripts
                // always see false.
                result.cancel();
                return true;
            }

        });
        // Must run after the web view is found, since setJSInterface skips a null view.
        setJSInterface(new JSHandler());

        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including ones reached by links or history, refreshes the
                // header title.
                jsLoadsuccess();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // tel: links open the dialer. The check below then returns true because they do
                // not start with http, so the web view never tries to load them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                }
                boolean b = url.startsWith("http");
                // Any other scheme that does not start with http is consumed without loading or
                // launching anything; http and https go to the default handling.
                if (!b) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        url = getIntent().getStringExtra("webUrl");
        // Clears the cache, disk files included, before the first load so the page is fetched
        // fresh.
        dwebView.clearCache(true);
        dwebView.loadUrl(url);
        setAgent();
        findViewById(R.id.left_res_title).setOnClickListener(this);
        findViewById(R.id.right_res_title).setOnClickListener(this);
        if (mNeedShare){
            findViewById(R.id.share_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.share_iv).setOnClickListener(this);
        }else {
            findViewById(R.id.share_iv).setVisibility(View.GONE);
        }

        titleView = (TextView) findViewById(R.id.center_txt_title);
        titleView.setMaxWidth(ScreenUtil.dip2px(this,200));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Neither start helper here sets this extra. When it is missing or empty the header starts
        // blank, and setTitle fills it once the page finishes.
        title = getIntent().getStringExtra("title");
        if ("".equals(title) || title == null) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
    }


    @Override
    public <T> void onSuccess(int requestCode, T arg0) {

    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Both WeChat callbacks only show the same fixed long toast and do nothing else with the
        // request or response.
        ToastUtil.showLongToast("1111111");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ToastUtil.showLongToast("1111111");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv:
            	getShareParams();
                break;
            // Reloads the start URL kept in the url field, not the page currently shown.
            case R.id.reloadBTN:
                dwebView.loadUrl(url);
                break;
            // The header back button walks back through web history first, and only closes the
            // screen with RESULT_OK when there is no history left.
            case R.id.left_res_title:
                if (dwebView != null) {
                    if (dwebView.canGoBack()) {
                        dwebView.goBack();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // The right header button always closes with RESULT_OK, whatever the web history.
            case R.id.right_res_title:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_mkweb_view;
    }

    @Override
    public void initValue() {
    }

    public void setAgent() {

        // Turns on JavaScript, DOM storage, database and app cache, and fits wide pages to the
        // screen. It also replaces the whole user agent with a fixed string instead of appending
        // to the default one.
        settings = dwebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUserAgentString("mrrck_android");
    }

    /**
     * 获取H5页面document.title的值并显示为标题
     */
    public void setTitle() {
        // evaluateJavascript hands back the result JSON-encoded, so a title Home arrives as
        // "Home". Stripping every double quote yields Home, but it also removes any quotes inside
        // the title itself.
        dwebView.evaluateJavascript("document.title", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                title = s;
                title = title.replace("\"", "");
                titleView.setText(title);
            }
        });
    }

    /**
     * Calls a handler the page registered; any return value is discarded.
     */
    public void callHandler(String method, Object[] args) {
        this.dwebView.callHandler(method, args);
    }

    /**
     * handler receives the page's return value as a string once the page answers.
     */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        this.dwebView.callHandler(method, args, handler);
    }

    public void evaluateJavascript(String jsContent) {
        dwebView.evaluateJavascript(jsContent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the header back button. The method still returns false for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dwebView != null) {
                if (dwebView.canGoBack()) {
                    dwebView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }

        }
        return false;
    }

    /**
     * Its methods are called from page scripts through the bridge, and each receives the JSON
     * argument object the page passes.
     */
    final class JSHandler {
        @JavascriptInterface
        String callNativeSync(JSONObject msg) throws JSONException {
            // Echoes the msg field with a marker appended; a missing msg key throws JSONException.
            return msg.getString("msg") + "［syn call］";
        }

        String testSync(JSONObject msg) throws JSONException {
            return msg.getString("msg") + "［syn call］";
        }
        @JavascriptInterface
        void callNativeASync(JSONObject msg, CompletionHandler handler) throws JSONException {
            // Asynchronous form of the echo: the reply goes through handler.complete instead of
            // the return value.
            handler.complete(msg.getString("msg") + " [asyn call]");
        }

        @JavascriptInterface
        boolean showSharePanel(JSONObject msg) throws JSONException {
           // Starts the share flow and returns true at once, before the share parameters have come
           // back from the page.
           getShareParams();
            return true;
        }

        @JavascriptInterface
        boolean enterUdeskCustomer(JSONObject msg) throws JSONException {
            // When not logged in, it shows the login prompt and returns false.
            if (!AppContext.getInstance().isHasLogined()) {
                ShowLoginDialogUtil.showTipToLoginDialog(MKWebViewActivity.this);
            } else {
                String plugid= msg.getString("pluginid");
                if (!TextUtils.isEmpty(plugid)) {
                    try {
                        String groupid="";
                        // Known pluginid values map to fixed group ids. Any other non-empty id is
                        // passed on with an empty group id.
                        if (plugid.equals("40276")) {
                            groupid = "62020";
                        }else if (plugid.equals("40447")){
                            groupid = "62021";
                        }else if (plugid.equals("40277")){
                            groupid = "62019";
                        }else if (plugid.equals("40448")){
                            groupid = "62017";
                        }else if (plugid.equals("40446")){
                            groupid = "62018";
                        }else if (plugid.equals("40426")){
                            groupid = "62016";
                        }
                        // Returns true only when entering customer service throws nothing. An
                        // empty pluginid falls through to false, and a missing key throws
                        // JSONException to the caller.
                        UdeskUtil.enterCs(MKWebViewActivity.this, groupid, plugid);
                        return true;
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        }
    }

    public void share(JSONObject msg){
        try {

            // optString turns missing keys into empty strings, so absent fields decode to ""
            // instead of failing. Values are URL-decoded, so a%20b becomes a b.
            String shareUrl = URLDecoder.decode(msg.optString("shareUrl"),"UTF-8");
            String shareTitle = URLDecoder.decode(msg.optString("shareTitle"),"UTF-8");
            String shareContent = URLDecoder.decode(msg.optString("shareContent"),"UTF-8");
            String shareImg = URLDecoder.decode(msg.optString("shareImg"),"UTF-8");
            // Login is checked only after decoding; without a login just the prompt appears and
            // nothing is shared.
            if (!AppContext.getInstance().isHasLogined()) {
                ShowLoginDialogUtil.showTipToLoginDialog(MKWebViewActivity.this);
            } else {
                new InviteFriendDialog(this, shareUrl, shareTitle, shareContent, shareImg
                        , "", 0).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从Js层获取分享参数，并弹出分享框
     */
    public void getShareParams(){
        // Asks the page's "share" handler, with no arguments, for the share parameters; the reply
        // arrives later in onValue.
        callHandler("share", null, new OnReturnValue() {
            @Override
            public void onValue(String retValue) {
                // The reply comes back as an escaped, quoted JSON string. Removing all backslashes
                // and one surrounding pair of quotes turns "{\"shareUrl\":\"x\"}" into
                // {"shareUrl":"x"}. Backslashes inside values are removed as well.
                retValue = retValue.replaceAll("\\\\","");
                if (retValue.indexOf("\"") == 0) retValue = retValue.substring(1,retValue.length());
                if (retValue.lastIndexOf("\"") == retValue.length() -1) retValue = retValue.substring(0,retValue.length() -1);
                try {
                    // Parse or share failures are only logged, so a malformed reply shows nothing
                    // to the user.
                    JSONObject jsonObject = new JSONObject(retValue);
                    share(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
