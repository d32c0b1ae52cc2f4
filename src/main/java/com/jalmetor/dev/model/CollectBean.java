/*
 * Read-only saved group message: content, update time as text, and the sender's nickname and
 * avatar URL, on top of BaseBean's fields.
 */
package com.jalmetor.dev.model;

/**
 * 群精华(收藏的群消息)及其发送人
 */
@SuppressWarnings("unused")
public class CollectBean extends BaseBean {
    private String content;
    private String updateDate;
    private String oUserNickName;
    private String oUserImgUrl;

    public String getContent() {
        return content;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getoUserNickName() {
        return oUserNickName;
    }

    public String getoUserImgUrl() {
        return oUserImgUrl;
    }
}
