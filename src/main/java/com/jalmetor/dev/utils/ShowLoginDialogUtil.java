/*
 * Shows two ready-made prompts built on CommonDialog: one sends the user to the login screen, the
 * other offers to invite an unregistered phone number by text message. The dialog is shown first
 * and its listener attached afterwards; this works because CommonDialog reads the listener only on
 * a click. Each button dismisses the dialog itself, since a set listener replaces CommonDialog's
 * own dismiss.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.views.CommonDialog;

/**
 * 需要登录的操作提示用户先登录
 */
public class ShowLoginDialogUtil {

    public static void showTipToLoginDialog(final Context context) {
        // The arguments are title, message, confirm label and cancel label; passing a cancel label
        // makes the second button visible.
        final CommonDialog commonDialog = new CommonDialog(context, "提示", "您还没有登录，请登录后操作", "去登录", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                // The dialog is dismissed before the login screen starts, so it does not linger
                // over the old screen.
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    /** 该手机号还未注册美库: 提示用户发短信邀请 */
    public static void showTipToInviteDialog(final Context context, final String phone) {
        final CommonDialog commonDialog = new CommonDialog(context, "提示", phone + "还未开通美库，邀请他加入吧", "发短信邀请", "取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                commonDialog.dismiss();
                // smsto: opens a messaging app addressed to the number, and sms_body prefills the
                // invitation text; the number is inserted as given.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                intent.putExtra("sms_body", "我在用美库，快来加我为好友吧");
                context.startActivity(intent);
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }
}
