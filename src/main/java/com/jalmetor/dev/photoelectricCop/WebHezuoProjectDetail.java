/*
 * Shows a project detail web page and adds a phone button and a customer-service chat button that
 * the page itself switches on. The page calls callkefu through the JavaScript bridge with a JSON
 * object, and the handler copies its phone, chat account, user id and nickname into fields and
 * reveals both buttons. onClick reads those fields to dial once CALL_PHONE is granted or to open
 * the chat screen, falling back to the login screen. Sharing runs the page's share() function,
 * parses its result as JSON and URL-decodes the fields into an invite dialog.
 */
package com.jalmetor.dev.photoelectricCop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.permission.IPermissionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHezuoProjectDetail extends MKWebViewActivity {
    public TextView telBtn;
    public TextView customerBtn;
    private String _contactPhone;
    private String _userId;
    private String _nickName;
    private String _leanCloudUserName;

    public static void startActivity(Context context, String webURL) {
        Intent intent = new Intent(context, WebHezuoProjectDetail.class);
        intent.putExtra("webUrl", webURL);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String webURL, boolean needShare) {
        Intent intent = new Intent(context, WebHezuoProjectDetail.class);
        intent.putExtra("webUrl", webURL);
        intent.putExtra("share", needShare);
        context.startActivity(intent);
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_web_hezuo_project_detail;
    }

    /**
     * Hides both buttons when the base class reports the page's script has loaded; if this comes
     * after callkefu, the buttons stay hidden until the page calls callkefu again.
     */
    @Override
    public void jsLoadsuccess() {
        super.jsLoadsuccess();
        telBtn.setVisibility(View.GONE);
        customerBtn.setVisibility(View.GONE);
    }

    /**
     * The buttons start hidden and without click listeners; only callkefu attaches this activity
     * as their listener, so they do nothing before the page has sent contact data.
     */
    @Override
    public void initView() {
        super.initView();
        telBtn = (TextView) findViewById(R.id.tel_tv);
        customerBtn = (TextView) findViewById(R.id.cs_tv);
        telBtn.setVisibility(View.GONE);
        customerBtn.setVisibility(View.GONE);
        setJSInterface(new ProjectDetailWebJSHandler());
    }

    @Override
    public void share(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, and each value is then decoded as
        // UTF-8 form encoding, so "a%20b+c" becomes "a b c"; if decoding throws, no dialog is
        // shown.
        try {
            String shareUrl = URLDecoder.decode(jsonObject.optString("shareUrl"), "UTF-8");
            String shareTitle = URLDecoder.decode(jsonObject.optString("shareTitle"), "UTF-8");
            String shareContent = URLDecoder.decode(jsonObject.optString("shareContent"), "UTF-8");
            String shareImg = URLDecoder.decode(jsonObject.optString("shareImg"), "UTF-8");
            InviteFriendDialog inviteFriendDialog = new InviteFriendDialog(this, shareUrl, shareTitle, shareContent, shareImg, "", 29);
            inviteFriendDialog.show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dials at once when CALL_PHONE is already granted; otherwise asks for it and dials only from
     * onGranted, while a denial does nothing.
     */
    private void doPhoneCall() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Util.doPhoneCall(this, _contactPhone);
        } else {
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, new IPermissionListener() {
                @Override
                public void onGranted() {
                    // The granted callback dials _contactPhone, the same as the already-granted path.
                    Util.doPhoneCall(WebHezuoProjectDetail.this, _contactPhone);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tel_tv:
                doPhoneCall();
                break;
            case R.id.cs_tv://点击了客服，进入leancloud聊天界面
                // Chat opens only for a logged-in user once callkefu has supplied both the chat
                // account and the user id; in every other case, logged in or not, the login screen
                // is started.
                if (AppContext.getInstance().isHasLogined() && _leanCloudUserName != null && _userId != null) {
                    entryChat(_leanCloudUserName, _userId, _nickName);
                } else {
                    MrrckLoginActivity.startActivity(this);
                }
                break;
            case R.id.reloadBTN:
                dwebView.loadUrl(url);
                break;
            case R.id.left_res_title:
                // Back steps through the web view's history first; the screen finishes with
                // RESULT_OK only when there is no history left or no web view exists.
                if (dwebView != null) {
                    if (dwebView.canGoBack()) {
                        dwebView.goBack();
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.right_res_title:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.share_iv:
                getShareParams();
                break;
            default:
                break;
        }
    }


    private void entryChat(String leanCloudName, String uid, String userName) {
        Intent ketalk = new Intent(this, ChatActivity.class);
        ketalk.putExtra("talkto", uid);
        // A null or empty name is passed as an empty string.
        ketalk.putExtra("talktoName", (userName == null || userName.length() == 0 ? "" : userName));
        ketalk.putExtra("talkToAccount", leanCloudName);
        ketalk.putExtra("needSayHello", false);
        this.startActivity(ketalk);
    }

    /**
     * Exposed to the page through setJSInterface; bridge calls arrive off the UI thread, which is
     * why view changes are posted with runOnUiThread while the fields are assigned directly on the
     * calling thread.
     */
    final class ProjectDetailWebJSHandler {
        @JavascriptInterface
        boolean callkefu(final JSONObject jsonObject) throws JSONException {
            // The visibility change is posted before parsing, so the buttons can appear even when
            // a later getString throws for a missing key.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsonObject != null) {
                        telBtn.setVisibility(View.VISIBLE);
                        customerBtn.setVisibility(View.VISIBLE);
                        telBtn.setOnClickListener(WebHezuoProjectDetail.this);
                        customerBtn.setOnClickListener(WebHezuoProjectDetail.this);
                    }
                }
            });
            // getString throws JSONException for a missing key; fields read before the failing key
            // keep their new values and those after it keep their old ones.
            _contactPhone = jsonObject.getString("contactPhone");
            _leanCloudUserName = jsonObject.getString("leanCloudUserName");
            _userId = jsonObject.getString("userId");
            _nickName = jsonObject.getString("nickName");
            if (_contactPhone != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        telBtn.setText("联系电话" + _contactPhone);
                    }
                });

            }

            return true;
        }
    }

    @Override
    public void getShareParams() {
        // evaluateJavascript hands back the script's result encoded as a JSON value, so an object
        // returned as a string arrives quoted with escaped inner quotes: "{\"a\":\"b\"}" loses its
        // backslashes, then its outer quotes, leaving {"a":"b"} for JSONObject.
        dwebView.evaluateJavascript("share()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                value = value.replaceAll("\\\\", "");
                // Each quote is stripped only when it sits at the very start or end, so a bare
                // object passes through unchanged.
                if (value.indexOf("\"") == 0) {
                    value = value.substring(1, value.length());
                }
                if (value.lastIndexOf("\"") == value.length() - 1) {
                    value = value.substring(0, value.length() - 1);
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(value);
                    share(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
