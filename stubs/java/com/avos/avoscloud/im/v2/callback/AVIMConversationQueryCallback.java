/* Stand-in for LeanCloud IM's AVIMConversationQueryCallback (service not rebuilt): the answer to a conversation query, on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

public abstract class AVIMConversationQueryCallback {

    public abstract void done(List<AVIMConversation> conversations, AVException e);
}
