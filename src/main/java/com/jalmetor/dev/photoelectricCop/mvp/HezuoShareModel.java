/*
 * Response whose data is one share entry: title, text, image and link. There are no setters, so
 * values can only arrive through reflection on these field names.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

/**
 * 合作分享信息 (getPartnerShareContent)
 */
public class HezuoShareModel extends BaseBean {
    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }

    public static class ShareInfo {
        private String title;
        private String content;
        private String shareImg;
        private String shareUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
