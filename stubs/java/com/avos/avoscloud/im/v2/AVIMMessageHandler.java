/* Stand-in for LeanCloud IM's AVIMMessageHandler (service not rebuilt): told of each message another client sends to a conversation of an open client. */
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {

    /** On the main thread; client is the receiving client. */
    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
