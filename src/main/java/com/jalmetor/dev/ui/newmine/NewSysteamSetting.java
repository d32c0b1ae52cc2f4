/*
 * Drives the account settings screen. It covers phone bind or change, the do-not-disturb toggle,
 * the blacklist, clearing the image cache, calling customer service and logging out. The toggle is
 * stored in PreferHelper under "setting_vibrate" and applied to NIMClient notifications on open
 * and on every change. Bind and change phone both use request code 100, so onActivityResult
 * refreshes the shown number whichever screen was used. Logout asks for confirmation, sends a
 * request, and then clears the IM session, stored user and DropManager. Finally it broadcasts a
 * logout action and finishes.
 */
package com.jalmetor.dev.ui.newmine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.im.DefriendListActivity;
import com.jalmetor.dev.ui.login.BindPhoneActivity;
import com.jalmetor.dev.ui.login.ChangePhoneActivity;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PreferHelper;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.LoadingDialog;
import com.jalmetor.dev.yunxin.recent.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.permission.IPermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSysteamSetting extends BaseActivity implements View.OnClickListener {
    /**
     * Tappable rows; bindListener routes each to onClick.
     */
    private LinearLayout lin_out, lin_contactcustomer, lin_clearcache, lin_blacklist, lin_bingingphone;
    private TextView tv_phone, tv_aboutphone;
    /**
     * Checked means do-not-disturb, which is the opposite of the stored "setting_vibrate" value.
     */
    private ToggleButton tb_opened;
    private LoadingDialog loadingDialog;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_newsysteamsetting;
    }

    @Override
    public void initView() {
        lin_out = (LinearLayout) findViewById(R.id.lin_out);
        lin_contactcustomer = (LinearLayout) findViewById(R.id.lin_contactcustomer);
        lin_clearcache = (LinearLayout) findViewById(R.id.lin_clearcache);
        lin_blacklist = (LinearLayout) findViewById(R.id.lin_blacklist);
        lin_bingingphone = (LinearLayout) findViewById(R.id.lin_bingingphone);
        tv_aboutphone = (TextView) findViewById(R.id.tv_aboutphone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // An empty phone shows a prompt to bind instead of a number.
        if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getPhone())) {
            tv_phone.setText("去绑定");
        } else {
            tv_phone.setText(AppContext.getInstance().getUserInfo().getPhone());
        }
        tb_opened = (ToggleButton) findViewById(R.id.tb_opened);
        //免打扰设置
        Boolean isOpenVibrate = (Boolean) PreferHelper.getSharedParam("setting_vibrate", true);
        // The stored value defaults to true, meaning notifications are on. So a first-time user
        // sees the toggle unchecked.
        tb_opened.setChecked(!isOpenVibrate);
        // Applied on every open so the IM SDK matches the saved preference even if it was changed
        // elsewhere.
        NIMClient.toggleNotification(isOpenVibrate);
        tb_opened.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                //通知栏 声音 震动
                PreferHelper.setSharedParam("setting_vibrate", !arg1);
                LogUtil.d("hl", "istoggleNotification=" + (!arg1));
                NIMClient.toggleNotification(!arg1);

            }
        });

    }

    @Override
    public void initValue() {
        // The row label matches the screen the tap will open: bind when no phone is known, change
        // otherwise.
        if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getPhone())) {
            tv_aboutphone.setText("绑定手机");
        } else {
            tv_aboutphone.setText("更换手机号");
        }
    }

    @Override
    public void bindListener() {
        lin_bingingphone.setOnClickListener(this);
        lin_blacklist.setOnClickListener(this);
        lin_clearcache.setOnClickListener(this);
        lin_contactcustomer.setOnClickListener(this);
        lin_out.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {

    }

    @Override
    public <T> void onFailed(int requestCode, T errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_bingingphone:
                if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getPhone())) {
                    // Both screens share request code 100, which onActivityResult checks.
                    startActivityForResult(new Intent(NewSysteamSetting.this, BindPhoneActivity.class), 100);
                } else {
                    startActivityForResult(new Intent(NewSysteamSetting.this, ChangePhoneActivity.class), 100);

                }
                break;
            case R.id.lin_blacklist:
                startActivity(new Intent(NewSysteamSetting.this, DefriendListActivity.class));
                break;
            case R.id.lin_clearcache:
                // The dialog is dismissed in cleanCache right after the clear starts. When called
                // from the main thread the clear runs on another thread, so the toast can show
                // before it ends.
                loadingDialog = new LoadingDialog(NewSysteamSetting.this, "正在清除");
                loadingDialog.show();
                cleanCache();
                Toast toast = Toast.makeText(this, "清理完成", Toast.LENGTH_SHORT);
                //显示的位置
                toast.setGravity(Gravity.CENTER, 0, 0);

                // Inserts a check image at index 0 of the toast's view. This depends on the
                // default toast view being a LinearLayout.
                LinearLayout toastView = (LinearLayout) toast.getView();
                ImageView imageCodeProject = new ImageView(this.getApplicationContext());
                imageCodeProject.setImageResource(R.drawable.checkbos_bg_on);
                toastView.addView(imageCodeProject, 0);
                toast.show();
                break;
            case R.id.lin_contactcustomer:
                checkPermisson();
                break;
            case R.id.lin_out:
                dlgLogout();
                break;
        }
    }

    private void checkPermisson() {
        // Calls at once if CALL_PHONE is already granted; otherwise asks for it and calls only on
        // grant. A denial does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Util.doPhoneCall(NewSysteamSetting.this);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new IPermissionListener() {
                @Override
                public void onGranted() {
                    Util.doPhoneCall(NewSysteamSetting.this);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Shows whatever phone number AppContext now holds after the bind or change screen
                // returns.
                tv_phone.setText(AppContext.getInstance().getUserInfo().getPhone());

            }
        }
    }

    private void cleanCache() {
        try {
            clearImageDiskCache(NewSysteamSetting.this);
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache has to run off the main thread. A new thread is started only
            // when on the main looper; otherwise the cache is cleared in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void dlgLogout() {
        final CommonDialog commonDialog = new CommonDialog(this, "提示", "您确定要退出登录吗？", "确定", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // doLogout finishes the activity, and the dialog is dismissed just after it.
                doLogout();
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * 注销
     */
    protected void doLogout() {
        Map<String, String> parms = new HashMap<>();
        // The user id is sent as a string under "userId".
        parms.put("userId", AppContext.getInstance().getUserInfo().getId() + "");
        newhttpPost(300, "https://api.appserver.example/app-web/api/v1/user/loginOut.action", parms, true);
        // Local sign-out follows in order: end the IM session, clear the stored user, then tear
        // down DropManager.
        NIMClient.getService(AuthService.class).logout();
        AppContext.getInstance().setLocalUserEmpty();
        DropManager.getInstance().destroy();
        // Other components listening for this action can react to the logout.
        sendBroadcast(new Intent("com.jalmetor.dev.action.logout"));
        finish();
    }


}
