/* Stand-in for LeanCloud IM's AVIMClientCallback (service not rebuilt): the answer to AVIMClient.open/close, on the main thread. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVException e);
}
