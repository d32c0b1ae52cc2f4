/*
 * Shows the signed-in user's own profile: counters, a short introduction, a web view holding a
 * resume page, and a grid of recent works. initValue finds the views, sets up the DWebView and its
 * JavaScript bridge, then posts two requests through the base class, whose results come back to
 * onSuccess. Request code 100 fills the header and loads the resume URL into the web view, and
 * code 200 fills the work grid. Tapping a counter opens MyTrendsActivity on a tab chosen by an
 * index. Returning from the edit screen with RESULT_OK repeats the profile request.
 */
package com.jalmetor.dev.ui.artistic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.mine.EditPersonalInfoActivity;
import com.jalmetor.dev.utils.DateUtil;
import com.jalmetor.dev.utils.JsonUtil;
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

public class EventMineFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {


    /**
     * Root view inflated in onCreateView; every lookup in initValue goes through it, so initValue
     * must run after onCreateView.
     */
    private View layout_view;
    private MyGridView grid_work;
    private TextView tv_mywork;
    private TextView tv_fensi;
    private TextView tv_guanzhu;
    private TextView tv_area;
    private TextView tv_introduce;
    private TextView tv_positionname;
    private TextView tv_nickname;
    private CommonAdapter<MyInfoMyWorkBean> commonAdapter;
    /**
     * Backing list of the work grid; request-200 results are appended here, and the adapter is
     * built around this same list.
     */
    private List<MyInfoMyWorkBean> list = new ArrayList<>();
    private TextView tv_edit;
    private ImageView img_back;
    private ImageView img_head;
    private LinearLayout lin_guanzhu;
    private LinearLayout lin_fensi;
    private LinearLayout lin_dianzan;
    private LinearLayout lin_beizan;
    private TextView tv_dianzan;
    private TextView tv_beizan;
    /**
     * Bridge-enabled web view; the public callHandler and evaluateJavascript wrappers use it
     * without a null check, so they work only after initValue has assigned it.
     */
    private DWebView dwebView;
    private WebSettings settings;
    /**
     * Resume page address taken from the profile response and then loaded into the web view.
     */
    private String url;
    /**
     * Request code for the edit screen; onActivityResult compares against it to decide whether to
     * fetch the profile again.
     */
    private int reqCode_bianji = 1000;
    private int resumeId;
    /**
     * Parsed profile response, replaced on every request-100 success.
     */
    private ArtisticMineInfo artisticMineInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_eventmine, null);
        return layout_view;
    }


    @Override
    public void initValue() {
        lin_guanzhu = (LinearLayout) layout_view.findViewById(R.id.lin_guanzhu);
        lin_fensi = (LinearLayout) layout_view.findViewById(R.id.lin_fensi);
        lin_dianzan = (LinearLayout) layout_view.findViewById(R.id.lin_dianzan);
        lin_beizan = (LinearLayout) layout_view.findViewById(R.id.lin_beizan);
        lin_guanzhu.setOnClickListener(this);
        lin_fensi.setOnClickListener(this);
        lin_dianzan.setOnClickListener(this);
        lin_beizan.setOnClickListener(this);

        tv_edit = (TextView) layout_view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_mywork = (TextView) layout_view.findViewById(R.id.tv_mywork);
        tv_mywork.setOnClickListener(this);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow gets a
        // fixed 30 by 40 pixel box before it is attached on the right side.
        Drawable drawable = getResources().getDrawable(R.drawable.righrtarrow_mine);
        drawable.setBounds(0, 0, 30, 40);
        tv_mywork.setCompoundDrawables(null, null, drawable, null);
        grid_work = (MyGridView) layout_view.findViewById(R.id.grid_work);
        tv_area = (TextView) layout_view.findViewById(R.id.tv_area);
        tv_introduce = (TextView) layout_view.findViewById(R.id.tv_introduce);
        tv_positionname = (TextView) layout_view.findViewById(R.id.tv_positionname);
        tv_nickname = (TextView) layout_view.findViewById(R.id.tv_nickname);
        tv_guanzhu = (TextView) layout_view.findViewById(R.id.tv_guanzhu);
        tv_fensi = (TextView) layout_view.findViewById(R.id.tv_fensi);
        tv_dianzan = (TextView) layout_view.findViewById(R.id.tv_dianzan);
        tv_beizan = (TextView) layout_view.findViewById(R.id.tv_beizan);
        // Both the counter text and its surrounding layout get the listener; onClick sends each
        // pair to the same screen.
        tv_guanzhu.setOnClickListener(this);
        tv_fensi.setOnClickListener(this);
        tv_dianzan.setOnClickListener(this);
        tv_beizan.setOnClickListener(this);
        img_back = (ImageView) layout_view.findViewById(R.id.img_back);
        img_head = (ImageView) layout_view.findViewById(R.id.img_head);


        dwebView = (DWebView) layout_view.findViewById(R.id.webview);
        // Handling these here means no dialog appears: alert() is acknowledged at once, and every
        // confirm() in the page resolves to false.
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
        // Registered before any page is loaded, so the page's bridge calls can reach JSHandler
        // from the first load.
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

        // Starts with a blank load; the resume address only arrives with the profile response, and
        // onSuccess loads it.
        dwebView.loadUrl("");
        setAgent();
        // Each request's result returns to onSuccess under the code passed in getInfo (100) or
        // getWork (200).
        getInfo();
        getWork();
    }


    @Override
    public <T> void onSuccess(int requestCode, T data) {
        // Both request codes deliver a ReqRSTFulBase; its data part is serialised back to JSON and
        // then parsed into the concrete type each case expects.
        ReqRSTFulBase req = (ReqRSTFulBase) data;
        switch (requestCode) {
            case 100:
                artisticMineInfo = JsonUtil.jsonToObj(ArtisticMineInfo.class, JsonUtil.objToJson(req.getData()));
                ImageLoaderUtils.displayRound(getActivity(), img_head, artisticMineInfo.getClientThumbHeadPicUrl());
                tv_nickname.setText(artisticMineInfo.getNickName());
                tv_positionname.setText(artisticMineInfo.getPositionName());
                // The counts are joined with a string so that setText receives text rather than a
                // number.
                tv_guanzhu.setText(artisticMineInfo.getFollowingTimes() + "");
                tv_fensi.setText(artisticMineInfo.getFollowedTimes() + "");
                tv_dianzan.setText(artisticMineInfo.getLikingTimes() + "");
                tv_introduce.setText(artisticMineInfo.getIntroduce());
                tv_area.setText(artisticMineInfo.getCityName());
                tv_beizan.setText(artisticMineInfo.getLikedTimes() + "");
                url = artisticMineInfo.getClientResumeUrl();
                // Every profile refresh, including the one after editing, reloads this page.
                dwebView.loadUrl(url);
                break;
            case 200:
                List<MyInfoMyWorkBean> listdata = JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<MyInfoMyWorkBean>>() {
                }.getType());
                // Adds to the existing items; getWork runs once in initValue, so the grid holds a
                // single batch.
                list.addAll(listdata);
                commonAdapter = new CommonAdapter<MyInfoMyWorkBean>(getActivity(), R.layout.item_myinfomywork, list) {
                    @Override
                    public void convert(ViewHolder viewHolder, MyInfoMyWorkBean t) {
                        ImageView imgvedio = viewHolder.getView(R.id.img_vedio);
                        ImageView img_pic = viewHolder.getView(R.id.img_pic);
                        // Type "0" is shown as a plain picture. Any other type is treated as a
                        // video: the play icon is shown, a frame is requested as the thumbnail and
                        // the duration label is filled.
                        if (t.getFileType().equals("0")) {// 图片
                            imgvedio.setVisibility(View.GONE);
                            ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl());
                        } else {
                            imgvedio.setVisibility(View.VISIBLE);
                            // The thumbnail URL carries the file's size. For width 640 and height
                            // 360, the file URL gets ?vframe/jpg/offset/2/w/640/h/360 appended.
                            ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl() + "?vframe/jpg/offset/2/w/" + t.getWidth() + "/h/" + t.getHeight());

                            // DateUtil.getTime turns the file's length in seconds into the
                            // duration label.
                            viewHolder.setText(R.id.tv_vedio_time, DateUtil.getTime(t.getFileSeconds()));
                        }
                    }
                };
                grid_work.setAdapter(commonAdapter);
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T data) {
    }

    @Override
    public void onClick(View v) {
        // Each counter opens MyTrendsActivity for the current user with flag 0. The index is 0 for
        // following, 1 for fans, 2 for likes given and 3 for likes received. Each tv_ case falls
        // through to its lin_ partner so that both share one branch.
        switch (v.getId()) {
            case R.id.tv_guanzhu://关注

            case R.id.lin_guanzhu://关注
                startActivity(new Intent(getActivity(), MyTrendsActivity.class).putExtra("index", 0).putExtra("flag", 0).putExtra("userId", AppContext.getInstance().getUserInfo().getUserId() + ""));
                break;
            case R.id.tv_fensi://粉丝

            case R.id.lin_fensi://粉丝
                startActivity(new Intent(getActivity(), MyTrendsActivity.class).putExtra("index", 1).putExtra("flag", 0).putExtra("userId", AppContext.getInstance().getUserInfo().getUserId() + ""));
                break;
            case R.id.tv_dianzan://点赞

            case R.id.lin_dianzan://点赞
                startActivity(new Intent(getActivity(), MyTrendsActivity.class).putExtra("index", 2).putExtra("flag", 0).putExtra("userId", AppContext.getInstance().getUserInfo().getUserId() + ""));
                break;
            case R.id.tv_edit://编辑个人资料
                // Started for a result so that onActivityResult can fetch the profile again when
                // the edit succeeds.
                startActivityForResult(new Intent(getActivity(), EditPersonalInfoActivity.class), reqCode_bianji);
                break;
            case R.id.lin_beizan://被赞

            case R.id.tv_beizan://被赞

                startActivity(new Intent(getActivity(), MyTrendsActivity.class).putExtra("index", 3).putExtra("flag", 0).putExtra("userId", AppContext.getInstance().getUserInfo().getUserId() + ""));
                break;


            case R.id.tv_mywork://我的作品
                startActivity(new Intent(getActivity(), ArtisticMyWorkActivity.class).putExtra("userId", AppContext.getInstance().getUserInfo().getUserId() + ""));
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
     * Skips registration while the web view is not yet assigned; initValue calls this right after
     * the lookup.
     */
    public void setJSInterface(Object object) {
        if (dwebView != null) {
            dwebView.setJavascriptInterface(object);
        }
    }

    /**
     * Enables JavaScript and DOM storage and blocks file access. It also bypasses the cache, so
     * every load fetches the page afresh, and replaces the whole user agent with a fixed app
     * string.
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
     * Calls a handler that the loaded page registered with the bridge; the overload with
     * OnReturnValue receives that handler's return value.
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

    public void getInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
        newhttpPost(100, "https://api.app.example/app-web/api/i/v1/LearnSkill/fetchParticipantInformation.action", param, true);
    }

    public void getWork() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
        // The offset and pageNum values are fixed, so only one batch of works is requested.
        param.put("offset", "1");
        param.put("pageNum", "6");
        newhttpPost(200, "https://api.app.example/app-web/api/v1/learnSkill/findUserAttachmentListByUserId.action", param, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request code, leaves the shown profile unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == reqCode_bianji) {// 修改个人信息
                getInfo();
            }
        }
    }

    /**
     * Methods the page calls through the bridge; each receives the call's arguments as a
     * JSONObject.
     */
    final class JSHandler {
        @JavascriptInterface
        String callNativeSync(JSONObject msg) throws JSONException {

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
        String enterCareer(JSONObject msg) throws JSONException {//进入权益

            String url = msg.optString("url");
            // An address with any other scheme returns without opening anything; only http, https,
            // null or empty addresses reach MKWebViewActivity under the webUrl extra.
            if (!isWebUrlOrEmpty(url)) {
                return "";
            }
            Intent webView = new Intent(getActivity(), MKWebViewActivity.class);
            webView.putExtra("webUrl", url);
            startActivity(webView);
            return "";
        }

        @android.webkit.JavascriptInterface
        String getWebHeight(JSONObject msg) throws JSONException {
            msg.optString("height");
            return "";
        }

        @android.webkit.JavascriptInterface
        String enterPersonalInfoVC(JSONObject msg) throws JSONException {//进入个人信息

            return "";
        }
    }
}
