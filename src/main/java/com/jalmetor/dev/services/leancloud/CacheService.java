package com.jalmetor.dev.services.leancloud;

import com.avos.avoscloud.AVUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天用的LeanCloud用户缓存, 以objectId为键
 */
public class CacheService {

    private static final Map<String, AVUser> cachedUsers = new HashMap<String, AVUser>();

    public static synchronized void registerUser(AVUser user) {
        cachedUsers.put(user.getObjectId(), user);
    }
}
