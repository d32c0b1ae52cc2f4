/*
 * Serializable holder for a company profile with public fields that are read and written directly.
 * Attachments use a nested Serializable type, so the whole profile can go through Java
 * serialization. CompanyResumeReq only wraps one profile and is not Serializable itself.
 */
package com.jalmetor.dev.model.job;

import java.io.Serializable;
import java.util.List;

/**
 * 企业(培训机构)资料
 */
public class CompanyResumeData implements Serializable {

    public int id;
    //认证是否通过, "1" 为通过
    public String authPass;
    public String website;
    public String qq;
    public String weiXin;
    public String cityCode;
    public String address;
    public String bossType;
    public String bossTypeName;
    public String clientVideo;
    public String clientVideoPhoto;
    public List<CompanyAttachList> attachmentList;

    public static class CompanyAttachList implements Serializable {
        public String id;
        public String clientFileUrl;
    }

    public static class CompanyResumeReq {
        public CompanyResumeData company;
    }
}
