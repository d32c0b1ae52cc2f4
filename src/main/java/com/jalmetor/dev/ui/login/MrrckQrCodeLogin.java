/*
 * Confirms or rejects a login request read from a scanned code: the "value" extra is posted with
 * the current user id as request 100, and the activity finishes with RESULT_OK.
 */
package com.jalmetor.dev.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.HashMap;

public class MrrckQrCodeLogin extends BaseActivity implements View.OnClickListener{
    private Button btn_ok;
    private Button btn_no;
    private String value;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Sends the scanned value as "url" and the logged-in user's id. The activity stays
            // open until onSuccess or onFailed handles request 100.
            case R.id.btn_ok:
                HashMap<String, String> parms = new HashMap<>();
                parms.put("url",value);
                parms.put("userId",""+AppContext.getInstance().getUserInfo().getId());
                newhttpPost(100,"https://api.service.example/app-web/api/v1/user/scanQRCode.action", parms,true);
                break;
            // Declining also returns RESULT_OK, so the caller cannot tell confirm from decline by
            // result code.
            case R.id.btn_no:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_no = (Button)findViewById(R.id.btn_no);
    }

    @Override
    public void initValue() {
        value = getIntent().getStringExtra("value");
    }

    @Override
    public void bindListener() {
        btn_ok.setOnClickListener(this);
        btn_no.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {
        ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                break;
        }
    }
}
