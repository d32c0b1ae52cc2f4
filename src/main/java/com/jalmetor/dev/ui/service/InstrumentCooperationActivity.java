/*
 * Inherits the full-screen page from PermanentCooperationActivity; startActivity only picks this
 * class and passes the address as the webUrl extra.
 */
package com.jalmetor.dev.ui.service;

import android.content.Context;
import android.content.Intent;

/**
 * 仪器合作页 (链接含 yqhz): 与长期合作页相同的全屏网页, 可从页面进入客服聊天
 */
public class InstrumentCooperationActivity extends PermanentCooperationActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, InstrumentCooperationActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }
}
