/*
 * A lazily created singleton holding a set of channel names that are keyed by user objectId.
 */
package com.jalmetor.dev.services.leancloud;

import com.avos.avoscloud.AVUser;

import java.util.HashSet;
import java.util.Set;

/**
 * LeanCloud推送频道: 每个登录用户订阅以自己objectId命名的频道
 */
public class PushManager {

    private static PushManager instance;

    private final Set<String> channels = new HashSet<String>();

    /**
     * Synchronized, so two threads making the first call cannot create two instances.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 注销时取消当前用户的推送频道
     */
    public synchronized void unsubscribeCurrentUserChannel() {
        AVUser user = AVUser.getCurrentUser();
        // Without a signed-in user, nothing is removed.
        if (user != null) {
            channels.remove(user.getObjectId());
        }
    }
}
