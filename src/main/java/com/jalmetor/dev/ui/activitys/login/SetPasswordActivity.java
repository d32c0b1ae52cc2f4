/*
 * Final registration step: reads the phone from the "phone" extra, checks the two password fields,
 * and sends the registration request. onClick runs isDateLegal first, and only when it passes
 * shows a LoadingDialog and calls userRegister; both callbacks dismiss that dialog. On success the
 * new user's id goes to UserInfoActivity and LoginCollector.finishAll is called. On failure the
 * server's text is shown in a dialog and the user stays on this screen.
 */
package com.jalmetor.dev.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private TextView submitBtn;

    /**
     * Refreshed from the fields by isDateLegal on every submit; userRegister uses password only
     * after that check has passed.
     */
    private String password;
    private String rePassword;
    private String phone;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        // Null if the caller sent no "phone" extra; it is passed unchanged to regUserAction.
        phone = getIntent().getStringExtra("phone");

        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        passwordEdit = (EditText) findViewById(R.id.password_edit);
        rePasswordEdit = (EditText) findViewById(R.id.re_password_edit);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast. For example,
     * "abc12" (5 characters) gets the length toast without the confirm field being examined, while
     * "abc123" with confirm "abc124" reaches the mismatch toast. Returns true only when all four
     * checks pass.
     */
    private boolean isDateLegal() {
        boolean isLegal = false;
        password = passwordEdit.getText().toString();
        rePassword = rePasswordEdit.getText().toString();
        if ("".equals(password)) {
            Toast.makeText(SetPasswordActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(SetPasswordActivity.this, "密码的长度至少为6位！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(rePassword)) {
            Toast.makeText(SetPasswordActivity.this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
        } else if (!rePassword.equals(password)) {
            Toast.makeText(SetPasswordActivity.this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;
            case R.id.submit_btn:
                if (isDateLegal()) {
                    // A new dialog is created for each submit and kept in the field so the async
                    // callbacks can dismiss it.
                    loadingDialog = new LoadingDialog(SetPasswordActivity.this, "");
                    loadingDialog.show();
                    userRegister();
                }
                break;
            default:
                break;
        }
    }

    private void userRegister() {
        // The password is sent only as the result of Util.getDigest, never as typed.
        UserDataLogic.getInstance().regUserAction(phone, Util.getDigest(password), "01", new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                // Fallback id: if the response lacks userEntity.userId, the JSONException is
                // printed and 1 is passed on instead.
                int userId = 1;
                try {
                    userId = jsonObject.getJSONObject("userEntity").getInt("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(SetPasswordActivity.this, UserInfoActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                // This activity finishes itself directly; unlike RegisterActivity, it never calls
                // LoginCollector.addActivity.
                finish();
                loadingDialog.dismiss();
                LoginCollector.finishAll();
            }

            @Override
            public void onFailed(String jsonObj) {
                loadingDialog.dismiss();
                // The failure string is used as the dialog message as is. Both buttons only close
                // the dialog, so the user can edit the passwords and submit again.
                final CommonDialog commonDialog = new CommonDialog(SetPasswordActivity.this, "提示", jsonObj, "确定");
                commonDialog.show();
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
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
