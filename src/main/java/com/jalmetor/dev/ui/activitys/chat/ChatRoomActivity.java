/*
 * Shows one LeanCloud conversation, named by the CONVID extra and resolved through conv(). The
 * launch methods register the conversation with ChatManager before starting the screen. History
 * loads once in onCreate, live messages arrive through a handler registered only while the screen
 * is resumed, and a sent message is appended once the send succeeds. The title's right button
 * opens group settings when a ProvinceGroup was passed, or single-chat details for a single
 * conversation; otherwise it is hidden.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.google.gson.Gson;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.model.ProvinceGroup;
import com.jalmetor.dev.ui.activitys.groupchat.GroupSettingActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室: 列出会话的消息, 发送文字消息, 收到别人发来的消息即显示
 */
public class ChatRoomActivity extends ConversationBaseActivity {

    /**
     * Extra keys used by the group overload of chatByConversation.
     */
    public static final String CHAT_TYPE = "chatType";
    public static final String PROVINCE_GROUP = "provinceGroup";

    /**
     * Backing list shared with the adapter. Every change goes through it and is followed by
     * notifyDataSetChanged.
     */
    private final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
    private CommonAdapter<AVIMMessage> adapter;
    private ListView messageList;
    private EditText inputText;

    private final AVIMMessageHandler messageHandler = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            // The handler is global to AVIMMessageManager, so it filters: only messages for the
            // signed-in client in this conversation are added.
            if (client.getClientId().equals(ChatManager.getInstance().getSelfId())
                    && conversation.getConversationId().equals(conv().getConversationId())) {
                addMessage(message);
            }
        }
    };

    public static void chatByConversation(Context from, AVIMConversation conv) {
        // Registered with ChatManager before launching; the started screen receives only the id.
        ChatManager.getInstance().registerConversation(conv);
        Intent intent = new Intent(from, ChatRoomActivity.class);
        intent.putExtra(CONVID, conv.getConversationId());
        from.startActivity(intent);
    }

    /** 群聊: type为会话类型(1群聊), provinceGroup为该群 */
    public static void chatByConversation(Context from, AVIMConversation conv, int type, ProvinceGroup provinceGroup) {
        ChatManager.getInstance().registerConversation(conv);
        Intent intent = new Intent(from, ChatRoomActivity.class);
        intent.putExtra(CONVID, conv.getConversationId());
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(PROVINCE_GROUP, provinceGroup);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        ((TextView) findViewById(R.id.chat_title)).setText(ConversationHelper.titleOfConversation(conv()).replace("_#sichat#", ""));
        findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View detail = findViewById(R.id.right_res_title);
        final ProvinceGroup group = (ProvinceGroup) getIntent().getSerializableExtra(PROVINCE_GROUP);
        if (group != null) {
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    Intent intent = new Intent(mContext, GroupSettingActivity.class);
                    // GroupSettingActivity gets a ChatGroupEntity. The group is passed as is when
                    // it already is one; otherwise a Gson round trip copies its matching fields
                    // into a new ChatGroupEntity.
                    intent.putExtra("data", group instanceof ChatGroupEntity ? group : gson.fromJson(gson.toJson(group), ChatGroupEntity.class));
                    intent.putExtra("id", conv().getConversationId());
                    // isMe is true when groupUserId equals the signed-in user's id.
                    intent.putExtra("isMe", group.groupUserId == AppData.getInstance().getLoginUser().getUserId());
                    startActivity(intent);
                }
            });
        } else if (ConversationHelper.typeOfConversation(conv()) == ConversationType.Single) {
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SingleConversationDetailActivity.class);
                    intent.putExtra(CONVID, conv().getConversationId());
                    startActivity(intent);
                }
            });
        } else {
            detail.setVisibility(View.GONE);
        }
        messageList = (ListView) findViewById(R.id.message_list);
        adapter = new CommonAdapter<AVIMMessage>(mContext, R.layout.item_chat_message, messages) {
            @Override
            public void convert(ViewHolder viewHolder, AVIMMessage item) {
                viewHolder.setText(R.id.message_content, item.getContent());
                TextView content = viewHolder.getView(R.id.message_content);
                // Own messages are right-aligned on the mine background, and others are
                // left-aligned.
                boolean mine = ChatManager.getInstance().getSelfId().equals(item.getFrom());
                content.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
                content.setBackgroundResource(mine ? R.color.chat_mine_bg : R.color.chat_other_bg);
            }
        };
        messageList.setAdapter(adapter);
        inputText = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        conv().queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVException e) {
                if (filterException(e)) {
                    // History is inserted at the front, so live messages that arrived before the
                    // query returned stay after it. Selecting the last index scrolls to the newest
                    // message.
                    messages.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    messageList.setSelection(messages.size() - 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so messages that arrive while paused are not
        // added here. History is queried only in onCreate.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, messageHandler);
    }

    @Override
    public void onPause() {
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, messageHandler);
        super.onPause();
    }

    private void sendText() {
        String content = inputText.getText().toString().trim();
        // Text is trimmed first. Blank input shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(getString(R.string.chat_empty_message));
            return;
        }
        final AVIMMessage message = new AVIMMessage();
        message.setContent(content);
        conv().sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVException e) {
                if (filterException(e)) {
                    // The input is cleared and the message shown only after a successful send. On
                    // failure the text stays in the box.
                    inputText.setText("");
                    addMessage(message);
                }
            }
        });
    }

    /**
     * Appends and scrolls to the bottom. Used for both sent and received messages.
     */
    private void addMessage(AVIMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }
}
