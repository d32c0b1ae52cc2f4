/*
 * Collects and checks a phone number as the first step of registration, then hands it to
 * SetPasswordActivity. onCreate registers a local broadcast receiver, which onDestroy removes
 * again, and adds the activity to LoginCollector before initView wires up the views. Each edit of
 * the number field runs a length and PhoneUtil.isPhone check that turns the next button on or off
 * and may offer verification. Accepting that offer sends a code request tagged
 * "securityCode_Register", and LocalReceiver shows a toast when a broadcast carrying the same tag
 * arrives. The next button only moves on while the agreement box is checked.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppVerfiyCodeUtil;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.PhoneUtil;
import com.jalmetor.dev.views.CommonDialog;

/**
 * 手机注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText phoneEdit;
    private CheckBox agreeCheck;
    private TextView agreementView;
    private TextView nextBtn;

    /**
     * Filled only when the next button is pressed, from the field's text at that moment, and
     * passed on as the "phone" extra.
     */
    private String phone = ""; // 手机号码

    private LocalBroadcastManager localBroadcastManager;// 本地广播  
    private IntentFilter intentFilter;// 用于注册广播接收者  
    private LocalReceiver localReceiver;// 广播接收者  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);// 获取实例  
        intentFilter = new IntentFilter();
        // The receiver only sees intents sent with this action through the same
        // LocalBroadcastManager instance. It must be unregistered in onDestroy using the same
        // receiver object.
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter); // 注册本地广播监听器  

        LoginCollector.addActivity(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phone_edit);

        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        // The box starts checked, so the next button works unless the user unchecks it.
        agreeCheck.setChecked(true);

        agreementView = (TextView) findViewById(R.id.agreement_view);
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文字下划线
        agreementView.getPaint().setAntiAlias(true);// 抗锯齿
        agreementView.setOnClickListener(this);

        nextBtn = (TextView) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        // Stays disabled until a usable number is present; the prefill check below and
        // onTextChanged re-enable it.
        nextBtn.setEnabled(false);

        // The caller's number is set before the TextWatcher is added, so this prefill does not run
        // onTextChanged. A missing extra gives null, which setText shows as empty text, so the
        // block below is skipped. A prefilled number enables the button without the
        // PhoneUtil.isPhone check.
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        String temp = phoneEdit.getText().toString();
        if (!"".equals(temp)) {
            showToValidatePhoneDialog();
            nextBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
            nextBtn.setEnabled(true);
        }

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 is checked further. Any other length, such as 10 or
                // 12 characters, greys out and disables the button.
                if (s.length() == 11) {
                    if (PhoneUtil.isPhone(s.toString())) {
                        showToValidatePhoneDialog();
                        nextBtn.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
                        nextBtn.setEnabled(true);
                    } else {
                        // The dialog's confirm clears the field, which runs this method again with
                        // length 0 and so disables the button.
                        showNoValidateDialog();
                    }
                } else {
                    nextBtn.setBackgroundResource(R.drawable.radius_border_gray_solid);
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;
            case R.id.agreement_view:
                Intent intent = new Intent(RegisterActivity.this, MKWebViewActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("webUrl", "http://www.baidu.com");
                startActivity(intent);
                break;
            case R.id.next_btn:
                // Registration only moves to the password step while this box is checked;
                // otherwise a toast is shown and the screen stays.
                if (agreeCheck.isChecked()) {
                    Intent intent2 = new Intent(RegisterActivity.this, SetPasswordActivity.class);
                    phone = phoneEdit.getText().toString();
                    intent2.putExtra("phone", phone);
                    startActivity(intent2);
                } else {
                    Toast.makeText(RegisterActivity.this, "请先接受《美库网用户协议》！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void showNoValidateDialog() {
        // One-button dialog; confirm empties phoneEdit so the user has to retype the whole number.
        final CommonDialog commonDialog = new CommonDialog(this, "提示", "手机号码无效，请重新输入！", "确定");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                phoneEdit.setText("");
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    private void showToValidatePhoneDialog() {
        // Two-button dialog; only the confirm path requests a code. Cancel just closes it and
        // leaves the next button enabled.
        final CommonDialog commonDialog = new CommonDialog(this, "提示", "美库提醒您：为了您的账号安全，请验证手机号！", "立即验证", "下次再说");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                showSecurityCodeDialog();
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    private void showSecurityCodeDialog() {
        // Both callbacks are empty. The only reaction to verification in this class is
        // LocalReceiver matching this same tag string, so the two strings must stay identical.
        AppVerfiyCodeUtil.getInstance().sendValidateCode(this, "securityCode_Register", new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailed(String jsonObj) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the singleton manager would keep
        // holding this finished activity's receiver.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches on the "ACTION" extra rather than on the intent's action. Any other value is
            // ignored without feedback.
            String action = intent.getStringExtra("ACTION");
            if ("securityCode_Register".equals(action)) {
                Toast.makeText(context, "手机号码验证通过", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
