/* Stand-in for LeanCloud IM's AVIMConversationQuery (service not rebuilt): filters the conversations kept in the process. */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVIMConversationQuery {

    private final List<String> members = new ArrayList<>();
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final AVIMClient client;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /** Only conversations that hold all these members. */
    public AVIMConversationQuery containsMembers(List<String> ids) {
        members.addAll(ids);
        return this;
    }

    /** Only conversations whose key ("objectId", "attr.X") has this value. */
    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /** Answers the matching conversations, the most recently created first, on the main thread. */
    public void findInBackground(AVIMConversationQueryCallback callback) {
        List<AVIMConversation> found = new ArrayList<>();
        for (AVIMConversation c : AVIMClient.conversations()) {
            boolean match = c.hasMembers(members);
            for (Map.Entry<String, Object> e : equalTo.entrySet()) {
                match &= Objects.equals(c.valueOf(e.getKey()), e.getValue());
            }
            if (match) found.add(0, c.boundTo(client));
        }
        // The callback always gets a null error here, whereas the LeanCloud query reports a failed
        // request through it.
        new Handler(Looper.getMainLooper()).post(() -> callback.done(found, null));
    }
}
