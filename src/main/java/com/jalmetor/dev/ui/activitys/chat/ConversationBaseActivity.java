/*
 * Base for conversation screens. It stays registered with the default EventBus from onCreate to
 * onDestroy, so any posted FinishEvent closes it. Each restart looks the conversation up again and
 * passes it to onConvChanged, which subclasses override; the default does nothing.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.os.Bundle;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.jalmetor.dev.services.leancloud.event.FinishEvent;
import com.jalmetor.dev.ui.activitys.common.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * 会话页面基类: 打开时带会话id(CONVID), conv()取该会话; 回到页面时onConvChanged刷新; 收到FinishEvent(会话已转为群聊)时关闭
 */
public abstract class ConversationBaseActivity extends BaseFragmentActivity {

    public static final String CONVID = "convid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    /**
     * Resolves the CONVID string extra through ChatManager on every call rather than keeping it,
     * so callers always get what ChatManager holds now.
     */
    protected AVIMConversation conv() {
        return ChatManager.getInstance().lookUpConversationById(getIntent().getStringExtra(CONVID));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onConvChanged(conv());
    }

    protected void onConvChanged(AVIMConversation conv) {
    }
}
