/* Stand-in for LeanChat lib's ConversationHelper (library not served): a conversation's type and title from its attributes and the chat manager's adapter. */
package com.avoscloud.leanchatlib.controller;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationHelper {

    /** Group when the "type" attribute is Group's value, otherwise Single. */
    public static ConversationType typeOfConversation(AVIMConversation conversation) {
        Object type = conversation.getAttribute("type");
        return type != null && String.valueOf(ConversationType.Group.getValue()).equals(type.toString()) ? ConversationType.Group : ConversationType.Single;
    }

    /** The conversation's name; without one, a single chat's is the other member's name from the chat manager's adapter, else the members' ids. */
    public static String titleOfConversation(AVIMConversation conversation) {
        String name = conversation.getName();
        if (!TextUtils.isEmpty(name)) return name;
        UserInfo other = typeOfConversation(conversation) == ConversationType.Single ? otherMember(conversation) : null;
        return other != null ? other.getName() : TextUtils.join(",", conversation.getMembers());
    }

    /** The adapter's answer on the other member, cached first if it knows nobody yet; null without an adapter or an answer. */
    private static UserInfo otherMember(AVIMConversation conversation) {
        ChatManagerAdapter adapter = ChatManager.getInstance().getChatManagerAdapter();
        List<String> others = new ArrayList<>(conversation.getMembers());
        others.remove(ChatManager.getInstance().getSelfId());
        if (adapter == null || others.isEmpty()) return null;
        String other = others.get(0);
        UserInfo info = adapter.getUserInfoById(other);
        if (info != null) return info;
        try {
            adapter.cacheUserInfoByIdsInBackground(Collections.singletonList(other));
        } catch (Exception e) {
            return null;
        }
        return adapter.getUserInfoById(other);
    }
}
