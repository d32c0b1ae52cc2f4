/* Stand-in for LeanChat lib's ConversationHelper (library not served): a conversation's type and title from its attributes. */
package com.avoscloud.leanchatlib.controller;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.model.ConversationType;

public class ConversationHelper {

    /** Group when the "type" attribute is Group's value, otherwise Single. */
    public static ConversationType typeOfConversation(AVIMConversation conversation) {
        Object type = conversation.getAttribute("type");
        return type != null && String.valueOf(ConversationType.Group.getValue()).equals(type.toString()) ? ConversationType.Group : ConversationType.Single;
    }

    /** The conversation's name, or its members' ids when it has none. */
    public static String titleOfConversation(AVIMConversation conversation) {
        String name = conversation.getName();
        return TextUtils.isEmpty(name) ? TextUtils.join(",", conversation.getMembers()) : name;
    }
}
