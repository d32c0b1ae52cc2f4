/*
 * Read-only event type id and name; fields that are never set stay 0 or null.
 */
package com.jalmetor.dev.bean;

/** 比赛 (learnSkill) 接口返回的数据项. */
public class AllEventTypeBean {
    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
