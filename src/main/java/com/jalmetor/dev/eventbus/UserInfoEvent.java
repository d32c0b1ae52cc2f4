package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.ui.newmine.mvp.UserInfo;

/**
 * @Description: 获取个人信息EventBus
 */

public class UserInfoEvent {

    private  UserInfo.PersonInfo personInfo;

    /**
     * The parameter is named userInfo but fills personInfo.
     */
    public UserInfoEvent(UserInfo.PersonInfo userInfo) {
     this.personInfo = userInfo;
    }

    public UserInfo.PersonInfo getPersonInfo() {
        return personInfo;
    }
}
