package com.jalmetor.dev.utils;

import android.content.Context;
import android.content.Intent;

import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.views.CommonDialog;

/**
 * 需要登录的操作提示用户先登录
 */
public class ShowLoginDialogUtil {

    public static void showTipToLoginDialog(final Context context) {
        final CommonDialog commonDialog = new CommonDialog(context, "提示", "您还没有登录，请登录后操作", "去登录", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }
}
