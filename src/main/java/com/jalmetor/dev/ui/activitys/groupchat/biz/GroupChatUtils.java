/*
 * Wraps LeanCloud IM calls used for group chats: creating conversations, joining, leaving,
 * removing members, sending text, finding group conversations and counting messages. Every
 * operation is asynchronous and reports through one of the nested listener interfaces, with code 0
 * on success and -1 on failure plus the exception message when one exists. Methods that take
 * selfLeanId resolve a client with AVIMClient.getInstance and a conversation with getConversation.
 * If either is null, no callback is made at all. The two queries go through ChatManager's
 * conversation query and match only conversations whose attr.type is 1.
 */
package com.jalmetor.dev.ui.activitys.groupchat.biz;

import android.content.Context;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.MessageHelper;
import com.avoscloud.leanchatlib.model.ConversationType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @className：GroupChatUtils
 * @description：群聊工具类
 */
public class GroupChatUtils {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, giving
     * one lazily built instance without explicit locking.
     */
    private static final class GroupChatUtilsInstance {
        private static final GroupChatUtils instance = new GroupChatUtils();
    }

    public static GroupChatUtils getInstance() {
        return GroupChatUtilsInstance.instance;
    }

    //创建群
    public void createGroup(Context context, String selfLeanId, final OnCreateGroupListener listener, String... ids) {
        AVIMClient imClient = AVIMClient.getInstance(selfLeanId);
        if (imClient != null) {
            Map<String, Object> attr = new HashMap<>();
            // attr.type 1 is the value obtainMyGroups and queryGroups filter on, so conversations
            // created here are found by them.
            attr.put("type", 1);
            imClient.createConversation(Arrays.asList(ids), attr, new AVIMConversationCreatedCallback() {
                @Override
                public void done(AVIMConversation avimConversation, AVException e) {
                    // On failure the id argument is the string "null", not a null reference, and e
                    // is assumed non-null whenever no conversation came back.
                    if (avimConversation != null)
                        listener.onCreateGroup(0, null, avimConversation.getConversationId());
                    else
                        listener.onCreateGroup(-1, e.getMessage(), "null");
                }
            });
        }
    }

    public void createGroup(Context context, String selfLeanId, String groupName, final OnCreateGroupListener listener, List<String> ids) {
        Map<String, Object> attr = new HashMap<>();
        // Unlike the varargs overload, the type comes from ConversationType.Group and creation
        // goes through ChatManager rather than a client looked up by selfLeanId.
        attr.put("type", ConversationType.Group.getValue());
        // A blank or null name is replaced by the members' nicknames plus the current user's
        // nickname after a comma. For example "Tom" and own nickname "Ann" give "Tom,Ann".
        if (groupName == null || "".equals(groupName.trim())) {
            String name = MessageHelper.nicknameByUserIds(ids);
            try {
                // org.json getString throws JSONException when the current user's JSON has no
                // "nickname", which falls back to the members' names alone.
                attr.put("name", name + "," + AVUser.getCurrentUser().toJSONObject().getString("nickname"));
            } catch (JSONException e) {
                attr.put("name", name);
            }
        } else
            attr.put("name", groupName);
        ChatManager.getInstance().createConversation(ids, attr, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVException e) {
                if (avimConversation != null)
                    listener.onCreateGroup(0, null, avimConversation.getConversationId());
                else
                    listener.onCreateGroup(-1, e.getMessage(), "null");
            }
        });
    }

    //加入群
    public void joinGroup(String selfLeanId, String conversationId, final OnJoinGroupListener listener) {
        AVIMClient imClient = AVIMClient.getInstance(selfLeanId);
        if (imClient != null) {
            AVIMConversation conversation = imClient.getConversation(conversationId);
            if (conversation != null) {
                conversation.join(new AVIMConversationCallback() {
                    @Override
                    public void done(AVException e) {
                        // Starts as failure and becomes 0 only when the SDK reports no exception.
                        int code = -1;
                        String message = null;
                        if (e == null)
                            code = 0;
                        else
                            message = e.getMessage();
                        // The listener may be null here; quitGroup and kickMembers call theirs
                        // without a check, so they need a non-null one.
                        if (listener != null)
                            listener.onJoinGroup(code, message);
                    }
                });
            }
        }
    }

    //退出群
    public void quitGroup(String selfLeanId, String conversationId, final OnQuitGroupListener listener) {
        AVIMClient imClient = AVIMClient.getInstance(selfLeanId);
        if (imClient != null) {
            AVIMConversation conversation = imClient.getConversation(conversationId);
            if (conversation != null) {
                conversation.quit(new AVIMConversationCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null)
                            listener.onQuitGroup(0, null);
                        else
                            listener.onQuitGroup(-1, e.getMessage());
                    }
                });
            }
        }
    }

    //踢出群聊
    public void kickMembers(String selfLeanId, String conversationId, final OnQuitGroupListener listener, String... ids) {
        AVIMClient imClient = AVIMClient.getInstance(selfLeanId);
        if (imClient != null) {
            AVIMConversation conversation = imClient.getConversation(conversationId);
            if (conversation != null) {
                // The varargs ids become the list of members to remove from the conversation.
                conversation.kickMembers(Arrays.asList(ids), new AVIMConversationCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e != null)
                            listener.onQuitGroup(-1, e.getMessage());
                        else
                            listener.onQuitGroup(0, null);
                    }
                });
            }
        }
    }

    //发送群聊信息
    public void sendGroupMsg(String selfLeanId, String conversationId, final String msg, final OnSendGroupMsgListener listener) {
        AVIMClient imClient = AVIMClient.getInstance(selfLeanId);
        if (imClient != null) {
            AVIMConversation conversation = imClient.getConversation(conversationId);
            if (conversation != null) {
                // Sends a plain AVIMMessage whose content is the raw msg string, tagged with the
                // target conversation id.
                AVIMMessage imMessage = new AVIMMessage();
                imMessage.setContent(msg);
                imMessage.setConversationId(conversationId);
                conversation.sendMessage(imMessage, new AVIMConversationCallback() {
                    @Override
                    public void done(AVException e) {
                        int code = -1;
                        String message = null;
                        if (e == null)
                            code = 0;
                        else
                            message = e.getMessage();
                        // msg is echoed back so the caller can tell which message the result
                        // belongs to.
                        if (listener != null)
                            listener.onSendGroupMsg(code, message, msg);
                    }
                });
            }
        }
    }

    //获取我所加入的群
    public void obtainMyGroups(String selfLeanId, final OnMyGroupsListener listener) {
        AVIMConversationQuery query = ChatManager.getInstance().getConversationQuery();
        // Members are matched on ChatManager's own self id, not on the selfLeanId argument.
        query.containsMembers(Arrays.asList(ChatManager.getInstance().getSelfId()));
        query.whereEqualTo("attr.type",1);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVException e) {
                // Three outcomes: an exception gives -1 with its message, a non-empty list gives
                // 0, and no match gives -1 with a null message, so an empty result is reported as
                // a failure.
                if (e != null)
                    listener.onMyGroups(-1, e.getMessage(), null);
                else if (conversations != null && !conversations.isEmpty())
                    listener.onMyGroups(0, null, conversations);
                else
                    listener.onMyGroups(-1, null, null);
            }
        });
    }

    //查询群信息
    public void queryGroups(String conversationId,final OnMyGroupsListener listener){
        AVIMConversationQuery query = ChatManager.getInstance().getConversationQuery();
        query.whereEqualTo("attr.type",1);
        // objectId is the conversation's record id, so at most one conversation is expected, and
        // only if it is also of type 1.
        query.whereEqualTo("objectId",conversationId);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVException e) {
                if (e != null)
                    listener.onMyGroups(-1, e.getMessage(), null);
                else if (conversations != null && !conversations.isEmpty())
                    listener.onMyGroups(0, null, conversations);
                else
                    listener.onMyGroups(-1, null, null);
            }
        });
    }

    //获取群消息条数
    public void obtainGroupMsgCount(AVIMConversation conversation, final TextView count) {
        // The text becomes the size of the list the query returns, or "0" when the list is null,
        // as on error.
        conversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> avimMessages, AVException e) {
                if (avimMessages != null)
                    count.setText("" + avimMessages.size());
                else
                    count.setText("0");
            }
        });
    }

    /**
     * Receives the new conversation id with code 0, or code -1, the error message and the string
     * "null".
     */
    public interface OnCreateGroupListener {
        void onCreateGroup(int code, String message, String conversationId);
    }

    /**
     * Code 0 on success; on -1 the message is the exception's.
     */
    public interface OnJoinGroupListener {
        void onJoinGroup(int code, String message);
    }

    /**
     * Shared by quitGroup and kickMembers: code 0 on success, -1 with the exception message
     * otherwise.
     */
    public interface OnQuitGroupListener {
        void onQuitGroup(int code, String message);
    }

    /**
     * msg is the text that was sent, passed back unchanged.
     */
    public interface OnSendGroupMsgListener {
        void onSendGroupMsg(int code, String message, String msg);
    }

    /**
     * Shared by obtainMyGroups and queryGroups; conversations is non-null and non-empty only when
     * code is 0.
     */
    public interface OnMyGroupsListener {
        void onMyGroups(int code, String message, List<AVIMConversation> conversations);
    }
}
