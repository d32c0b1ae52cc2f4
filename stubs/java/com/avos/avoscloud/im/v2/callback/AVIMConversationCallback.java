/* Stand-in for LeanCloud IM's AVIMConversationCallback (service not rebuilt): the answer to a conversation operation (send, join, quit...), on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVException e);
}
