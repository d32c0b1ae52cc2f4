/*
 * Shows a user's profile: a header of counts and text, a web-rendered resume, and a grid of their
 * uploaded works. initValue binds the views and sends two posts, request 100 for the profile and
 * request 200 for the works; onSuccess dispatches on those codes to fill the UI. When request 100
 * succeeds, the web view gets its clients and the JavaScript bridge handler, then loads the resume
 * URL. The edit label either opens profile editing, when the viewed user is the signed-in user, or
 * sends a follow post as request 300. An edit that returns RESULT_OK re-runs the profile request.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.ArtisticMineInfo;
import com.jalmetor.dev.bean.MyInfoMyWorkBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.mine.EditPersonalInfoActivity;
import com.jalmetor.dev.utils.DateUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.MyGridView;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Callbacks from the messaging SDK's event-handler interface are accepted but do nothing here.
 */
public class TheirsInfoActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private LinearLayout lin_fensi, lin_guanzhu, lin_dianzan, lin_beizan;
    private TextView tv_nickname, tv_positionname, tv_guanzhu, tv_fensi, tv_dianzan, tv_beizan, tv_edit, tv_mywork, tv_introduce, tv_area;
    private MyGridView grid_work;
    private ImageView img_head;
    private String url;
    private WebSettings settings;
    private DWebView dwebView;
    /**
     * Taken from the "userId" intent extra, or -1 when absent, and sent as a decimal string in
     * every request and extra.
     */
    private int userId;
    /**
     * Rebuilt each time request 200 succeeds; it wraps the list field below, not a copy.
     */
    private CommonAdapter<MyInfoMyWorkBean> commonAdapter;
    private List<MyInfoMyWorkBean> list = new ArrayList<>();
    /**
     * Stays null until request 100 succeeds, and the follow click checks for that.
     */
    private ArtisticMineInfo artisticMineInfo;
    /**
     * Request code passed to the edit screen; onActivityResult matches it to decide whether to
     * refresh.
     */
    private int reqCode_bianji = 1000;
    private ImageView img_back;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.fragment_eventmine;
    }


    @Override
    public void onClick(View v) {
        // Each counter has a text view and a container, and both route to the same case. They open
        // the same trends screen, told apart by "index" 0 to 3, with flag 1 and the user ID as a
        // string.
        switch (v.getId()) {
            case R.id.tv_guanzhu:
            case R.id.lin_guanzhu:
                startActivity(new Intent(TheirsInfoActivity.this, MyTrendsActivity.class)
                        .putExtra("index", 0)
                        .putExtra("flag", 1)
                        .putExtra("userId", userId + ""));
                break;
            case R.id.tv_fensi:
            case R.id.lin_fensi:
                startActivity(new Intent(TheirsInfoActivity.this, MyTrendsActivity.class)
                        .putExtra("index", 1)
                        .putExtra("flag", 1)
                        .putExtra("userId", userId + ""));
                break;
            case R.id.tv_dianzan:
            case R.id.lin_dianzan:
                startActivity(new Intent(TheirsInfoActivity.this, MyTrendsActivity.class)
                        .putExtra("index", 2)
                        .putExtra("flag", 1)
                        .putExtra("userId", userId + ""));
                break;
            case R.id.tv_edit:
                // Same test as in initValue, so the action always matches the label shown. An ID
                // of -1 from a missing extra falls to the follow branch.
                if (userId == AppContext.getInstance().getUserInfo().getUserId()) {
                    startActivityForResult(new Intent(TheirsInfoActivity.this, EditPersonalInfoActivity.class), reqCode_bianji);
                } else if (artisticMineInfo != null) {
                    // Follows the ID from the loaded profile, not the userId field, so the click
                    // is ignored until request 100 has answered.
                    guanZhu(artisticMineInfo.getId());
                }
                break;
            case R.id.lin_beizan:
            case R.id.tv_beizan:
                startActivity(new Intent(TheirsInfoActivity.this, MyTrendsActivity.class)
                        .putExtra("index", 3)
                        .putExtra("flag", 1)
                        .putExtra("userId", userId + ""));
                break;
            case R.id.tv_mywork:
                startActivity(new Intent(TheirsInfoActivity.this, ArtisticMyWorkActivity.class).putExtra("userId", userId + ""));
                break;
        }
    }


    @Override
    public void initView() {


    }


    /**
     * @Description 获取数据
     */
    @Override
    public void initValue() {
        // Views are looked up here rather than in initView, so this must run before bindListener,
        // which uses tv_edit and the containers.
        userId = getIntent().getIntExtra("userId", -1);
        lin_guanzhu = (LinearLayout) findViewById(R.id.lin_guanzhu);
        lin_fensi = (LinearLayout) findViewById(R.id.lin_fensi);
        lin_dianzan = (LinearLayout) findViewById(R.id.lin_dianzan);
        lin_beizan = (LinearLayout) findViewById(R.id.lin_beizan);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        if (userId == AppContext.getInstance().getUserInfo().getUserId()) {
            tv_edit.setText("编辑");
        } else {
            tv_edit.setText("+关注");
        }
        tv_mywork = (TextView) findViewById(R.id.tv_mywork);
        tv_mywork.setOnClickListener(this);
        Drawable drawablezan = getResources().getDrawable(R.drawable.righrtarrow_mine);
        // setCompoundDrawables draws nothing for a drawable without bounds, so a 30 by 40 pixel
        // box is set first.
        drawablezan.setBounds(0, 0, 30, 40);
        tv_mywork.setCompoundDrawables(null, null, drawablezan, null);
        grid_work = (MyGridView) findViewById(R.id.grid_work);

        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_positionname = (TextView) findViewById(R.id.tv_positionname);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_fensi = (TextView) findViewById(R.id.tv_fensi);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
        tv_beizan = (TextView) findViewById(R.id.tv_beizan);
        tv_guanzhu.setOnClickListener(this);
        tv_fensi.setOnClickListener(this);
        tv_dianzan.setOnClickListener(this);
        tv_beizan.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_head = (ImageView) findViewById(R.id.img_head);
        dwebView = (DWebView) findViewById(R.id.webview);
        // Both posts go out back to back; their answers come back through onSuccess under codes
        // 100 and 200, in whatever order they finish.
        getInfo();
        getWork();
    }

    /**
     * @Description 绑定监听
     */
    @Override
    public void bindListener() {
        tv_edit.setOnClickListener(this);
        lin_guanzhu.setOnClickListener(this);
        lin_fensi.setOnClickListener(this);
        lin_dianzan.setOnClickListener(this);
        lin_beizan.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {
        // Every response, whatever the code, is cast to the common envelope; its data payload is
        // turned back into JSON and then parsed into the type for the request.
        ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                artisticMineInfo = (ArtisticMineInfo) JsonUtil.jsonToObj(ArtisticMineInfo.class, JsonUtil.objToJson(req.getData()));
                ImageLoaderUtils.displayRound(TheirsInfoActivity.this, img_head, artisticMineInfo.getClientThumbHeadPicUrl());
                tv_nickname.setText(artisticMineInfo.getNickName());
                tv_positionname.setText(artisticMineInfo.getPositionName());
                tv_guanzhu.setText(artisticMineInfo.getFollowingTimes() + "");
                tv_fensi.setText(artisticMineInfo.getFollowedTimes() + "");
                tv_dianzan.setText(artisticMineInfo.getLikingTimes() + "");
                tv_introduce.setText(artisticMineInfo.getIntroduce());
                tv_area.setText(artisticMineInfo.getCityName());
                tv_beizan.setText(artisticMineInfo.getLikedTimes() + "");
                url = artisticMineInfo.getClientResumeUrl();
                // Alerts are confirmed at once and confirms are cancelled, so no dialog is ever
                // shown and the page's confirm() gets false.
                dwebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        result.confirm();
                        return true;

                    }

                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                        result.cancel();
                        return true;
                    }


                });
                // The bridge handler is set before loadUrl, so the page can call its methods as
                // soon as it runs.
                setJSInterface(new JSHandler());


                dwebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean http = url.startsWith("http");
                        if (!http) {
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                // setAgent runs after this call, on the same web view, and also turns on
                // JavaScript and the fixed user agent.
                dwebView.loadUrl(url);
                setAgent();
                break;
            case 200:
                List<MyInfoMyWorkBean> listdata = JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<MyInfoMyWorkBean>>() {
                }.getType());
                // Appends to the list field, which starts empty; getWork is sent only from
                // initValue and after no edit, so one page of results fills it.
                list.addAll(listdata);

                commonAdapter = new CommonAdapter<MyInfoMyWorkBean>(this, R.layout.item_myinfomywork, list) {
                    @Override
                    public void convert(ViewHolder viewHolder, MyInfoMyWorkBean t) {
                        ImageView imgvedio, img_pic;
                        imgvedio = viewHolder.getView(R.id.img_vedio);
                        img_pic = viewHolder.getView(R.id.img_pic);

                        // Type "0" is drawn as a plain image with the play marker hidden. Any
                        // other value is treated as video.
                        if (t.getFileType().equals("0")) {//文件类型 0 图片  1视频
                            imgvedio.setVisibility(View.GONE);
                            ImageLoaderUtils.display(TheirsInfoActivity.this, img_pic, t.getClientFileUrl());
                        } else {
                            imgvedio.setVisibility(View.VISIBLE);
                            // For a video with width 640 and height 360, this loads the file URL
                            // plus "?vframe/jpg/offset/2/w/640/h/360" as the thumbnail and shows
                            // the duration text.
                            ImageLoaderUtils.display(TheirsInfoActivity.this, img_pic, t.getClientFileUrl() + "?vframe/jpg/offset/"
                                    + 2 + "/w/" + t.getWidth() + "/h/" + t.getHeight());
                            viewHolder.setText(R.id.tv_vedio_time, DateUtil.getTime(t.getFileSeconds()));
                        }
                    }
                };
                grid_work.setAdapter(commonAdapter);
                break;
            case 300:
                // Request 300 is the follow post; only the server message is shown, and the label
                // is not changed.
                ToastUtil.showShortToast(req.getMessage());

                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) response;
        // Failures are reported only for the follow request; failed profile or works requests
        // leave the views as they are.
        switch (requestCode) {
            case 300:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());

                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }


    /**
     * Methods called by name from page script through the bridge; each gets the script's argument
     * as a JSON object.
     */
    final class JSHandler {
        @JavascriptInterface
        String callNativeSync(JSONObject msg) throws JSONException {
            // Reads the "msg" key and throws JSONException if it is missing; the async variant
            // below returns through the completion handler instead.
            return msg.getString("msg") + "［syn call］";
        }

        String testSync(JSONObject msg) throws JSONException {
            return msg.getString("msg") + "［syn call］";
        }

        @JavascriptInterface
        void callNativeASync(JSONObject msg, CompletionHandler<String> handler) throws JSONException {
            /// 回传数据
            handler.complete(msg.getString("msg") + " [asyn call]");
        }





        @JavascriptInterface
        String enterCareer(JSONObject msg) throws JSONException {

            // optString gives "" when "url" is absent; Uri.parse("") has no scheme, so isWebUrl
            // returns false and nothing opens.
            String careerUrl = msg.optString("url");
            if (!isWebUrl(careerUrl)) {
                return "";
            }
            // The page gets "" back whether or not the screen opened, so script cannot tell the
            // two cases apart.
            startActivity(new Intent(TheirsInfoActivity.this, MKWebViewActivity.class).putExtra("webUrl", careerUrl));
            return "";
        }


        @JavascriptInterface
        String getWebHeight(JSONObject msg) throws JSONException {
            // The value is read but not returned; the page always gets "".
            String webHeight = msg.optString("height");
            return "";
        }
    }


    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The null guard lets this be called before the web view is found, in which case the handler
     * is dropped.
     */
    public void setJSInterface(Object obj) {
        if (dwebView != null) {
            dwebView.setJavascriptInterface(obj);
        }
    }

    private void setAgent() {
        settings = dwebView.getSettings();
        settings.setDomStorageEnabled(true);
        //禁止WebView使用File协议
        settings.setAllowFileAccess(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        //支持javascript
        settings.setJavaScriptEnabled(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every load goes to the network instead of a cached copy, so a resume refetched after an
        // edit is current.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Replaces the whole user-agent string rather than adding to the default.
        settings.setUserAgentString("demoapp_android");
    }



    /**
     * Calls a handler the page has registered and ignores its result; the overload below delivers
     * the result to the callback.
     */
    public void callHandler(String handlerName, Object[] args) {

        dwebView.callHandler(handlerName, args);

    }

    public void callHandler(String handlerName, Object[] args, OnReturnValue handler) {
        dwebView.callHandler(handlerName, args, handler);
    }


    public void evaluateJavascript(String js) {
        dwebView.evaluateJavascript(js);
    }



    public void getInfo() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", userId + "");
        // The final true is passed to the shared post helper for all three requests; the code here
        // does not show its meaning.
        newhttpPost(100, "https://api.demoapp.example/demoapp-web/api/i/v1/LearnSkill/fetchParticipantInformation.action", maps, true);
    }

    public void getWork() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", userId + "");
        maps.put("offset", 1 + "");
        // Asks for offset 1 with a page size of 6, so the grid shows at most one page of works.
        maps.put("pageNum", 6 + "");
        newhttpPost(200, "https://api.demoapp.example/demoapp-web/api/v1/learnSkill/findUserAttachmentListByUserId.action", maps, true);
    }

    public void guanZhu(int friendId) {
        HashMap<String, String> maps = new HashMap<>();
        // The follower is always the signed-in user, and friendId is the viewed profile's ID.
        maps.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
        maps.put("friendId", friendId + "");
        newhttpPost(300, "https://api.demoapp.example/demoapp-web/api/i/v1/learnSkill/addFollowFriend.action", maps, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen refreshes the profile. Request 100 then
        // runs again, resetting the web clients and reloading the resume.
        if (resultCode == RESULT_OK && requestCode == reqCode_bianji) {
            getInfo();
        }


    }
}
