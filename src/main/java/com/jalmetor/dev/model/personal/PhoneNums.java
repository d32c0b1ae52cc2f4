/*
 * Row for one address-book contact matched to an app user. The constructor stores the name, number
 * and profile data and derives the grouping letter once from user_name. There are no setters, so
 * the grouping never changes after construction.
 */
package com.jalmetor.dev.model.personal;

import android.graphics.Bitmap;

/**
 * 手机通讯录里已开通美库的联系人: 通讯录里的名字和号码, 以及对应的美库用户
 */
public class PhoneNums {
    private String user_name;
    private String phone_number;
    private String nickName;
    private String headPicUrl;
    private String leanCloudId;
    private String isFriend;
    private String initial;
    private Bitmap icon;

    public PhoneNums(String user_name, String phone_number, String nickName, String headPicUrl, String leanCloudId, String isFriend) {
        this.user_name = user_name;
        this.phone_number = phone_number;
        this.nickName = nickName;
        this.headPicUrl = headPicUrl;
        this.leanCloudId = leanCloudId;
        this.isFriend = isFriend;
        // A null or empty name falls back to '#'. Otherwise the first char is upper-cased, so "li"
        // gives 'L'.
        char first = user_name == null || user_name.isEmpty() ? '#' : Character.toUpperCase(user_name.charAt(0));
        // Only A–Z survive. A name starting with "张" or "3" lies outside the range and becomes
        // "#", so all such contacts land in one group.
        this.initial = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getLeanCloudId() {
        return leanCloudId;
    }

    public String getIsFriend() {
        return isFriend;
    }

    /** 分组用的首字母, 非英文字母开头为# */
    public String getInitial() {
        return initial;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
