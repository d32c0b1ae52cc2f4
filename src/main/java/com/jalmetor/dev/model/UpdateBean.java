/*
 * Version info with public fields, reached through UpdateReq.versionEntity. currentVersion is an
 * int, so compare it numerically.
 */
package com.jalmetor.dev.model;

/**
 * 服务器上App的最新版本
 */
public class UpdateBean {

    //是否强制更新, 1 为强制
    public int forceUpdate;
    //最新版本号
    public int currentVersion;
    //安装包地址
    public String url;

    public static class UpdateReq {
        public UpdateBean versionEntity;
    }
}
