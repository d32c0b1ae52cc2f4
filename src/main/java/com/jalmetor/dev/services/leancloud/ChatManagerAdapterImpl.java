/*
 * Connects the chat library to CacheService. The library asks this adapter to load users in the
 * background, then reads display names from the cache.
 */
package com.jalmetor.dev.services.leancloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.controller.ChatManagerAdapter;
import com.avoscloud.leanchatlib.model.UserInfo;

import java.util.Collections;
import java.util.List;

/**
 * The app's ChatManagerAdapter: a chat shows the LeanCloud users that CacheService holds under their nickname.
 */
public class ChatManagerAdapterImpl implements ChatManagerAdapter {

    @Override
    public void shouldShowNotification(Context context, String clientId, AVIMConversation conversation, AVIMTypedMessage message) {
        // The app shows no notification of its own on a new message.
    }

    @Override
    public void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception {
        // Fetches and caches in one step. Any query exception goes back to the caller.
        CacheService.registerUsers(CacheService.findUsers(userIds));
    }

    @Override
    public UserInfo getUserInfoById(String userId) {
        List<String> names = CacheService.nicknames(Collections.singletonList(userId));
        // Returns null when the user is not cached yet, e.g. before cacheUserInfoByIdsInBackground
        // has run for this id.
        return names.isEmpty() ? null : new UserInfo(names.get(0));
    }
}
