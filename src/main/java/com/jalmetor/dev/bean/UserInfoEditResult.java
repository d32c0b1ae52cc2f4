package com.jalmetor.dev.bean;

/**
 * 修改用户资料的返回 (status, message)
 */
public class UserInfoEditResult extends BaseBean {
}
