/* Stand-in for LeanCloud IM's AVIMConversation (service not rebuilt): a conversation kept in memory in the process by AVIMClient. */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private final String conversationId;
    private final String creator;
    private final List<String> members;
    private final Map<String, Object> attributes;

    AVIMConversation(String conversationId, String creator, List<String> members, Map<String, Object> attributes) {
        this.conversationId = conversationId;
        this.creator = creator;
        this.members = members;
        this.attributes = attributes;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCreator() {
        return creator;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** The "name" attribute given at creation. */
    public String getName() {
        Object name = attributes.get("name");
        return name == null ? null : name.toString();
    }

    /** A query key's value: "objectId" is the id, "attr.X" the attribute X given at creation. */
    Object valueOf(String key) {
        if ("objectId".equals(key)) return conversationId;
        if (key.startsWith("attr.")) return attributes.get(key.substring("attr.".length()));
        return null;
    }

    boolean hasMembers(List<String> ids) {
        return members.containsAll(ids);
    }
}
