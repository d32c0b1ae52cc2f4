/*
 * Feedback screen where the user types feedback and a contact phone, sees a live character count,
 * and sends both with the title-bar button. The phone field starts with the stored user's phone.
 * The click checks that both fields are filled, and then getData posts the request. The
 * BaseActivity callbacks then either toast success and close the screen, or toast a failure and
 * stay open.
 */
package com.jalmetor.dev.ui.newmine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈
 *
 */
public class MineFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView right_txt_title;
    private EditText et_feedback;
    private TextView tv_number;
    private EditText et_phone;


    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_minefeedback;
    }

    @Override
    public void initView() {
        right_txt_title= (TextView) findViewById(R.id.right_txt_title);
        et_feedback= (EditText) findViewById(R.id.et_feedback);
        tv_number= (TextView) findViewById(R.id.tv_number);
        et_phone= (EditText) findViewById(R.id.et_phone);
        // Pre-fills the contact phone from the stored user info; the user can still edit it.
        et_phone.setText(AppContext.getInstance().getUserInfo().getPhone());
    }

    @Override
    public void initValue() {
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after each change, so pasting or deleting many
                // characters still gives the right total; 12 characters show "12".
                tv_number.setText(et_feedback.getText().length()+"");
            }
        });
    }

    @Override
    public void bindListener() {
        right_txt_title.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        ToastUtil.showShortToast("提交成功");
        finish();
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        ToastUtil.showShortToast("失败");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_txt_title:
                // Feedback is checked before phone, so when both are empty only the feedback
                // prompt appears.
                if(Tool.isEmpty(et_feedback.getText().toString())){
                    ToastUtil.showShortToast("请填写反馈信息");
                }else if(Tool.isEmpty(et_phone.getText().toString())){
                    ToastUtil.showShortToast("请填写手机号");
                }else {
                    getData();
                }
                break;
        }
    }

    public void getData() {
        ReqBase reqBase = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        // A logged-out user is sent with userId "-1".
        if (AppContext.getInstance().isHasLogined()) {
            map.put("userId", String.valueOf(AppContext.getInstance().getUserInfo().getId()));
        } else {
            map.put("userId", "-1");
        }
        // platform, platformVersion and clientVersion are fixed strings here and are not read from
        // the device.
        map.put("platform", "2");
        map.put("platformVersion", "6.0");
        map.put("clientVersion", "3.3.4");
        map.put("content", et_feedback.getText().toString());
        map.put("phone", et_phone.getText().toString());
        reqBase.setHeader(new ReqHead("20034"));
        // The map is turned into JSON text and then parsed back into an object to form the body.
        reqBase.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        // Request code 100; onSuccess and onFailed ignore the code because this screen sends only
        // this one request.
        httpPost(100, "apiUser.action", reqBase, true);

    }


}
