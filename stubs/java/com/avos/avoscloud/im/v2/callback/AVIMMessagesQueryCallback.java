/* Stand-in for LeanCloud IM's AVIMMessagesQueryCallback (service not rebuilt): the answer to a conversation's message query, on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVException e);
}
