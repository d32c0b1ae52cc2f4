/* Stand-in for LeanCloud IM's AVIMConversationCreatedCallback (service not rebuilt): the answer to AVIMClient.createConversation, on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;

public abstract class AVIMConversationCreatedCallback {

    public abstract void done(AVIMConversation conversation, AVException e);
}
