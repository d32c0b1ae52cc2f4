/*
 * Serializable bottom-bar entry: icon, label, page address and login flag.
 */
package com.jalmetor.dev.bean;

import java.io.Serializable;

/**
 * 商城底部栏的一项: 图标, 文字, 网页地址; isLogin 为 0 时不需登录
 */
public class MallTableBar implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;
    private String text;
    private String url;
    /**
     * An absent value also defaults to 0, so it reads as not needing login.
     */
    private int isLogin;

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getIsLogin() {
        return isLogin;
    }
}
