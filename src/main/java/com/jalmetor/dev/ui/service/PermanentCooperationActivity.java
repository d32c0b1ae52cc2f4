/*
 * Shows a web page in a WebView, with floating back and share buttons in place of the title bar,
 * and gives the page a JavaScript bridge. After each page load the activity asks the page's
 * "share" handler for a title, link, description and image; the share button later passes these to
 * InviteFriendDialog. Page scripts can open a customer-service chat after a login check, show or
 * hide the back button through the main-thread handler, and read the cached province and city.
 * Only http(s) links load in the view, and tel: links are sent to the dialer.
 */
package com.jalmetor.dev.ui.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.MKIMGroupManager;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.SystemBarTintManager;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.jalmetor.dev.views.WenXiuDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

public class PermanentCooperationActivity extends MKWebViewActivity {
    private RelativeLayout rel_parent;
    private ImageView imgback;
    private SystemBarTintManager tintManager;
    private WenXiuDialog wenXiuDialog;
    /**
     * Filled in from the page's "share" reply. Until a reply has been read they are null, and they
     * are passed to the share dialog as they are.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImg;

    /**
     * Created while the activity is built on the main thread, so it runs on that thread's looper.
     * hideBackBtn posts here because JavaScript-interface methods are called on a WebView
     * background thread, not the UI thread. A what of 0 hides the back button and 1 shows it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                     imgback.setVisibility(View.GONE);
                    break;
                case 1:
                      imgback.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Passes the page address as the "webUrl" extra.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PermanentCooperationActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge object is registered before the page load at the end of onCreate.
        PermanentCooperationJSHandler handler = new PermanentCooperationJSHandler();
        setJSInterface(handler);
        rel_parent = (RelativeLayout) findViewById(R.id.rel_parent);
        // The layout's title bar is hidden, and the two image buttons added below are placed in
        // the parent layout instead.
        findViewById(R.id.include_title).setVisibility(View.GONE);
        imgback = new ImageView(this);
        // Sizes and margins are raw pixels, not dp, so the buttons shift with screen density. The
        // share button is aligned to the parent's right edge.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(100, 100);
        param.setMargins(50, 100, 0, 0);
        imgback.setLayoutParams(param);
        imgback.setBackgroundResource(R.drawable.fanhui_round);
        rel_parent.addView(imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imgshare = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 100, 50, 0);
        imgshare.setLayoutParams(params);
        imgshare.setBackgroundResource(R.drawable.round_share);
        rel_parent.addView(imgshare);
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InviteFriendDialog(PermanentCooperationActivity.this, shareUrl, shareTitle, shareContent, shareImg, "",
                        25).show();
            }
        });
        // Page alerts are shown in the app's own dialog. Returning true tells the WebView the
        // alert is handled, and the page's script stays blocked until result.confirm() runs from
        // the confirm button.
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                final CommonDialog commonDialog = new CommonDialog(PermanentCooperationActivity.this,
                        "提示", message, "确定");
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
            public boolean onJsConfirm(WebView view, String url, String message, JsResult
                    result) {
                // The confirm request is left to the WebView's default dialog.
                return super.onJsConfirm(view, url, message, result);
            }
        });
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks the page for its share data after every page load; a reply without one of
                // the four keys (including the "descprtion" spelling), or no reply, stops the
                // reading at that key.
                callHandler("share", null, new OnReturnValue() {
                    @Override
                    public void onValue(String retValue) {
                        try {
                            shareTitle = JsonUtil.String2Object(retValue).get("title").getAsString();
                            shareUrl = JsonUtil.String2Object(retValue).get("url").getAsString();
                            shareContent = JsonUtil.String2Object(retValue).get("descprtion").getAsString();
                            shareImg = JsonUtil.String2Object(retValue).get("imgs").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                         Log.e("636363", shareTitle + shareUrl + shareContent + shareImg);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        /*拨打电话*/
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
/*非http链接不在WebView中加载*/
                Boolean b = url.startsWith("http");
                if (!b) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        // url is inherited from the base web activity. It is loaded last, so both clients set
        // above are already in place for the first page.
        dwebView.loadUrl(url);
    }

    /**
     * Methods that page scripts call through the bridge; each returns a string to the caller, ""
     * where there is nothing to return.
     */
    final class PermanentCooperationJSHandler {
        /*进入客服聊天*/
        @JavascriptInterface
        String enterCustomer(JSONObject jsonObject) throws JSONException {
            // getString throws JSONException when a key is missing, so a request that lacks any of
            // the four keys opens no chat, and the exception propagates out of the method.
            if (AppContext.getInstance().isHasLogined()) {
                String leanCloudUserName = jsonObject.getString("leanCloudUserName");
                String userId = jsonObject.getString("userId");
                String nickName = jsonObject.getString("nickName");
                String helloMessage = jsonObject.getString("title");
                entryProductConsultationChat(leanCloudUserName, userId, nickName, helloMessage);
            } else {
                ShowLoginDialogUtil.showTipToLoginDialog(PermanentCooperationActivity.this);
            }
            return "";
        }

        /*显示或隐藏返回键*/
        @JavascriptInterface
        String hideBackBtn(JSONObject jsonObject) throws JSONException {
            // optInt gives 0 for a missing key. Any value other than 1, such as 2, leaves
            // message.what at its default 0 and so hides the button.
            int show = jsonObject.optInt("show");   //  1 显示，其他隐藏
            Message message = new Message();
            if (show == 1) {
                message.what = 1;
            } else if (show == 0) {
                message.what = 0;
            }
            handler.sendMessage(message);
            return "";
        }

        /*h5调用用户地理位置*/
        @JavascriptInterface
        String getLocationInfo(JSONObject jsonObject) throws JSONException {
            // The argument is not read. The reply is a JSON object of the province and city names
            // held in static fields of the application class.
            Map<String, String> map = new HashMap<>();
            map.put("provinceName", MyApplication.provinceName);
            map.put("cityName", MyApplication.cityName);
            return JsonUtil.objToJson(map);
        }

        /**
         * 调用产品咨询客服接口
         */
        public void entryProductConsultationChat(String leanCloudName, String uid,
                                                 String userName, String helloMessage) {
            // Repeats the login check, so direct callers also get the login prompt instead of a
            // chat.
            if (!AppContext.getInstance().isHasLogined()) {
                ShowLoginDialogUtil.showTipToLoginDialog(PermanentCooperationActivity.this);
            } else {
                // The progress dialog is dismissed when the group lookup reports back, whether or
                // not a group was found; with a null group nothing else happens.
                showProgressDialog();
                final String message = helloMessage;
                // The group type 3 requested here matches the mkCustomType 3 put on the chat
                // intent.
                MKIMGroupManager.getInst().getServiceGroup(3,
                        new MKIMGroupManager.FetchResult<GroupEntity>() {
                            @Override
                            public void onfetchGroupResult(GroupEntity gpEntity) {
                                dismissProgressDialog();
                                if (gpEntity != null) {
                                    Intent kfintent = new Intent(PermanentCooperationActivity.this, ChatActivity.class);
                                    kfintent.putExtra("mkCustomType", 3);
                                    kfintent.putExtra("helloMessage", message);
                                    // needSayHello is true only for a non-empty greeting; a title
                                    // of "" opens the chat without one.
                                    if (message != null && message.length() > 0) {
                                        kfintent.putExtra("needSayHello", true);
                                    } else {
                                        kfintent.putExtra("needSayHello", false);
                                    }
                                    kfintent.putExtra("talktoName",
                                            MKIMGroupManager.getInst().customerGroupName("纹秀客服"));
                                    // The chat targets the found group's id. The display name and
                                    // the other account come from the group manager's entries
                                    // under the same customer-service name.
                                    kfintent.putExtra("talkto", gpEntity.getId());
                                    kfintent.putExtra("talkToAccount",
                                            MKIMGroupManager.getInst().getCustomerGroupOtherId("纹秀客服"));
                                    kfintent.putExtra("sessionType", 2);
                                    startActivity(kfintent);
                                }
                            }
                        });
            }
        }
    }

}
