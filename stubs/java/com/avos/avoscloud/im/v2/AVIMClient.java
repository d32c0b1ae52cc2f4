/*
 * Stand-in for LeanCloud IM's AVIMClient (service not rebuilt): one in-process client per client id; the
 * conversations live in memory in the process, shared by all clients; callbacks answer on the main thread.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

    /** The stand-in's error code for a missing client id. */
    private static final int INVALID_PARAMETER = 107;
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private static final List<AVIMConversation> CONVERSATIONS = new ArrayList<>();

    private final String clientId;
    private volatile boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The client for that id: the same instance until it is closed. */
    public static AVIMClient getInstance(String clientId) {
        synchronized (CLIENTS) {
            AVIMClient client = CLIENTS.get(clientId);
            if (client == null) CLIENTS.put(clientId, client = new AVIMClient(clientId));
            return client;
        }
    }

    public String getClientId() {
        return clientId;
    }

    /** Opens the client; an empty client id answers an AVException. The callback may be null. */
    public void open(AVIMClientCallback callback) {
        AVException e = clientId == null || clientId.isEmpty() ? new AVException(INVALID_PARAMETER, "clientId is empty") : null;
        opened = e == null;
        answer(callback, e);
    }

    /** Closes the client: the next getInstance for its id makes a new one. The callback may be null. */
    public void close(AVIMClientCallback callback) {
        synchronized (CLIENTS) {
            if (CLIENTS.get(clientId) == this) CLIENTS.remove(clientId);
        }
        answer(callback, null);
    }

    private void answer(AVIMClientCallback callback, AVException e) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.done(this, e));
    }

    /**
     * Creates a conversation of the given members and this client (its creator); the attributes are kept as
     * given ("name" is its name, the others are queried as "attr.X").
     */
    public void createConversation(List<String> members, Map<String, Object> attributes, AVIMConversationCreatedCallback callback) {
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) all.add(clientId);
        AVIMConversation c = new AVIMConversation(UUID.randomUUID().toString().replace("-", "").substring(0, 24), clientId, all,
                attributes == null ? new HashMap<>() : new HashMap<>(attributes), this);
        synchronized (CONVERSATIONS) {
            CONVERSATIONS.add(c);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.done(c, null));
    }

    /** Keeps a conversation the service's REST side made (LeanCloudRest). */
    static void keep(AVIMConversation c) {
        synchronized (CONVERSATIONS) {
            CONVERSATIONS.add(c);
        }
    }

    /** The conversation with that id as this client sees it, or null. */
    public AVIMConversation getConversation(String conversationId) {
        for (AVIMConversation c : conversations()) {
            if (c.getConversationId().equals(conversationId)) return c.boundTo(this);
        }
        return null;
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** The client of that id if it is open, or null. */
    static AVIMClient openClient(String clientId) {
        synchronized (CLIENTS) {
            AVIMClient client = CLIENTS.get(clientId);
            return client != null && client.opened ? client : null;
        }
    }

    /** Every conversation, oldest first. */
    static List<AVIMConversation> conversations() {
        synchronized (CONVERSATIONS) {
            return new ArrayList<>(CONVERSATIONS);
        }
    }
}
