/*
 * Read-only group notice with id, content, remark and update time, all strings, plus BaseBean's
 * fields; there are no setters.
 */
package com.jalmetor.dev.model;

/**
 * 群公告: remark为标题
 */
@SuppressWarnings("unused")
public class NoticeInfo extends BaseBean {
    private String id;
    private String content;
    private String remark;
    private String updateDate;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
