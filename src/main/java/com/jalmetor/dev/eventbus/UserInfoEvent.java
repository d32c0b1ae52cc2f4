/*
 * Delivers a UserInfo.PersonInfo to subscribers through the bus. The constructor stores the
 * reference and the getter returns it unchanged.
 */
package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.ui.newmine.mvp.UserInfo;

/**
 * @Description: 获取个人信息EventBus
 */

public class UserInfoEvent {

    private  UserInfo.PersonInfo personInfo;

    public UserInfoEvent(UserInfo.PersonInfo personInfo) {
     this.personInfo = personInfo;
    }

    public UserInfo.PersonInfo getPersonInfo() {
        return personInfo;
    }
}
