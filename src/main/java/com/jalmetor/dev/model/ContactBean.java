/*
 * Mutable pair of a display name and a phone number, both strings. The number is not formatted or
 * validated here.
 */
package com.jalmetor.dev.model;

/**
 * 手机通讯录里的一个联系人
 */
public class ContactBean {
    private String displayName;
    private String phoneNum;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
