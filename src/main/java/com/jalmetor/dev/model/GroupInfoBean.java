/*
 * Serializable record of one group join entry with public mutable fields, where delStatus and
 * addStatus are int codes and the rest are Strings.
 */
package com.jalmetor.dev.model;

@SuppressWarnings("unused")
public class GroupInfoBean extends BaseBean {
    public String Id;
    public String groupId;
    public String groupPhoto;
    public String nickName;
    public String groupUserId;
    public String createDate;
    public String updateDate;
    public int delStatus;
    public String refuseReason;
    public int addStatus;//0申请加群  1 同意加群  -1拒绝加群
}
