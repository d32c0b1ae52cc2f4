/*
 * Adds accessors over fields inherited from ProvinceGroup, turning the string group id into an
 * int.
 */
package com.jalmetor.dev.model;

/**
 * 群资料(服务器的chatGroup): 字段同ProvinceGroup, 另有取值方法
 */
@SuppressWarnings("unused")
public class ChatGroupEntity extends ProvinceGroup {

    /**
     * null or "" gives 0; any other value goes through Integer.parseInt. So "42" gives 42, while
     * non-numeric text or a value outside the int range throws NumberFormatException.
     */
    public int getGroupId() {
        return groupId == null || groupId.isEmpty() ? 0 : Integer.parseInt(groupId);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupUserId() {
        return groupUserId;
    }

    public String getLeanCloudId() {
        return leanCloudId;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }
}
