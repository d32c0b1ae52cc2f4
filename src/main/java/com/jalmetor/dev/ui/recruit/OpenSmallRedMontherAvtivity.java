/*
 * Screen where a user picks a plan from a server-supplied list, chooses a start date and creates a
 * paid service order. initValue fetches the plan list (request 300), and onSuccess fills the
 * summary from the first plan. It then binds a list whose row taps replace the summary and the
 * shared money field. The submit button sends the date and money (request 100), a returned order
 * group opens the payment screen (request 200), and a successful payment broadcasts a refresh and
 * closes this screen.
 */
package com.jalmetor.dev.ui.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.bean.SmallRedmotherBean;
import com.jalmetor.dev.services.MKIMGroupManager;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.product.PayStyleActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.MyListView;
import com.jalmetor.dev.views.TimeSelectDialog;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Request codes match between calls and handlers: 300 loads plans, 100 creates the order, and 200
 * is the payment screen's result.
 */
public class OpenSmallRedMontherAvtivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_phone;
    private ImageView img_translate;
    private TextView tv_topmoney;
    private LinearLayout lin_data;
    private TextView tv_allfeiyong;
    private TextView tv_kaitongfeiyong;
    private TextView tv_toptype;
    private MyListView listview;
    private ImageView img_data;
    private TextView tv_starttime;
    private Button btn_ok;

    /**
     * Replaced wholesale when the plan list arrives; the adapter is built over the new list.
     */
    private List<SmallRedmotherBean> showlist = new ArrayList<>();
    private CommonAdapter<SmallRedmotherBean> showAdapter;
    /**
     * Raw amount string of the chosen plan, sent as moneyAmount; it stays null until the plan list
     * has loaded.
     */
    private String money;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_opensmallredmonther;
    }

    @Override
    public void initView() {
        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_translate = (ImageView) findViewById(R.id.img_translate);
        img_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat target's name, group ID and other account ID all come from
                // MKIMGroupManager under the same fixed group key.
                Intent kfintent = new Intent(OpenSmallRedMontherAvtivity.this, ChatActivity.class);
                kfintent.putExtra("mkCustomType", 2);
                kfintent.putExtra("needSayHello", false);
                kfintent.putExtra("talktoName", MKIMGroupManager.getInst().customerGroupName("小红娘猎聘客服"));
                kfintent.putExtra("talkto", MKIMGroupManager.getInst().getCustomerGroupID("小红娘猎聘客服"));
                kfintent.putExtra("talkToAccount", MKIMGroupManager.getInst().getCustomerGroupOtherId("小红娘猎聘客服"));
                kfintent.putExtra("sessionType", 2);
                startActivity(kfintent);
            }
        });


        // Slides the image in from 500 px to the right of its place over 1.5 s, once; fillAfter
        // keeps it at the end position.
        Animation mHiddenAction = new TranslateAnimation(500f,
                0f, 0f, 0f);
        mHiddenAction.setDuration(1500);
        mHiddenAction.setRepeatCount(0);
        mHiddenAction.setFillAfter(true);
        img_translate.startAnimation(mHiddenAction);

        tv_topmoney = (TextView) findViewById(R.id.tv_topmoney);
        lin_data = (LinearLayout) findViewById(R.id.lin_data);
        tv_allfeiyong = (TextView) findViewById(R.id.tv_allfeiyong);
        tv_kaitongfeiyong = (TextView) findViewById(R.id.tv_kaitongfeiyong);
        tv_toptype = (TextView) findViewById(R.id.tv_toptype);
        listview = (MyListView) findViewById(R.id.listview);
        img_data = (ImageView) findViewById(R.id.img_data);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void initValue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        // The reply to this config lookup comes back under request code 300 and fills the plan
        // list.
        newhttpPost(300, "https://api.app-backend.example/mrrck-web/api/v1/dataConfig/findDataConfigListByType.action",
                params, true);
    }

    @Override
    public void bindListener() {
        img_data.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        lin_data.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T obj) {
        // The cast runs before the switch, so every request code assumes a ReqRSTFulBase reply.
        ReqRSTFulBase resp = (ReqRSTFulBase) obj;
        switch (requestCode) {
            case 100:
                if (!Tool.isEmpty(resp.getData())) {
                    // Round-tripping getData through JSON converts whatever it holds into
                    // PayOrderGroupEntity for the payment screen.
                    PayOrderGroupEntity payOrdergroup = (PayOrderGroupEntity) JsonUtil.jsonToObj(PayOrderGroupEntity.class, JsonUtil.objToJson(resp.getData()));
                    Bundle b = new Bundle();
                    b.putSerializable("MkPayOrders", payOrdergroup);
                    // Code 200 ties the payment screen's result to onActivityResult.
                    startActivityForResult(new Intent(OpenSmallRedMontherAvtivity.this, PayStyleActivity.class).putExtras(b), 200);
                } else {
                    ToastUtil.showShortToast("下单失败！");
                }
                break;
            case 300:
                ReqRSTFulBase req = (ReqRSTFulBase) obj;
                // The data is serialised back to JSON and parsed as a typed list of plans, since
                // the generic TypeToken keeps the element type.
                showlist = (List<SmallRedmotherBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<SmallRedmotherBean>>() {
                }.getType());
                if (!Tool.isEmpty(showlist)) {
                    // Amounts are divided by 10000 as floats and shown in units of ten thousand:
                    // "25000" becomes 2.5 and "30000" becomes 3.0. A non-numeric string makes
                    // Float.valueOf throw.
                    tv_topmoney.setText(Float.valueOf(showlist.get(0).getMoney()) / 10000 + "万");
                    tv_toptype.setText(showlist.get(0).getMonthsName());
                    tv_kaitongfeiyong.setText("¥" + Float.valueOf(showlist.get(0).getMoney()) / 10000 + "万元");
                    tv_allfeiyong.setText("¥" + Float.valueOf(showlist.get(0).getMoney()) / 10000 + "万元");
                    // Until a row is tapped, the first plan's amount is the one submitted.
                    money = showlist.get(0).getMoney();
                    showAdapter = new CommonAdapter<SmallRedmotherBean>(OpenSmallRedMontherAvtivity.this, R.layout.item_opensmallred, showlist) {
                        @Override
                        public void convert(ViewHolder viewHolder, final SmallRedmotherBean t) {
                            // Captured per bind so the click listener below acts on this row's
                            // index.
                            final int position = viewHolder.getPosition();
                            LinearLayout vip = (LinearLayout) viewHolder.getView(R.id.lin_monthvip);
                            TextView tv_smallred_type = (TextView) viewHolder.getView(R.id.tv_smallred_type);
                            TextView tv_smallred_money = (TextView) viewHolder.getView(R.id.tv_smallred_money);
                            TextView tv_smallred_wan = (TextView) viewHolder.getView(R.id.tv_smallred_wan);

                            tv_smallred_type.setText(t.getMonthsName());
                            tv_smallred_money.setText(Float.valueOf(t.getMoney()) / 10000 + "");
                            tv_smallred_wan.setText("万元");

                            // Only the row at the adapter's selected position gets the highlight
                            // background and red text; all others are reset to the plain style,
                            // which recycled rows need.
                            if (position == this.getSelectedPosition()) {
                                vip.setBackgroundResource(R.drawable.shape_openvip);
                                tv_smallred_type.setTextColor(Color.parseColor("#E50113"));
                                tv_smallred_money.setTextColor(Color.parseColor("#E50113"));
                                tv_smallred_wan.setTextColor(Color.parseColor("#E50113"));
                            } else {
                                vip.setBackgroundResource(R.drawable.shape_start);
                                tv_smallred_type.setTextColor(Color.parseColor("#000000"));
                                tv_smallred_money.setTextColor(Color.parseColor("#000000"));
                                tv_smallred_wan.setTextColor(Color.parseColor("#000000"));
                            }
                            // The listener is reattached on every bind, so a recycled row always
                            // carries the current item and position.
                            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Marks the tapped row and redraws the list so only it is
                                    // highlighted. It then copies the row's name and amount into
                                    // the summary and into money, the same way the first plan was
                                    // shown on load.
                                    showAdapter.setSelectedPosition(position);
                                    showAdapter.notifyDataSetChanged();
                                    tv_toptype.setText(t.getMonthsName());
                                    tv_topmoney.setText(Float.valueOf(t.getMoney()) / 10000 + "万");
                                    tv_kaitongfeiyong.setText("¥" + Float.valueOf(t.getMoney()) / 10000 + "万元");
                                    tv_allfeiyong.setText("¥" + Float.valueOf(t.getMoney()) / 10000 + "万元");
                                    money = t.getMoney();

                                }
                            });
                        }
                    };
                    // A new adapter is set on each successful load, which drops any earlier
                    // selection.
                    listview.setAdapter(showAdapter);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T obj) {
        switch (requestCode) {
            case 100:
            case 200:
                // Codes 100 and 200 share one handler that shows the server's message in a dialog.
                ReqRSTFulBase resp = (ReqRSTFulBase) obj;
                // Without a parsed answer there is no message to show, so the failure passes silently.
                if (resp == null)
                    return;
                // Both buttons only dismiss the dialog; the user stays on this screen and can
                // submit again.
                final CommonDialog commonDialog = new CommonDialog(OpenSmallRedMontherAvtivity.this, "提示",
                        resp.getMessage(), "确定");
                commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data:
            case R.id.lin_data:
                // The picked time string is written straight into tv_starttime, which tiJiao later
                // reads as buyStartTime.
                new TimeSelectDialog(this, new TimeSelectDialog.CallBackListener() {
                    @Override
                    public void CallBackOfTimeString(String time) {
                        tv_starttime.setText(time);
                    }
                }).show();
                break;
            case R.id.btn_ok:
                tiJiao();
                break;
            default:
                break;
        }

    }

    /**
     * Refuses to submit until a start date is shown; otherwise it posts the order request under
     * code 100.
     */
    public void tiJiao() {
        if (Tool.isEmpty(tv_starttime.getText().toString())) {
            ToastUtil.showShortToast("请选择开始日期");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // buyMonth is always sent as "0", so only the start date and amount vary between
            // orders.
            params.put("buyMonth", "0");
            params.put("buyStartTime", tv_starttime.getText().toString());//开始时间
            params.put("moneyAmount", money);
            newhttpPost(100, "https://api.app-backend.example/mrrck-web/api/pay/i/v1/createRecruitmentServiceOrder.action",
                    params, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open so the user can retry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    Intent intent = new Intent();
                    // Broadcasts a fixed action so listeners can refresh, then returns RESULT_OK
                    // to this screen's own caller.
                    intent.setAction("android.com.jalmetor.dev.action.recuitaddcity");
                    sendBroadcast(intent);
                    //支付完成后通知刷新并结束当前页面
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
