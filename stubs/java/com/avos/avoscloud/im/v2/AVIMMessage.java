/* Stand-in for LeanCloud IM's AVIMMessage (service not rebuilt): a text message kept in memory by its AVIMConversation. */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    private String content;
    private String conversationId;
    private String from;
    private String messageId;
    private long timestamp;

    public AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The client id of the sender, set when the message is sent. */
    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    /** When it was sent, in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    void sent(String conversationId, String from, String messageId, long timestamp) {
        this.conversationId = conversationId;
        this.from = from;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }
}
