/* Stand-in for LeanChat lib's ChatManager (service not rebuilt): holds the signed-in user's id and opens/closes that user's AVIMClient and queries conversations through it. */
package com.avoscloud.leanchatlib.controller;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private volatile String selfId;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void setupManagerWithUserId(String userId) {
        selfId = userId;
    }

    public String getSelfId() {
        return selfId;
    }

    /** A query over the conversations, made by the signed-in user's client. */
    public AVIMConversationQuery getConversationQuery() {
        return AVIMClient.getInstance(selfId).getQuery();
    }

    /** Opens the client of the user set up with setupManagerWithUserId; the callback may be null. */
    public void openClient(AVIMClientCallback callback) {
        AVIMClient.getInstance(selfId).open(callback);
    }

    /** Closes the user's client and forgets the user; with no user set up there is nothing to close and it answers success. */
    public void closeWithCallback(AVIMClientCallback callback) {
        String id = selfId;
        selfId = null;
        if (id != null) AVIMClient.getInstance(id).close(callback);
        else if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.done(null, null));
    }
}
