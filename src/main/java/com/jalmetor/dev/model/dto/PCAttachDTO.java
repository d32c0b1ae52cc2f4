package com.jalmetor.dev.model.dto;

/**
 * All fields are public with no accessors, so any code can write them directly without checks.
 */
public class PCAttachDTO {
    public int attachmentId;
    //文件存放地址
    public String fileUrl;
    //文件类别
    public int fileType;
    public int id;
    //排序号
    public int sortNo;
    //创建时间
    public String createDate;
    //描述
    public String remark;
    //是否公开
    public int isPublic;
    //标题
    public String title;
    //客户端图片地址
    public String clientFileUrl;
    //视频时间
    public int fileSeconds;
    //宽
    public String width;
    //高
    public String height;
    //模块类型
    public int moduleType;
    //模块id
    public int moduleId;
    //是否为简历
    public int isResume;
}
