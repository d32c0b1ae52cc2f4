/*
 * Previews one attachment image and lets the user go back, ask the caller to delete the image, or
 * make it the main picture. url, attachmentIds and companyId come from the launching intent, with
 * -1 used when an id is missing. Delete sends no request here; it returns RESULT_OK with
 * attachmentIds for the caller to act on. Set-main goes through the Presenter, and its reply in
 * showMianPic shows a toast, returns result code 300 and closes the screen.
 */
package com.jalmetor.dev.ui.newmine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.mvp.MainPicView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import okhttp3.ResponseBody;

/**
 * 预览 并可设置主图或删除
 */
public class NewMineCompangSettingMainPic extends BaseActivity implements View.OnClickListener, MainPicView {
    private TextView tv_delete;
    private TextView tv_setmian;
    private ImageView img_pic;
    private LinearLayout lin_back;
    private String url;
    private int attachmentIds;
    private int companyId;
    private Presenter mPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.tv_delete:
                Intent intent = new Intent();
                // The caller can tell a delete from a main-picture change by the result code:
                // RESULT_OK here, and 300 from showMianPic.
                intent.putExtra("attachmentIds", attachmentIds);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_setmian:
                // Sends the logged-in user's id; the screen stays open until showMianPic runs.
                mPresenter.setMainPic(AppContext.getInstance().getUserInfo().getUserId(), attachmentIds, companyId);
                break;
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_newminecompanysettingmainpic;
    }

    @Override
    public void initView() {
        img_pic = (ImageView) findViewById(R.id.img_pic);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_setmian = (TextView) findViewById(R.id.tv_setmian);
        // Created and attached in initView and detached in onDestroy, so a tv_setmian click
        // depends on initView having run.
        mPresenter = new Presenter();
        mPresenter.attach(this);
    }

    @Override
    public void initValue() {
        url = getIntent().getStringExtra("url");
        attachmentIds = getIntent().getIntExtra("attachmentIds", -1);
        companyId = getIntent().getIntExtra("companyId", -1);
        ImageLoaderUtils.display(this, img_pic, url);
    }

    @Override
    public void bindListener() {
        lin_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_setmian.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        switch (requestCode) {

        }
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {

    }

    @Override
    public void faild() {

    }

    @Override
    public void showMianPic(ResponseBody responseBody) {
        ToastUtil.showShortToast("设置主图成功");
        // 300 is a custom result code sent without a data intent, unlike the delete result, which
        // carries attachmentIds.
        setResult(300);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
