/*
 * Runs the login screen, with SMS-code login by phone and third-party login through UMShareAPI; a
 * Presenter does the requests and reports back through the loginmvp View callbacks. A full phone
 * number requests a code, and the code callback swaps the phone panel (rl_login) for the code
 * panel (rl_code). It also starts a 60-second resend countdown: a Timer ticks on its own thread
 * and posts to a Handler that updates the views. Typing the fourth code digit submits the phone
 * login. Every successful login goes through onSuccess, which stores the session and user in
 * AppContext before finishing or opening the home screen.
 */
package com.jalmetor.dev.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.BaseBean;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.loginmvp.Presenter;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.ui.newmine.DataSupplementActivity;
import com.jalmetor.dev.utils.InputTools;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.NewDialog;
import com.jalmetor.dev.views.PhoneView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MrrckLoginActivity extends BaseActivity implements View.OnClickListener, com.jalmetor.dev.ui.loginmvp.View {
    private ImageView img_cha;
    private ImageView iv_QQLogin;
    private ImageView iv_WeiXinLogin;
    private PhoneView et_phonecode;
    private Presenter mPresenter;
    private RelativeLayout rl_login;
    private RelativeLayout rl_code;
    private ImageView img_back;
    private TextView tv_code1;
    private TextView tv_code2;
    private TextView tv_code3;
    private TextView tv_code4;
    private TextView tv_time;
    private TextView tv_send;
    private TextView tv_phone;
    private EditText et_code;
    private boolean needGoToHome;
    private int flag;
    private UMShareAPI mShareAPI;
    /**
     * A value of 1 makes a successful login broadcast the shop-token action and finish; it
     * defaults to 0 when the extra is absent.
     */
    private int shopType;
    private String loginOpenid; //第三方登录的openId
    private String currLoginType; //第三方登录类型,2-QQ，1-微信

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MrrckLoginActivity.class));
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_mrrck_login;
    }

    @Override
    public void initView() {
        img_cha = (ImageView) findViewById(R.id.img_cha);
        iv_QQLogin = (ImageView)findViewById(R.id.iv_QQLogin);
        iv_WeiXinLogin = (ImageView)findViewById(R.id.iv_WeiXinLogin);
        et_phonecode = (PhoneView)findViewById(R.id.et_phonecode);
        rl_login = (RelativeLayout)findViewById(R.id.rl_login);
        rl_code = (RelativeLayout)findViewById(R.id.rl_code);
        // The hint is wrapped in a 14sp span so it keeps that size whatever text size the
        // PhoneView uses for typed digits.
        SpannableString ss = new SpannableString("输入手机号");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_phonecode.setHint(new SpannedString(ss));
        tv_phone =(TextView)findViewById(R.id.tv_phone);
        img_back = (ImageView)findViewById(R.id.img_back);
        tv_code1 = (TextView)findViewById(R.id.tv_code1);
        tv_code2 = (TextView)findViewById(R.id.tv_code2);
        tv_code3 = (TextView)findViewById(R.id.tv_code3);
        tv_code4 = (TextView)findViewById(R.id.tv_code4);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_send = (TextView)findViewById(R.id.tv_send);
        et_code = (EditText)findViewById(R.id.et_code);
    }

    @Override
    public void initValue() {
        regisBroadcast();
        mShareAPI = UMShareAPI.get(this);
        shopType = this.getIntent().getIntExtra("shopType", 0);
        flag = this.getIntent().getIntExtra("Flag",0);
        needGoToHome = getIntent().getBooleanExtra("needGoToHome", false);
        mPresenter = new Presenter();
        mPresenter.attach(this);
    }
    /*注册广播*/
    private void regisBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmetor.dev.action.bangding.phone");
        registerReceiver(receiver, filter);
    }
    /**
     * 获取验证码
     *
     */
    private void getVerificationCode(String phone) {
        mPresenter.getValiCode(phone);
        et_code.requestFocus();
        InputTools.ShowKeyboard(et_code);
    }
    /**
     * 手机号登录
     *
     */
    private void doPhoneLogin(String phone,String smsCode) {
        String s = phone.replace("-", "");
        mPresenter.doPhoneLogin(s, smsCode, MyApplication.getLongitudeStr(), MyApplication.getLaitudeStr());
        showProgressDialog();;
        MyApplication.mobclickAgent(this, "Login_Phone");
    }

    @Override
    public void doPhoneSuccess(UserModel userModel) {
        dismissProgressDialog();

        // Status 0 with data is a login and goes to onSuccess with isBingDing false, so the
        // phone-completion screen is never opened from this route. Status 0 without data only
        // shows the server message.
        switch (userModel.getStatus()) {
            case 0:
                if(userModel.getData() != null){
                    onSuccess(userModel.getData(),false);
                }else {
                    showTipDialog(userModel);
                }
                break;
            // These four statuses toast the message and then clear the stored user and prompt for
            // login again. Any other status only toasts.
            case 2010:
            case 2011:
            case 2020:
            case 2029:
                ToastUtil.showShortToast(userModel.getMessage());
                onErrorInfo();
                break;
            default:
                ToastUtil.showShortToast(userModel.getMessage());
                break;
        }
    }
    /*显示返回的提示信息,无信息时提示服务器出错*/
    private void showTipDialog(UserModel userModel) {
        if(userModel.getMessage()!=null){
            final NewDialog newDialog = new NewDialog(this, "提示", userModel.getMessage(), "确定");
            newDialog.setClicklistener(new NewDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    newDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    newDialog.dismiss();
                }
            });
            newDialog.show();
        }else {
            ToastUtil.showShortToast("服务器出小差,请稍后再试！");
        }
    }

    /**
     * Stores the token's uUID as the session id and saves the user before the messaging login and
     * push tag, which read from that state. With shopType 1 it broadcasts and calls finish, and
     * execution then continues into the needGoToHome branch. For third-party logins (isBingDing
     * true), a stored user with an empty phone is sent to DataSupplementActivity before this
     * screen finishes.
     */
    private void onSuccess(UserModel.UserInfo data, boolean isBingDing) {
        AppContext.getInstance().setJsessionId(data.getToken().getuUID());
        AppContext.getInstance().setLocalUser(data);
        MyApplication.getInstance().doYunXinLogin(data.getLeanCloudUserName(), data.getLeanCloudId());
        MyApplication.setJPushTag();
        if (shopType == 1) {
            sendBroadcast(new Intent("android.com.jalmetor.dev.action.shop.token"));
            finish();
        }
        if (needGoToHome) {
            startActivity(new Intent(this, RedHomeActivity.class));
        } else {
            sendBroadcast(new Intent("com.jalmetor.dev.action.loginsuccess"));
            if(isBingDing){
                if(Tool.isEmpty(AppContext.getInstance().getUserInfo().getPhone())){
                    startActivity(new Intent(this,
                            DataSupplementActivity.class));
                }
            }
            finish();
        }
    }
    /**
     * 错误提示,退出账号
     */
    private void onErrorInfo() {
        AppContext.getInstance().setLocalUserEmpty();
        ToastUtil.showLongToast(getString(R.string.logout_tip));
        ShowLoginDialogUtil.showTipToLoginDialog(this);
    }

    @Override
    public void doQQSuccess(UserModel userModel) {
        if(userModel.getData() != null){
            /*登录成功*/
            onSuccess(userModel.getData(),true);
        }else {
            showTipDialog(userModel);
        }
    }

    @Override
    public void doWeChatSuccess(UserModel userModel) {
        if(userModel.getData() != null){
            /*登录成功*/
            onSuccess(userModel.getData(),true);
        }else {
            showTipDialog(userModel);
        }
    }

    @Override
    public void getValiCode(BaseBean baseBean) {
        setTimer();
        et_code.setText("");
        tv_phone.setText(et_phonecode.getText().toString());
        rl_login.setVisibility(View.GONE);
        rl_code.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast(baseBean.getMessage());
    }

    @Override
    public void doOnFail() {
        dismissProgressDialog();
        ToastUtil.showLongToast("服务器出小差,请稍后再试！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {
        iv_QQLogin.setOnClickListener(this);
        iv_WeiXinLogin.setOnClickListener(this);
        et_phonecode.setTextListener(new PhoneView.OnPhoneChangeListener() {//监听输入手机号码
            @Override
            public void onChange(String phone) {
                if(et_phonecode.getText().toString().length()>0){
                }
                // The request fires once the formatted text reaches 13 characters; hyphens are
                // stripped first, so the presenter gets digits only.
                if(et_phonecode.getText().toString().length() == 13){
                    getVerificationCode(et_phonecode.getText().toString().replace("-", ""));
                }
            }
        });
        img_cha.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors et_code into the four boxes one character each: for example "12" puts
                // "1" in tv_code1, "2" in tv_code2 and clears the other two. Lengths above four
                // match no branch and leave the boxes as they were.
                if(et_code.getText().toString().length() == 1){
                    tv_code1.setText(et_code.getText().toString());
                    tv_code2.setText("");
                    tv_code3.setText("");
                    tv_code4.setText("");
                }else if(et_code.getText().toString().length() == 2){
                    tv_code1.setText(et_code.getText().toString().substring(0,1));
                    tv_code2.setText(et_code.getText().toString().substring(1,2));
                    tv_code3.setText("");
                    tv_code4.setText("");
                }else if(et_code.getText().toString().length() == 3){
                    tv_code1.setText(et_code.getText().toString().substring(0,1));
                    tv_code2.setText(et_code.getText().toString().substring(1,2));
                    tv_code3.setText(et_code.getText().toString().substring(2,3));
                    tv_code4.setText("");
                }else if(et_code.getText().toString().length() == 4){
                    tv_code1.setText(et_code.getText().toString().substring(0,1));
                    tv_code2.setText(et_code.getText().toString().substring(1,2));
                    tv_code3.setText(et_code.getText().toString().substring(2,3));
                    tv_code4.setText(et_code.getText().toString().substring(3,4));
                    // Reaching four characters submits the login at once with the hyphenated phone
                    // text; doPhoneLogin strips the hyphens.
                    doPhoneLogin(et_phonecode.getText().toString(),et_code.getText().toString());
                    InputTools.HideKeyboard(et_code);
                }else if(et_code.getText().toString().length() == 0){
                    tv_code1.setText("");
                    tv_code2.setText("");
                    tv_code3.setText("");
                    tv_code4.setText("");
                }
            }
        });
    }

    /*广播*/
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalmetor.dev.action.bangding.phone".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public <T> void onSuccess(int requestCode, T response) {
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && rl_login.getVisibility() == View.GONE) {
            removeTimer();
            rl_login.setVisibility(View.VISIBLE);
            rl_code.setVisibility(View.GONE);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 输入控制是否隐藏
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    InputTools.HideKeyboard(this.getCurrentFocus());
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Seconds left before resend is allowed. removeTimer resets it to 60.
     */
    private int number = 60;
    private Timer timer = null;

    /**
     * Reuses the existing Timer or creates one, then schedules a task with no delay and a 1000 ms
     * period, so the first tick arrives immediately. The task only posts a message with arg1 1;
     * views are touched in handler, on the thread that created it.
     */
    private void setTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        }, 0, 1000);
    }

    /**
     * Created as an activity field with the no-argument constructor, so it is bound to the main
     * thread's looper and may safely update views for timer ticks coming from the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // With number at 60, the first tick shows "(59s)" and disables tv_send. The
                    // sixtieth shows "(0s)", and the next tick re-enables tv_send, clears tv_time
                    // and calls removeTimer, which restores 60.
                    if (number <= 0) {
                        tv_send.setEnabled(true);
                        tv_send.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_time.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_time.setText("");
                        removeTimer();
                    } else {
                        number--;
                        tv_time.setText("("+number+"s)");
                        tv_send.setEnabled(false);
                        tv_send.setTextColor(Color.parseColor("#666666"));
                        tv_time.setTextColor(Color.parseColor("#666666"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                removeTimer();
                rl_login.setVisibility(View.VISIBLE);
                rl_code.setVisibility(View.GONE);
                break;
            // A manual resend starts the countdown here, and the code callback getValiCode calls
            // setTimer again.
            case R.id.tv_send:
                setTimer();
                getVerificationCode(et_phonecode.getText().toString().replace("-", ""));
                break;
            case R.id.img_cha:
                finish();
                break;
            case R.id.iv_QQLogin:
                onThirdClick(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_WeiXinLogin:
                onThirdClick(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void onThirdClick(SHARE_MEDIA share_media) {
        // Starts authorization only when the matching client app is installed; otherwise the tap
        // does nothing.
        if(mShareAPI.isInstall(this, share_media)){
            mShareAPI.doOauthVerify(this, share_media, umAuthListener);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        removeTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mPresenter.detach();
    }

    /**
     * Sets timer to null after cancel so the next setTimer builds a fresh Timer, because a
     * cancelled Timer cannot take new tasks.
     */
    private void removeTimer() {
        number = 60;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // -------------------- Share SDK -------------------------
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (action) {
                case 0:// 授权
                    if (null != data && data.containsKey("openid") && !Tool.isEmpty(data.get("openid"))) {
                        loginOpenid = data.get("openid");
                        ToastUtil.showShortToast("授权完成");
                        mShareAPI.getPlatformInfo(MrrckLoginActivity.this, platform,umAuthListener);
                    } else {
                        ToastUtil.showShortToast("获取第三方登录授权信息失败，未能登录");
                    }
                    break;
                case 2:
                    if (null != data) {
                        // Each key=value pair on its own line feeds only the debug log below.
                        StringBuilder sb = new StringBuilder();
                        Set<String> keys = data.keySet();
                        for (String key : keys) {
                            sb.append(key + "=" + data.get(key) + "\r\n");
                        }
                        // For SHARE_MEDIA.QQ, a "gender" equal to the literal maps to "1" and any
                        // other value to "2", and a missing key sends "". The name and image keys
                        // fall back to "" the same way.
                        if (SHARE_MEDIA.QQ == platform) {// QQ登录
                            LogUtil.d("hl", SHARE_MEDIA.QQ + sb.toString());
                            currLoginType = "2";
                            // 第三方登录
                            mPresenter.doQQLogin(loginOpenid,
                                    MyApplication.getLongitudeStr(),
                                    MyApplication.getLaitudeStr(),
                                    data.containsKey("gender") ? data.get("gender").equals("男") ? "1" : "2" : "",
                                    data.containsKey("screen_name") ? data.get("screen_name") : "",
                                    data.containsKey("profile_image_url") ? data.get("profile_image_url") : "");
                            showProgressDialog();
                            MyApplication.mobclickAgent(MrrckLoginActivity.this, "Login_QQ");
                        } else if (SHARE_MEDIA.WEIXIN == platform) {// 微信登录
                            LogUtil.d("hl", SHARE_MEDIA.WEIXIN + sb.toString());
                            currLoginType = "1";//登录类型(1-微信，2-QQ)
                            // 第三方登录
                            mPresenter.doWeChatLogin(loginOpenid,
                                    MyApplication.getLongitudeStr(),
                                    MyApplication.getLaitudeStr(),
                                    data.containsKey("sex") ? data.get("sex").equals("2") ? "1" : "2" : "",
                                    data.containsKey("nickname") ? data.get("nickname") : "",
                                    data.containsKey("headimgurl") ? data.get("headimgurl") : "",
                                    data.containsKey("unionid") ? data.get("unionid") : ""
                            );
                            dismissProgressDialog();
                            MyApplication.mobclickAgent(MrrckLoginActivity.this, "Login_WX");
                        }
                    } else {
                        ToastUtil.showShortToast("获取第三方登录用户信息失败，未能登录");
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Any SDK error, whether during authorization or the profile fetch, shows the same
            // toast; nothing is retried.
            Toast.makeText(getApplicationContext(), "获取第三方登录授权信息失败，未能登录", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权被取消", Toast.LENGTH_SHORT).show();
        }
    };
    // -------------------- Share SDK -------------------------
}
