/*
 * Shows a web page and, when started with flag 1, swaps in a title bar whose share button opens a
 * popup for sharing a resume or saving and unsaving it. onCreate registers a JavaScript handler
 * and wires the buttons. For flag 1 it also calls getData and checkCollect. Their replies, and
 * those of collectData and cancelCollect, come back through onSuccess by request code. onSuccess
 * fills the share fields, collectFlag, resumeCollectId and the popup list that the click handlers
 * read. Page scripts can open a customer-service chat or another screen, or switch the title bars
 * back.
 */
package com.jalmetor.dev.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.bean.PopupData;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.bean.ResumeCollectEntity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.MKIMGroupManager;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.recruit.OpenSmallRedMontherAvtivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.jalmetor.dev.views.MyPopupwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XhnlpActivity  extends MKWebViewActivity {


    /**
     * Passes only the "webUrl" extra, so onCreate reads resumeId and flag as -1 and the share bar
     * stays hidden.
     */
    public static void startActivity(Context context, String webUrl){
        Intent intent = new Intent(context,XhnlpActivity.class);
        intent.putExtra("webUrl",webUrl);
        context.startActivity(intent);
    }

    private ImageView img_back;
    private ImageView img_share;
    private LinearLayout lin_back;
    private MyPopupwindow myPopupwindow;
    /**
     * Popup items, empty until a collect reply arrives; each rebuild in onSuccess puts share first
     * and collect or uncollect second, matching positions 0 and 1 in doChoose.
     */
    private List<PopupData> list = new ArrayList<PopupData>();
    private RelativeLayout relativeLayout;
    private View view;
    /**
     * Only the value 1 turns on the share layout and the share and collect requests.
     */
    private int flag = 0;
    private int resumeId,Id;
    /**
     * Id of the saved record, set by a collect reply or by a check reporting "1", and sent by
     * cancelCollect.
     */
    private String resumeCollectId;
    /**
     * Request codes shared by checkCollect and cancelCollect and the matching cases in onSuccess.
     */
    private static final int reqCodeFive = 500;
    private static final int reqCodeSix = 600;
    /**
     * "0" means not saved and "1" saved; set by the check reply, flipped by the collect and cancel
     * replies, and read by popup item 1 to choose which request to send.
     */
    private String collectFlag;
    private String OtherId;
    private String GroupName;
    /**
     * Share fields filled by the reply to request 100 and passed to the invite dialog.
     */
    private String shareContent;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Exposes the handler's annotated methods to the page's JavaScript.
        XHNLPJSHandler xhnlpjsHandler = new XHNLPJSHandler();
        setJSInterface(xhnlpjsHandler);

        relativeLayout = (RelativeLayout) findViewById(R.id.rel_wk);
        view = findViewById(R.id.include_title);

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap over the same list, so it shows the latest
                // collect state.
                myPopupwindow = new MyPopupwindow(XhnlpActivity.this, list, new MyPopupwindow.popListener() {
                    @Override
                    public void doChoose(int position) {
                        switch (position) {
                            case 0:
                                // Sharing needs shareUrl from request 100; if that reply has not
                                // come yet or lacked the field, a toast reports a bad share
                                // address instead.
                                if (!Tool.isEmpty(shareUrl)) {
                                    new InviteFriendDialog(XhnlpActivity.this, shareUrl, shareTitle, shareContent, shareImg,""+resumeId,17).show();
                                    myPopupwindow.dismiss();
                                } else {
                                    ToastUtil.showShortToast("分享网址有误！");
                                }

                                break;
                            case 1:
                                // Item 1 toggles: "0" sends a collect request (code 400), anything
                                // else cancels (reqCodeSix).
                                if (collectFlag.equals("0")) {
                                    collectData();
                                } else {
                                    cancelCollect();
                                }
                                break;
                        }

                    }
                });
                myPopupwindow.show(v);
            }
        });

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both default to -1 when the extra is missing, as it is when startActivity above is used.
        resumeId = getIntent().getIntExtra("resumeId", -1);
        flag = getIntent().getIntExtra("flag", -1);

        // Hides the default title bar in favour of the layout holding the share button, then
        // requests the share info and the current collect state.
        if (flag == 1) {
            view.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            getData();
            checkCollect();
        }

    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        switch (requestCode) {
            case 100:
                ReqBase resp1 = (ReqBase) result;
                // A missing field throws and skips the assignments after it; those already made
                // are kept.
                try {
                    shareImg = resp1.getBody().get("shareImg").getAsString();
                    shareTitle = resp1.getBody().get("shareTitle").getAsString();
                    shareContent = resp1.getBody().get("shareContent").getAsString();
                    shareUrl = resp1.getBody().get("shareUrl").getAsString();
                }catch (Exception e){
                    // share info is optional; ignore malformed responses
                }

                break;

            case 400:
                ReqBase resp = (ReqBase) result;
                Log.e("95412","" + resp.getBody());
                // The new record's id is kept so a later cancel can name it.
                ResumeCollectEntity resumecollect = (ResumeCollectEntity) JsonUtil.jsonToObj(ResumeCollectEntity.class, resp.getBody().get("resumeCollect").toString());
                resumeCollectId = "" + resumecollect.getId();
                ToastUtil.showShortToast(resp.getHeader().getRetMessage());
                // Broadcasts the change under this action string; the cancel case sends the same
                // one.
                Intent bintent = new Intent("android.com.jalmetor.dev.action.collect.resume");
                sendBroadcast(bintent);
                collectFlag = "1";
                list.clear();
                list.add(new PopupData("分享", R.drawable.show_fengxiang));
                list.add(new PopupData("取消收藏", R.drawable.pop_shoucang_red));
                break;

            case reqCodeFive:
                ReqRSTFulBase req1 = (ReqRSTFulBase) result;
                // The data is turned back into JSON and parsed as an object to read collectFlag as
                // a string; the same round trip reads id when it is "1".
                collectFlag = JsonUtil.String2Object(JsonUtil.objToJson(req1.getData())).get("collectFlag").getAsString();
                if (collectFlag.equals("1")) {
                    resumeCollectId = JsonUtil.String2Object(JsonUtil.objToJson(req1.getData())).get("id").getAsString();
                }
                if (collectFlag.equals("0")) {
                    list.clear();
                    list.add(new PopupData("分享", R.drawable.show_fengxiang));
                    list.add(new PopupData("收藏", R.drawable.show_shoucang));
                } else {
                    list.clear();
                    list.add(new PopupData("分享", R.drawable.show_fengxiang));
                    list.add(new PopupData("取消收藏", R.drawable.pop_shoucang_red));
                }

                break;
            case reqCodeSix:
                ReqBase respp1 = (ReqBase) result;
                ToastUtil.showShortToast(respp1.getHeader().getRetMessage());
                Intent bintent1 = new Intent("android.com.jalmetor.dev.action.collect.resume");
                sendBroadcast(bintent1);
                // After a cancel the state returns to "0" and the second item offers collecting
                // again.
                collectFlag = "0";
                list.clear();
                list.add(new PopupData("分享", R.drawable.show_fengxiang));
                list.add(new PopupData("收藏", R.drawable.show_shoucang));

                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T result) {
        switch (requestCode) {
            case 200:
                ToastUtil.showShortToast("联系客服失败");
                break;
            case 300:
                ToastUtil.showShortToast("失败");
                break;

        }
    }

    /**
     * Methods callable from page script; the String ones ignore their argument and return an empty
     * string.
     */
    final class XHNLPJSHandler {

        @JavascriptInterface
        String callXHNLPCustomer(JSONObject param) throws JSONException {
            enterCustomerGroup();
            return "";
        }

        @JavascriptInterface
        String callOpenXHNL(JSONObject param) throws JSONException {
            Intent openRedintent = new Intent(XhnlpActivity.this,OpenSmallRedMontherAvtivity.class);
            startActivity(openRedintent);
            return "";
        }

        @JavascriptInterface
        String callChangeNavigationBar(JSONObject param) throws JSONException {
            // Reverses the flag-1 setup, showing the default title bar and hiding the share
            // layout.
            view.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            return "";
        }

        @JavascriptInterface
        void enterLiePinIntro(){
            // Starts the activity of the same simple name in the ui.activitys package, not this
            // class.
            com.jalmetor.dev.ui.activitys.XhnlpActivity.startActivity(XhnlpActivity.this);
        }
    }

    /**
     * 调起客户组【小红娘猎聘客服】
     * 直接拉取组信息进入聊天
     */
    public void enterCustomerGroup() {
        // Users who are not logged in get a login prompt instead of the group fetch.
        if (!AppContext.getInstance().isHasLogined()) {
            ShowLoginDialogUtil.showTipToLoginDialog(XhnlpActivity.this);
        } else {
            showProgressDialog();
            // Fetches service group 2 asynchronously; the callback always dismisses the progress
            // dialog, and a null group ends the flow with no message.
            MKIMGroupManager.getInst().getServiceGroup(2,
                    new MKIMGroupManager.FetchResult<GroupEntity>() {
                        @Override
                        public void onfetchGroupResult(GroupEntity gpEntity) {
                            dismissProgressDialog();
                            if (gpEntity != null) {
                                // Opens the chat with custom and session type 2 and no greeting;
                                // the display name and account come from the group manager by
                                // customer group name.
                                Intent kfintent = new Intent(XhnlpActivity.this, ChatActivity.class);
                                kfintent.putExtra("mkCustomType", 2);
                                kfintent.putExtra("goodsName", "");
                                kfintent.putExtra("needSayHello", false);
                                kfintent.putExtra("talktoName", MKIMGroupManager.getInst().customerGroupName("小红娘猎聘客服"));
                                kfintent.putExtra("talkto", gpEntity.getId());
                                kfintent.putExtra("talkToAccount", MKIMGroupManager.getInst().getCustomerGroupOtherId("小红娘猎聘客服"));
                                kfintent.putExtra("sessionType", 2);
                                startActivity(kfintent);
                            }
                        }
                    });
        }
    }

    private void getData() {
        // Asks for the share info of resumeId; the reply arrives in onSuccess under code 100.
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resumeId", resumeId);

        ReqHead head = new ReqHead("80062");
        req.setHeader(head);
        req.setBody(JsonUtil.Map2JsonObj(map));

        httpPost(100, "apiResume.action", req);

    }

    /**
     * Saves resumeId for the logged-in user's company; the reply under code 400 sets collectFlag
     * to "1".
     */
    public void collectData() {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resumeId", resumeId);
        map.put("companyId", AppContext.getInstance().getUserInfo().getCompanyEntity().getId());
        map.put("userId", AppContext.getInstance().getUserInfo().getId());
        ReqHead head = new ReqHead("90025");
        reqBase.setHeader(head);
        // The map goes through a JSON string and back to an object to form the body, unlike
        // getData, which converts the map directly.
        reqBase.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));

        httpPost(400, "apiEmploy.action", reqBase, true);
    }

    /**
     * Asks whether this company already saved resumeId; the reply under reqCodeFive sets
     * collectFlag, the record id and the popup items.
     */
    public void checkCollect() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("companyId", "" + AppContext.getInstance().getUserInfo().getCompanyEntity().getId());
        param.put("resumeId", "" + resumeId);
        // Uses the REST-style post with a map of strings rather than a ReqBase envelope.
        httpPost_restful(reqCodeFive, "/resumeCollect/i/v1/findResumeCollect.action", param, true);
    }

    /**
     * Deletes the record named by resumeCollectId, which comes from a check reporting "1" or an
     * earlier collect; answered under reqCodeSix.
     */
    public void cancelCollect() {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resumeCollectId", resumeCollectId);
        map.put("companyId", AppContext.getInstance().getUserInfo().getCompanyEntity().getId());
        ReqHead head = new ReqHead("90027");
        reqBase.setHeader(head);
        reqBase.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        httpPost(reqCodeSix, "apiEmploy.action", reqBase, true);
    }

}
