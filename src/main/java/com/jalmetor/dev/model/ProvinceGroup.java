/*
 * Serializable group record with public fields that can hold child groups of the same type in
 * list.
 */
package com.jalmetor.dev.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ProvinceGroup extends BaseBean {
    public String id;
    public String groupId;
    public String provinceCode;
    public String cityCode;
    public String cityName;

    public String leanCloudId;
    public String groupName;
    public String groupPhoto;

    public int groupUserId;
    public int collectNum;
    public int joinGroupStatus;
    public int noticeNum;
    public String remark;
    public String maxMemberNum;
    public String memberNum;
    public String qRCode;

    public String nickName;//姓名
    public ArrayList<ProvinceGroup> list;

    /**
     * Creates list on the first call, so it stays null until a group is added; duplicates and null
     * are appended as given.
     */
    public void addProvinceGroup(ProvinceGroup pg){
        if(this.list==null){
            this.list = new ArrayList<>();
        }
        list.add(pg);
    }
}
