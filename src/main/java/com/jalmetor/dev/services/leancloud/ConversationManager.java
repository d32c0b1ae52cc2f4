/*
 * Creates and finds group conversations through the chat library's ChatManager. Each new
 * conversation gets a type attribute, so the group query can filter on attr.type. Group names come
 * from CacheService nicknames, so the members should be cached before creation. Icons are plain
 * coloured squares derived from the conversation id.
 */
package com.jalmetor.dev.services.leancloud;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.ConversationType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊会话的创建与查询
 */
public class ConversationManager {

    private static final ConversationManager instance = new ConversationManager();

    public static ConversationManager getInstance() {
        return instance;
    }

    /** 以这些成员创建群聊, 群名为成员昵称 */
    public void createGroupConversation(List<String> members, AVIMConversationCreatedCallback callback) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("type", ConversationType.Group.getValue());
        // Uncached members are left out of the name. If none are cached, the name is empty.
        attrs.put("name", TextUtils.join("、", CacheService.nicknames(members)));
        ChatManager.getInstance().createConversation(members, attrs, callback);
    }

    /** 我所在的群聊 */
    public void findGroupConversationsIncludeMe(AVIMConversationQueryCallback callback) {
        AVIMConversationQuery query = ChatManager.getInstance().getConversationQuery();
        // Keeps only conversations whose members include the signed-in client.
        query.containsMembers(Arrays.asList(ChatManager.getInstance().getSelfId()));
        query.whereEqualTo("attr.type", ConversationType.Group.getValue());
        query.findInBackground(callback);
    }

    /** 群聊图标: 按会话id取一种颜色的方块 */
    public static Bitmap getConversationIcon(AVIMConversation conv) {
        // Masking clears the sign bit so the remainder stays in 0..359. A hashCode of -1 becomes
        // 2147483647, which gives hue 127. The same id always gives the same colour.
        float hue = (conv.getConversationId().hashCode() & 0x7fffffff) % 360;
        // A 48×48 pixel square filled with one colour.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.HSVToColor(new float[] {hue, 0.5f, 0.85f}));
        return icon;
    }
}
