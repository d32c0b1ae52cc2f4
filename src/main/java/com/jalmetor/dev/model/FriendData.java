/*
 * Plain record of one friend link with public String fields and a nested list of further
 * FriendData; FriendReq wraps a list of these records under userFriend.
 */
package com.jalmetor.dev.model;

import java.util.List;

public class FriendData {
    public String id;
    public String userId;
    public String friendId;
    public String createDate;
    public String updateDate;
    public String delStatus;
    public String createTimeZone;
    public String aliasName;//好友别名
    public String nameFirstChar;//姓名拼音
    public String userLeanCloudId;
    public String friendLeanCloudId;
    public List<FriendData> userFriendInfo;

    public static class FriendReq{
        public List<FriendData> userFriend;
    }

}
