/*
 * Settings screen with two actions: replaying the guide pages and, for a logged-in user, logging
 * out. Logout clears the session through AppData, then announces it with a local broadcast so
 * other screens listening in this process can react, and closes this screen.
 */
package com.jalmetor.dev.ui.activitys.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

/**
 * 设置: 再看一遍引导页; 登录用户可以退出登录 (和侧边栏的退出一样, 回到游客)
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.center_txt_title)).setText("设置");
        findViewById(R.id.left_res_title).setOnClickListener(this);
        findViewById(R.id.setting_guide).setOnClickListener(this);
        View logout = findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);
        // MyApplication.hasLogin equal to 1 means a user is logged in; otherwise the logout row is
        // hidden and cannot be tapped.
        logout.setVisibility(1 == MyApplication.hasLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finishThisActivity();
                break;
            case R.id.setting_guide:
                // 不带 start=1, 引导页看完只关闭自己
                startTheActivity(GuidePageActivity.class);
                break;
            case R.id.setting_logout:
                AppData.getInstance().userLogout(this);
                // Sent only after userLogout returns. Receivers tell events apart by the "ACTION"
                // extra, and LocalBroadcastManager delivers it only inside this app.
                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                intent.putExtra("ACTION", "logout");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finishThisActivity();
                break;
            default:
                break;
        }
    }
}
