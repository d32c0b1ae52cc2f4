/*
 * Runs a group-buy checkout screen. It shows the product passed in the launching Intent, loads or
 * collects a shipping address, submits the order and hands payment to the Alipay or WeChat SDK.
 * Each server reply comes back to onSuccess or onFailed under an integer request code, and each
 * reply starts the next request: 200 saves the order, 300 gets the final amount, and 400 gets the
 * payment parameters. Address requests use 600 and 100. Alipay results return through mHandler,
 * while WeChat results arrive by broadcast or through the weixinFlg check in onResume. Each
 * outcome reports to the server with code 500 and opens a result page.
 */
package com.jalmetor.dev.ui.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.PayResult;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.WheelSelectCityDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe：拼团结算页
 */
public class FightOrderActivity extends BaseActivity implements View.OnClickListener {

    //收货地址
    private String addressId;
    //请求编码
    private final int reqCodeSix = 600;
    /**
     * Request code for the address page opened from lin_endlayout. onActivityResult acts only when
     * this code comes back together with result code 2.
     */
    private final int reqadress = 1111;

    //让布局隐藏
    private LinearLayout lin_startlayout, lin_endlayout;
    //保存布局，保存地址
    private EditText et_name, et_phone, et_detailedarea;
    //修改后的地址布局
    private TextView tv_newname, tv_newphone, tv_newarea;
    //商品详情地址
    private String url, shopuserId, img, title, price;
    /**
     * Both are read from Intent extras and default to -1 when absent. number multiplies the unit
     * price and is sent as num with the order, and productId is sent as id.
     */
    private int number, productId;
    /**
     * Unit price times quantity, computed once in initValue and shown as both the subtotal and the
     * amount due. The amount actually charged comes later from the 300 reply.
     */
    private BigDecimal allmoney;
    //选择省、市
    private TextView tv_area;
    //保存地址按钮
    private Button btn_keeparea;
    /**
     * Filled only by the wheel dialog callback and sent as city and region when a new address is
     * saved.
     */
    private String cityname, provincename;

    //商品信息
    private ImageView img_product;
    private TextView tv_producttitle, tv_productprice, tv_productnumber;
    private TextView tv_allnumber, tv_allmoney, tv_factmoney;

    //支付类型
    private TextView tv_paystyle;
    private LinearLayout WeiXinPayLayout, ALiPayLayout;
    private ImageView img_weixin, img_zhifubao;
    private LinearLayout lin_tiaozhuandetail;
    /**
     * Exactly one of these flags is true at a time. They start with WeChat selected, which matches
     * payType 2 and the WeChat icon set on tv_commit in initValue. The click handlers always flip
     * both flags together.
     */
    private boolean weixinstatus = true;
    private boolean zhifubaostatus = false;
    /**
     * Icons shown at the right end of tv_commit. Their bounds are set in initValue because
     * setCompoundDrawables uses a drawable's own bounds, which are empty until set.
     */
    private Drawable drawablezhifubao, drawableweixin;
    /**
     * Created in initView. It is used to check that the WeChat app is installed and to send the
     * payment request.
     */
    private IWXAPI wxAPI;
    //订单信息
    private String orderId, orderGroupNumber;
    private EditText et_beizhu;
    private int payType = 2; //支付方式（1支付宝 2微信）
    /**
     * Amount to charge, taken from the 300 reply. It is passed on to the payment request as text
     * produced by BigDecimal.toString.
     */
    private BigDecimal orderAllAmount;
    //提交订单
    private TextView tv_commit;

    //支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    /**
     * WeChat payment state: 0 when idle, 1 after the payment request is sent, and 2 once the
     * result broadcast has arrived. onResume reads it to tell whether the user came back from
     * WeChat without a broadcast.
     */
    private int weixinFlg = 0;
    /**
     * Created without a Looper argument during field initialisation, so it binds to the Looper of
     * the thread building the activity. This lets the Alipay worker thread hand its result back
     * for work such as startActivity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay, and only its status
                    // code is used to choose a branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //回调服务器
                        HashMap<String, String> param = new HashMap<>();
                        // Every branch reports the group order number under request code 500
                        // before opening the result page. onSuccess and onFailed have no case for
                        // 500, so the reply to this report has no effect.
                        param.put("orderId", orderGroupNumber);
                        shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
                        startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                                .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=1&order=" + orderGroupNumber));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Even though this status is still pending, the page opened carries
                            // success=0, the same as a failure.
                            ToastUtil.showShortToast("支付结果确认中");
                            //回调服务器
                            HashMap<String, String> param = new HashMap<>();
                            param.put("orderId", orderGroupNumber);
                            shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
                            startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                                    .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=0&order=" + orderGroupNumber));
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            //回调服务器
                            HashMap<String, String> param = new HashMap<>();
                            param.put("orderId", orderGroupNumber);
                            shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
                            startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                                    .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=0&order=" + orderGroupNumber));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // A flag still at 1 means the user returned from WeChat before any result broadcast set it
        // to 2. The order is then reported and shown with success=0, and the flag is reset so this
        // happens only once per payment request.
        if (weixinFlg == 1) {
            HashMap<String, String> param = new HashMap<>();
            param.put("orderId", orderGroupNumber);
            shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
            startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                    .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=0&order=" + orderGroupNumber));
            weixinFlg = 0;
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_fightorder;
    }

    @Override
    public void initView() {
        // The same app id is passed to registerApp just before sendReq.
        wxAPI = WXAPIFactory.createWXAPI(FightOrderActivity.this, "YOUR_WECHAT_APP_ID");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // screen.
        regisBroadcast();
        //初始化地址布局
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_detailedarea = (EditText) findViewById(R.id.et_detailedarea);
        btn_keeparea = (Button) findViewById(R.id.btn_keeparea);

        //修改后的地址布局
        tv_newname = (TextView) findViewById(R.id.tv_newname);
        tv_newphone = (TextView) findViewById(R.id.tv_newphone);
        tv_newarea = (TextView) findViewById(R.id.tv_newarea);

        //让布局隐藏
        lin_startlayout = (LinearLayout) findViewById(R.id.lin_startlayout);
        lin_endlayout = (LinearLayout) findViewById(R.id.lin_endlayout);

        //商品信息
        img_product = (ImageView) findViewById(R.id.img_product);
        tv_producttitle = (TextView) findViewById(R.id.tv_producttitle);
        tv_productprice = (TextView) findViewById(R.id.tv_productprice);
        tv_productnumber = (TextView) findViewById(R.id.tv_productnumber);
        tv_allnumber = (TextView) findViewById(R.id.tv_allnumber);
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        tv_factmoney = (TextView) findViewById(R.id.tv_factmoney);

        //支付方式
        tv_paystyle = (TextView) findViewById(R.id.tv_paystyle);
        WeiXinPayLayout = (LinearLayout) findViewById(R.id.WeiXinPayLayout);
        img_weixin = (ImageView) findViewById(R.id.img_weixin);
        ALiPayLayout = (LinearLayout) findViewById(R.id.ALiPayLayout);
        img_zhifubao = (ImageView) findViewById(R.id.img_zhifubao);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        //跳转详情
        lin_tiaozhuandetail = (LinearLayout) findViewById(R.id.lin_tiaozhuandetail);

    }

    @Override
    public void initValue() {
        url = getIntent().getStringExtra("url");
        shopuserId = getIntent().getStringExtra("shopuserId");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        price = getIntent().getStringExtra("price");
        number = getIntent().getIntExtra("number", -1);
        productId = getIntent().getIntExtra("productId", -1);
        // Example: price "19.90" and number 3 give 59.70, because BigDecimal multiply adds the
        // scales (2 + 0). price must be a numeric string; null or non-numeric text makes the
        // constructor throw.
        allmoney = new BigDecimal(price).multiply(new BigDecimal(number));

        //显示商品信息
        ImageLoaderUtils.display(FightOrderActivity.this, img_product, img);
        tv_producttitle.setText(title);
        tv_productprice.setText("\u00A5" + price);
        tv_productnumber.setText("x" + number);
        tv_allnumber.setText("共" + number + "件商品    小计:");
        tv_allmoney.setText("\u00A5" + allmoney);
        tv_factmoney.setText("\u00A5" + allmoney);
        drawablezhifubao = getResources().getDrawable(R.drawable.fight_group_zhifubao);
        // Both icons are sized here to 10dp square, converted to pixels, because
        // setCompoundDrawables draws them at exactly these bounds.
        drawablezhifubao.setBounds(0, 0, ScreenUtil.dip2px(FightOrderActivity.this, 10), ScreenUtil.dip2px(FightOrderActivity.this, 10));
        drawableweixin = getResources().getDrawable(R.drawable.fight_group_weixin);
        drawableweixin.setBounds(0, 0, ScreenUtil.dip2px(FightOrderActivity.this, 10), ScreenUtil.dip2px(FightOrderActivity.this, 10));
        tv_commit.setCompoundDrawables(null, null, drawableweixin, null);
        //拿到商城收货地址信息
        HashMap<String, String> param = new HashMap<>();
        param.put("address", "");
        param.put("user_id", shopuserId);
        // Fetches the user's shop address with an empty address value. The 600 reply in onSuccess
        // then decides whether to show the entry form or the saved-address view.
        shophttpPost(reqCodeSix, "https://shop.example/mkcheckout/address/lists", param, true);

    }

    @Override
    public void bindListener() {
        btn_keeparea.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        WeiXinPayLayout.setOnClickListener(this);
        ALiPayLayout.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        lin_endlayout.setOnClickListener(this);
        lin_tiaozhuandetail.setOnClickListener(this);

    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        switch (requestCode) {
            case 100:
                // Reply to saving a new address, where msg carries the new id. addressId changes
                // only when this reply arrives, not at the moment the form is saved.
                addressId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsString();
                break;
            case 200:
                //提交订单
                orderId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsString();
                //提交订单成功拿到价格接口
                HashMap<String, String> param = new HashMap<>();
                // The saved order's id is sent with the user token to fetch the amount payable,
                // and the flow continues at case 300.
                param.put("order", orderId);
                param.put("token", AppContext.getInstance().getUserInfo().getToken().getuUID());
                param.put("user_id", shopuserId);
                shophttpPost(300, "https://shop.example/mkpay/index/index21", param, true);
                break;
            case 300:
                //拿到最终价格，加组合订单号
                orderAllAmount = JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("data").getAsJsonObject().get("orderAllAmount").getAsBigDecimal();
                orderGroupNumber = JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("data").getAsJsonObject().get("orderGroupNumber").getAsString();
                //调转支付接口
                if (payType == 1) {
                    //支付宝支付
                    getThridPayData(orderGroupNumber, orderAllAmount + "",payType);
                } else if (payType == 2) {
                    //微信支付
                    if(wxAPI.isWXAppInstalled()){
                        getThridPayData(orderGroupNumber, orderAllAmount + "",payType);
                    }else{
                        // When WeChat is missing, no payment request is sent even though the order
                        // was already saved by request 200.
                        ToastUtil.showShortToast("请安装微信客户端！");
                    }
                }
                break;
            case 400:
                // The reply for 400 is cast to ReqBase rather than parsed from text, so httpPost
                // must deliver that type for this code.
                final ReqBase resp  = (ReqBase)arg0;
                if(payType==1){//支付宝
                    // A length above 2 skips values whose JSON text is only two characters, such
                    // as {} or "". Without data nothing happens.
                    if(!Tool.isEmpty(resp.getBody().get("data"))
                            &&resp.getBody().get("data").toString().length()>2){
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread. It posts its result string to mHandler with what 1,
                                // which equals SDK_PAY_FLAG.
                                PayTask alipay = new PayTask(FightOrderActivity.this);
                                LogUtil.d("hl","######"+resp.getBody().get("data").getAsString());
                                String result = alipay.pay(resp.getBody().get("data").getAsString(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }else if(payType==2){//微信
                    // Any exception while parsing or sending is only printed. No message is shown,
                    // and weixinFlg keeps its old value.
                    try {

                        if(!Tool.isEmpty(resp.getBody().get("data"))
                                &&resp.getBody().get("data").toString().length()>2){
                            // The data object is flattened to a string map, and each PayReq field
                            // is filled from the key with the matching meaning, for example
                            // prepayid into prepayId.
                            Map<String,String> map = JsonUtil.jsonToMap(resp.getBody().get("data").toString());
                            if(map==null){
                                ToastUtil.showShortToast("获取微信支付参数失败！");
                                return;
                            }
                            PayReq req = new PayReq();
                            req.appId	= map.get("appid");
                            req.partnerId	= map.get("partnerid");
                            req.prepayId	= map.get("prepayid");
                            req.nonceStr	= map.get("noncestr");
                            req.timeStamp	= map.get("timestamp");
                            req.packageValue	= map.get("package");
                            req.sign	= map.get("sign");
                            // registerApp runs right before sendReq on each payment.
                            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
                            wxAPI.sendReq(req);
                            // Set only after sendReq returns, so onResume treats a later return to
                            // this screen without a broadcast as a payment with no result.
                            weixinFlg = 1;
                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                break;
            case reqCodeSix:
                // An address counts as present when the JSON text of msg is longer than 2
                // characters. An empty {} or [] counts as no address and shows the entry form
                // instead.
                if (JsonUtil.String2Object(arg0.toString()).get("msg").toString().length() > 2) {
                    lin_startlayout.setVisibility(View.GONE);
                    lin_endlayout.setVisibility(View.VISIBLE);
                    addressId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("id").getAsString();
                    tv_newname.setText(JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("name").getAsString());
                    tv_newphone.setText(JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("phone").getAsString());
                    // The shown address joins region, city and street with no separator.
                    tv_newarea.setText(JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("region").getAsString() + JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("city").getAsString() + JsonUtil.String2Object(arg0.toString()).get("msg").getAsJsonObject().get("street").getAsString());

                } else {
                    lin_startlayout.setVisibility(View.VISIBLE);
                    lin_endlayout.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        // Failures are shown only for the address save and the order and amount steps. Failed
        // replies for 400, 500 and 600 show nothing.
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(JsonUtil.String2Object(arg0.toString()).get("msg").getAsString());
                break;
            case 200:
                ToastUtil.showShortToast(JsonUtil.String2Object(arg0.toString()).get("msg").getAsString());
                break;
            case 300:
                ToastUtil.showShortToast(JsonUtil.String2Object(arg0.toString()).get("msg").getAsString());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                //省市
                new WheelSelectCityDialog(FightOrderActivity.this, false, new WheelSelectCityDialog.SelectCityListener() {
                    @Override
                    public void ChooseOneCity(int province_id, String province_name, int city_id, String city_name) {
                        tv_area.setText(province_name + city_name);
                        cityname = city_name;
                        provincename = province_name;
                    }
                }).show();
                break;
            case R.id.btn_keeparea:
                // The checks run in field order and stop at the first empty field, so only one
                // prompt is shown at a time.
                if (Tool.isEmpty(et_name.getText())) {
                    ToastUtil.showShortToast("请输入姓名");
                } else if (Tool.isEmpty(et_phone.getText())) {
                    ToastUtil.showShortToast("请输入电话");
                } else if (Tool.isEmpty(tv_area.getText())) {
                    ToastUtil.showShortToast("请选择地区");
                } else if (Tool.isEmpty(et_detailedarea.getText())) {
                    ToastUtil.showShortToast("请填写详细地址");
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("firstname", et_name.getText().toString());
                    param.put("telephone", et_phone.getText().toString());
                    param.put("txt_area", tv_area.getText().toString());
                    param.put("street[]", et_detailedarea.getText().toString());
                    param.put("city", cityname);
                    param.put("region", provincename);
                    // Fixed values sent with every new address alongside the user's input.
                    param.put("company", "11,111,3198");
                    param.put("postcode", "123456");
                    param.put("country_id", "CN");
                    param.put("lastname", "empty");
                    param.put("default_shipping", "0");
                    param.put("user_id", shopuserId);
                    //保存新地址，并直接显示在页面上
                    shophttpPost(100, "https://shop.example/mkcheckout/address/SaveWithId", param, true);
                    // The view switches to the entered address at once, without waiting for the
                    // 100 reply. A failed save shows the server's msg but leaves the view
                    // switched.
                    tv_newname.setText(et_name.getText());
                    tv_newphone.setText(et_phone.getText());
                    tv_newarea.setText(tv_area.getText() + "" + et_detailedarea.getText());
                    lin_startlayout.setVisibility(View.GONE);
                    lin_endlayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lin_endlayout:
                // Opens the shop's address page. A chosen address comes back through
                // onActivityResult with result code 2 and address_id.
                startActivityForResult(new Intent(FightOrderActivity.this, NewShopActivity.class)
                        .putExtra("webUrl", "https://shop.example/mkcheckout/address/index21?in=1"), reqadress);
                break;
            case R.id.lin_tiaozhuandetail:
                // Does nothing when the launching Intent gave no url.
                if (!Tool.isEmpty(url)) {
                    startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class).putExtra("webUrl", url));
                }
                break;
            case R.id.WeiXinPayLayout:
                // Clicking the option that is already selected does nothing. Otherwise the icons,
                // label, commit icon and payType all switch together.
                if (!weixinstatus) {
                    img_weixin.setBackgroundResource(R.drawable.delete2x);
                    img_zhifubao.setBackgroundResource(R.drawable.noselect);
                    weixinstatus = true;
                    zhifubaostatus = false;
                    tv_paystyle.setText("微信支付");
                    tv_commit.setCompoundDrawables(null, null, drawableweixin, null);
                    payType = 2;
                }
                break;
            case R.id.ALiPayLayout:
                // Mirrors the WeChat branch but selects payType 1 and the Alipay icon.
                if (!zhifubaostatus) {
                    img_zhifubao.setBackgroundResource(R.drawable.delete2x);
                    img_weixin.setBackgroundResource(R.drawable.noselect);
                    zhifubaostatus = true;
                    weixinstatus = false;
                    tv_paystyle.setText("支付宝支付");
                    tv_commit.setCompoundDrawables(null, null, drawablezhifubao, null);
                    payType = 1;
                }
                break;
            case R.id.tv_commit:
                // addressId comes from the 600 reply, the 100 reply or the address page. Without
                // it, no order is sent.
                if (Tool.isEmpty(addressId)) {
                    ToastUtil.showShortToast("请选择收货地址");
                } else {
                    //提交订单
                    HashMap<String, String> param2 = new HashMap<>();
                    // The ints become strings by concatenation; for example, productId 42 is sent
                    // as "42".
                    param2.put("id", productId + "");
                    param2.put("num", number + "");
                    param2.put("address", addressId);
                    param2.put("notes", et_beizhu.getText().toString());
                    param2.put("mkmoney", "false");
                    param2.put("month", "one_month");
                    param2.put("user_id", shopuserId);

                    // The 200 reply starts the chain that leads to payment.
                    shophttpPost(200, "https://shop.example/mkcheckout/order/save21", param2, true);

                }
                break;

        }
    }

    //获取第三方支付预下单信息
    public void getThridPayData(String orderGroupNumber, String orderAmount,int payType) {
        // Unlike the other requests, this one goes through httpPost with a ReqBase whose header
        // carries a fixed code and whose body is the map as JSON. The reply arrives in onSuccess
        // case 400. payType is 1 or 2 as chosen, and clientType is always 0.
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        map.put("orderGroupNumber", orderGroupNumber);
        map.put("payType", payType);
        map.put("clientType", 0);
        map.put("orderAmount", orderAmount);
        LogUtil.d("hl","getThridPayData————"+map);
        req.setHeader(new ReqHead("22000"));
        req.setBody(JsonUtil.Map2JsonObj(map));

        httpPost(400, "apiPay.action", req);
    }
    private void regisBroadcast() {
        // Two actions are registered, but onReceive acts only on the WeChat one, so the other has
        // no effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.com.jalmetor.dev.action.shop.token");
        intentFilter.addAction("android.com.jalmetor.dev.action.weichat");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if ("android.com.jalmetor.dev.action.weichat".equals(data.getAction())) {
                // Setting 2 before onResume runs keeps onResume from reporting the same payment a
                // second time.
                weixinFlg = 2;
                // Status 0 takes the success page. A missing extra defaults to 2 and, like any
                // other nonzero value, takes the failure branch.
                int status = data.getIntExtra("status",2);
                if(status==0){
                    //回调服务器
                    HashMap<String, String> param = new HashMap<>();
                    param.put("orderId", orderGroupNumber);
                    shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
                    startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                            .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=1&order=" + orderGroupNumber));
                }else{
                    //回调服务器
                    HashMap<String, String> param = new HashMap<>();
                    param.put("orderId", orderGroupNumber);
                    shophttpPost(500, "https://shop.example/mkpay/pay/shopnotify", param, true);
                    startActivity(new Intent(FightOrderActivity.this, NewShopActivity.class)
                            .putExtra("webUrl", "https://shop.example/mkcheckout/index/index21?success=0&order=" + orderGroupNumber));
                }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null when the address page returns result code 2, because address_id is
        // read from it.
        if (resultCode == 2 && requestCode == reqadress) { // 修改地址
            //拿到地址id返回
            addressId = data.getStringExtra("address_id");
            // The new id is stored at once and then requested again under code 600, so the 600
            // reply redraws the address view with the chosen entry.
            HashMap<String, String> param = new HashMap<>();
            param.put("address", addressId);
            param.put("user_id", shopuserId);
            shophttpPost(reqCodeSix, "https://shop.example/mkcheckout/address/lists", param, true);

        }
    }
}
