/*
 * Wraps the one FriendData that an add-friend result carries.
 */
package com.jalmetor.dev.model.personal;

import com.jalmetor.dev.model.FriendData;

/**
 * 添加好友(20009)的结果: 新的好友关系
 */
public class FriendAddData {
    public FriendData userFriend;
}
