/* Stand-in for LeanChat lib's ChatManager (service not rebuilt): holds the signed-in user's id and opens/closes that user's AVIMClient, queries conversations through it and finds or makes a single chat. */
package com.avoscloud.leanchatlib.controller;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.avoscloud.leanchatlib.model.ConversationType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private volatile String selfId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private final RoomsTable roomsTable = new RoomsTable();
    private volatile ConnectionListener connectionListener;
    private volatile ChatManagerAdapter chatManagerAdapter;

    /** Told when the signed-in user's client opens (true) or closes (false). */
    public interface ConnectionListener {
        void onConnectionChanged(boolean connect);
    }

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the signed-in user; the conversations registered for the one before are forgotten. */
    public synchronized void setupManagerWithUserId(String userId) {
        selfId = userId;
        conversations.clear();
    }

    public String getSelfId() {
        return selfId;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /** The app's answers on its users, set when the chat module is set up. */
    public void setChatManagerAdapter(ChatManagerAdapter adapter) {
        chatManagerAdapter = adapter;
    }

    public ChatManagerAdapter getChatManagerAdapter() {
        return chatManagerAdapter;
    }

    /** The recent rooms kept on the device. */
    public RoomsTable getRoomsTable() {
        return roomsTable;
    }

    /** A query over the conversations, made by the signed-in user's client. */
    public AVIMConversationQuery getConversationQuery() {
        return AVIMClient.getInstance(selfId).getQuery();
    }

    /** Creates a conversation of the signed-in user with these members and attributes. */
    public void createConversation(List<String> members, Map<String, Object> attributes, AVIMConversationCreatedCallback callback) {
        AVIMClient.getInstance(selfId).createConversation(members, attributes, callback);
    }

    /** The signed-in user's single chat with that user (type Single, the two members): the one there is, or else a new one. */
    public void fetchConversationWithUserId(String userId, AVIMConversationCreatedCallback callback) {
        List<String> members = Arrays.asList(userId, selfId);
        getConversationQuery().containsMembers(members).whereEqualTo("attr.type", ConversationType.Single.getValue())
                .findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> found, AVException e) {
                        if (e != null || !found.isEmpty()) callback.done(e == null ? found.get(0) : null, e);
                        else createConversation(members, Collections.singletonMap("type", ConversationType.Single.getValue()), callback);
                    }
                });
    }

    /** Keeps the conversation so that lookUpConversationById finds it (a screen opened with its id). */
    public synchronized void registerConversation(AVIMConversation conversation) {
        conversations.put(conversation.getConversationId(), conversation);
    }

    /** A conversation registered before, or else the signed-in user's view of it; null if there is none. */
    public synchronized AVIMConversation lookUpConversationById(String conversationId) {
        AVIMConversation c = conversations.get(conversationId);
        return c != null ? c : AVIMClient.getInstance(selfId).getConversation(conversationId);
    }

    /** Opens the client of the user set up with setupManagerWithUserId; the callback may be null. */
    public void openClient(AVIMClientCallback callback) {
        AVIMClient.getInstance(selfId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, com.avos.avoscloud.AVException e) {
                ConnectionListener l = connectionListener;
                if (l != null) l.onConnectionChanged(e == null);
                if (callback != null) callback.done(client, e);
            }
        });
    }

    /** Closes the user's client and forgets the user; with no user set up there is nothing to close and it answers success. */
    public void closeWithCallback(AVIMClientCallback callback) {
        String id = selfId;
        selfId = null;
        ConnectionListener l = connectionListener;
        if (l != null) l.onConnectionChanged(false);
        if (id != null) AVIMClient.getInstance(id).close(callback);
        else if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.done(null, null));
    }
}
