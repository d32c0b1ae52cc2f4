/*
 * Keeps process-wide maps of LeanCloud users keyed by objectId and of conversations keyed by
 * conversation id. The register methods fill the maps and nicknames reads them. findUsers asks the
 * server for users and returns them in request order, so its result can go straight to
 * registerUsers. Every method that touches the maps holds the class lock.
 */
package com.jalmetor.dev.services.leancloud;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天用的LeanCloud用户缓存, 以objectId为键
 */
public class CacheService {

    /**
     * Registering the same objectId again replaces the earlier user.
     */
    private static final Map<String, AVUser> cachedUsers = new HashMap<String, AVUser>();

    public static synchronized void registerUser(AVUser user) {
        cachedUsers.put(user.getObjectId(), user);
    }

    private static final Map<String, AVIMConversation> cachedConvs = new HashMap<String, AVIMConversation>();

    public static synchronized void registerConv(AVIMConversation conv) {
        cachedConvs.put(conv.getConversationId(), conv);
    }

    public static synchronized void registerConvs(List<AVIMConversation> convs) {
        for (AVIMConversation conv : convs) {
            registerConv(conv);
        }
    }

    /**
     * Each registerUser call takes the same class lock again, which Java allows because monitors
     * are reentrant.
     */
    public static synchronized void registerUsers(List<AVUser> users) {
        for (AVUser user : users) {
            registerUser(user);
        }
    }

    /** 这些用户的昵称(缓存里有的) */
    public static synchronized List<String> nicknames(List<String> ids) {
        // Ids that are not cached are skipped, so the result can be shorter than ids and its
        // positions need not line up with them. A cached user with no nickname field gives an
        // empty string from optString.
        List<String> names = new ArrayList<String>();
        for (String id : ids) {
            AVUser user = cachedUsers.get(id);
            if (user != null) {
                names.add(user.toJSONObject().optString("nickname"));
            }
        }
        return names;
    }

    /**
     * 按objectId查LeanCloud用户(在后台线程调用), 按ids的顺序返回, 查不到的略过
     */
    public static List<AVUser> findUsers(List<String> ids) throws Exception {
        // query.find() is a blocking network call. The map built from its result restores the
        // caller's order: ids [b, a, c] with only a and b on the server gives [b, a].
        AVQuery<AVUser> query = AVUser.getQuery();
        query.whereContainedIn("objectId", ids);
        Map<String, AVUser> found = new HashMap<String, AVUser>();
        for (AVUser user : query.find()) {
            found.put(user.getObjectId(), user);
        }
        List<AVUser> users = new ArrayList<AVUser>();
        for (String id : ids) {
            if (found.containsKey(id)) {
                users.add(found.get(id));
            }
        }
        return users;
    }
}
