/*
 * Part of the LeanCloud IM stand-in (service not rebuilt): the service's REST side for conversations, which the
 * app's own server calls to make a group's conversation and change its members. Here the replacement backend
 * calls it in the same process; the conversations are the ones AVIMClient keeps.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LeanCloudRest {

    private LeanCloudRest() {
    }

    /** Makes a conversation of the creator and these members at once and gives its id. */
    public static String createConversation(String creator, List<String> members, Map<String, Object> attributes) {
        List<String> all = new ArrayList<>(members);
        if (!all.contains(creator)) all.add(0, creator);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        AVIMClient.keep(new AVIMConversation(id, creator, all, new HashMap<>(attributes), AVIMClient.getInstance(creator)));
        return id;
    }

    /** The conversation's members, or null if there is no such conversation. */
    public static List<String> members(String conversationId) {
        AVIMConversation c = find(conversationId);
        return c == null ? null : c.getMembers();
    }

    /** Renames the conversation (its "name" attribute). */
    public static void rename(String conversationId, String name) {
        AVIMConversation c = find(conversationId);
        if (c != null) c.setAttribute("name", name);
    }

    public static void addMembers(String conversationId, List<String> ids) {
        AVIMConversation c = find(conversationId);
        if (c != null) c.addMembers(ids, null);
    }

    public static void removeMembers(String conversationId, List<String> ids) {
        AVIMConversation c = find(conversationId);
        if (c != null) c.kickMembers(ids, null);
    }

    private static AVIMConversation find(String conversationId) {
        for (AVIMConversation c : AVIMClient.conversations()) {
            if (c.getConversationId().equals(conversationId)) return c;
        }
        return null;
    }
}
