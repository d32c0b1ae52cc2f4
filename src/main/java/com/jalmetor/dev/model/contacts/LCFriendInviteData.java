/*
 * Holds one friend invitation as public fields: the sender with full profile fields and the
 * recipient with only identity and timestamps.
 */
package com.jalmetor.dev.model.contacts;

public class LCFriendInviteData {

    public String className;
    public ToUser toUser;
    public LCFriendListData fromUser;
    public String objectId;
    public String reason;
    public String status;
    public String createdAt;

    public class ToUser {

        public String className;
        public String createdAt;
        public String objectId;
        public String updatedAt;
    }
}
