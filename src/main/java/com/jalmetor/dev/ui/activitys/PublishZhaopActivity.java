/*
 * Lets a user submit a name, a phone number and optional needs text. The input is checked locally
 * before it goes to the Presenter, which reports back through submitOK or onfald. The submit
 * button is enabled only while name and phone are both non-blank, kept current by the text watcher
 * on those two fields. A logged-in user's real name and phone are filled in, and the header share
 * icon opens a fixed share dialog.
 */
package com.jalmetor.dev.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.bean.BaseBean;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.ui.publishzpmvp.Presenter;
import com.jalmetor.dev.ui.publishzpmvp.PublishZPView;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.InviteFriendDialog;

/**
 * 发布招聘信息
 */
public class PublishZhaopActivity extends RedBaseActivity implements View.OnClickListener,TextWatcher, PublishZPView {
    /**
     * Kept so onDestroy can clear the background set in onCreate.
     */
    private View rootView;
    private EditText mName, mPhone, mErgo;
    private TextView mSubmitTV;
    /**
     * Attached to this view in onCreate; its results come back through submitOK and onfald.
     */
    private Presenter mPresenter;

    private ImageView mIV1;
    private ImageView mIV2;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PublishZhaopActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_xhnlp_page_six);
        mName = (EditText) findViewById(R.id.name_tv);
        mName.addTextChangedListener(this);
        mPhone = (EditText) findViewById(R.id.phone_tv);
        mPhone.addTextChangedListener(this);
        mErgo = (EditText) findViewById(R.id.ergo_tv);
        rootView = findViewById(R.id.root_view);
        rootView.setBackgroundResource(R.drawable.xhlnp_bg);

        mIV1 = (ImageView) findViewById(R.id.iv_1);
        ImageLoaderUtils.displayResource(this,mIV1,R.drawable.xhnlp_bg_8);

        mIV2 = (ImageView) findViewById(R.id.iv_2);
        ImageLoaderUtils.displayResource(this,mIV2,R.drawable.xhnlp_bg_3);

        // Send, Done or an Enter key press in the needs field submits directly. Returning false
        // still lets the keyboard apply its default action.
        mErgo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    submit();
                }
                return false;
            }
        });
        mSubmitTV = (TextView) findViewById(R.id.submit_tv);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
        // Must stay after mSubmitTV is found: setText fires the watchers added above, and
        // afterTextChanged enables the button through mSubmitTV.
        setNamePhone();
        // submit() sends nothing while this is still null.
        mPresenter = new Presenter();
        mPresenter.attach(this);
    }

    private void setNamePhone() {
        // Nothing is filled in for guests, so the button state only changes as they type.
        if(AppContext.getInstance().isHasLogined()){
            UserModel.UserInfo userInfo = AppContext.getInstance().getUserInfo();
            mName.setText(userInfo.getRealName());
            mPhone.setText(userInfo.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.submit_tv:
                submit();
                break;
            case R.id.share_iv:
                // The share dialog uses a fixed page link, title, subtitle and image, with nothing
                // taken from the form.
                new InviteFriendDialog(this, "https://h5.app.example/view/xhn/main.html"
                        , getString(R.string.xhnlp_share_title),
                        getString(R.string.xhnlp_share_subtitle),
                        "https://img.app.example/b935f5bd-2d98" +
                                "-4009-883d-cd1f66870a65", "", 26).show();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    private void submit() {
        // Checks run in order and only the first failure is shown: a name over 20 characters, an
        // invalid phone, then needs over 500 characters, all measured after trimming.
        if (mName.getText().toString().trim().length() > 20) {
            ToastUtil.showShortToast(getString(R.string.name_invalide));
        } else if (!Util.validPhone(mPhone.getText().toString().trim())) {
            ToastUtil.showShortToast(getString(R.string.phone_num_invalide));
        } else if (mErgo.getText() != null && mErgo.getText().toString().trim().length() > 500) {
            ToastUtil.showShortToast(getString(R.string.ergo_too_long));
        } else if (mPresenter != null) {
            // The loading indicator stays up until submitOK or onfald hides it.
            showLoadingProgress();
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            // userId is always sent as -1. need is added only when non-blank, so an empty needs
            // field leaves the key out of the map.
            map.put("userId", "-1");
            map.put("name", mName.getText().toString().trim());
            map.put("phone", mPhone.getText().toString().trim());
            if (mErgo.getText() != null && !TextUtils.isEmpty(mErgo.getText().toString().trim())) {
                map.put("need", mErgo.getText().toString().trim());
            }
            mPresenter.submit(map);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits to name or phone. mErgo has no watcher, so the needs text never affects
        // the button.
        if(mPhone.getText()!=null&&mPhone.getText().toString().trim().length()>0&&mName.getText()!=null&&mName.getText().toString().trim().length()>0){
            mSubmitTV.setEnabled(true);
        }else {
            mSubmitTV.setEnabled(false);
        }
    }

    @Override
    public void submitOK(BaseBean baseBean) {
        hideLoadingProgress();
        // Status 0 closes the screen; any other status keeps the form and shows the server's
        // message.
        if(baseBean.getStatus()==0){
            finish();
        }else{
            ToastUtil.showShortToast(baseBean.getMessage());
        }
    }

    @Override
    public void onfald() {
        hideLoadingProgress();
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the background drawable from the root view once the screen is destroyed.
        rootView.setBackgroundResource(0);
    }
}
