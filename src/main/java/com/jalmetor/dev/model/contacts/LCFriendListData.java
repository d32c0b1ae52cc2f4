/*
 * Holds one user entry of a friend list as public fields, all Strings, verified flags included,
 * with no logic.
 */
package com.jalmetor.dev.model.contacts;

public class LCFriendListData {

    public String className;
    public String emailVerified;
    public String nickname;
    public String mobilePhoneVerified;
    public String objectId;
    public String mrrck_groupId;
    public String updatedAt;
    public String mrrck_head_url;
    public String username;
    public String createdAt;
}
