/*
 * Stand-in for LeanCloud IM's AVIMConversation (service not rebuilt): a conversation kept in memory in the
 * process by AVIMClient. Each client gets its own handle; the handles of one conversation share its members,
 * attributes and messages.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {

    /** How many of the latest messages queryMessages answers, as the SDK's default. */
    private static final int QUERY_LIMIT = 20;

    private final String conversationId;
    private final String creator;
    private final List<String> members;
    private final Map<String, Object> attributes;
    private final List<AVIMMessage> messages;
    private final AVIMClient client;

    AVIMConversation(String conversationId, String creator, List<String> members, Map<String, Object> attributes, AVIMClient client) {
        this.conversationId = conversationId;
        this.creator = creator;
        this.members = members;
        this.attributes = attributes;
        this.messages = new ArrayList<>();
        this.client = client;
    }

    private AVIMConversation(AVIMConversation shared, AVIMClient client) {
        this.conversationId = shared.conversationId;
        this.creator = shared.creator;
        this.members = shared.members;
        this.attributes = shared.attributes;
        this.messages = shared.messages;
        this.client = client;
    }

    /** The same conversation as seen by that client. */
    AVIMConversation boundTo(AVIMClient other) {
        return other == client ? this : new AVIMConversation(this, other);
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCreator() {
        return creator;
    }

    public List<String> getMembers() {
        synchronized (members) {
            return new ArrayList<>(members);
        }
    }

    /** The "name" attribute given at creation. */
    public String getName() {
        Object name = attributes.get("name");
        return name == null ? null : name.toString();
    }

    /** An attribute given at creation, or null. */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Sends the message as this handle's client: it is kept with the conversation, the callback answers, and the
     * registered message handlers are told once for each other member whose client is open.
     */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        message.sent(conversationId, client.getClientId(), UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis());
        synchronized (messages) {
            messages.add(message);
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback != null) callback.done(null);
        });
        for (String member : getMembers()) {
            AVIMClient receiver = AVIMClient.openClient(member);
            if (receiver == null || member.equals(client.getClientId())) continue;
            AVIMConversation seen = boundTo(receiver);
            for (AVIMMessageHandler h : AVIMMessageManager.handlers()) main.post(() -> h.onMessage(message, seen, receiver));
        }
    }

    /** Sets an attribute as the service does when it is changed (LeanCloudRest). */
    void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /** This handle's client joins the conversation. */
    public void join(AVIMConversationCallback callback) {
        addMembers(java.util.Collections.singletonList(client.getClientId()), callback);
    }

    /** This handle's client leaves the conversation. */
    public void quit(AVIMConversationCallback callback) {
        kickMembers(java.util.Collections.singletonList(client.getClientId()), callback);
    }

    /** Adds the members not in it yet; the callback (may be null) answers on the main thread. */
    public void addMembers(List<String> ids, AVIMConversationCallback callback) {
        synchronized (members) {
            for (String id : ids) if (!members.contains(id)) members.add(id);
        }
        done(callback);
    }

    /** Removes these members; the callback (may be null) answers on the main thread. */
    public void kickMembers(List<String> ids, AVIMConversationCallback callback) {
        synchronized (members) {
            members.removeAll(ids);
        }
        done(callback);
    }

    private static void done(AVIMConversationCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.done(null));
    }

    /** Answers the latest messages, oldest first, on the main thread. */
    public void queryMessages(AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> latest;
        synchronized (messages) {
            latest = new ArrayList<>(messages.subList(Math.max(0, messages.size() - QUERY_LIMIT), messages.size()));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.done(latest, null));
    }

    /** A query key's value: "objectId" is the id, "attr.X" the attribute X given at creation. */
    Object valueOf(String key) {
        if ("objectId".equals(key)) return conversationId;
        if (key.startsWith("attr.")) return attributes.get(key.substring("attr.".length()));
        return null;
    }

    boolean hasMembers(List<String> ids) {
        synchronized (members) {
            return members.containsAll(ids);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AVIMConversation && conversationId.equals(((AVIMConversation) o).conversationId);
    }

    @Override
    public int hashCode() {
        return conversationId.hashCode();
    }
}
