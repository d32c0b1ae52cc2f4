/*
 * Read-only result of a phone lookup; all five fields have getters only. isFriend is a string, so
 * test it with "1".equals(isFriend), which also handles null.
 */
package com.jalmetor.dev.model;

/**
 * 按手机号查到的美库用户(20016的userPhone), isFriend为"1"表示已是好友
 */
public class FriendInformation {
    private String clientHeadPicUrl;
    private String isFriend;
    private String leanCloudId;
    private String nickName;
    private String phone;

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getLeanCloudId() {
        return leanCloudId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }
}
