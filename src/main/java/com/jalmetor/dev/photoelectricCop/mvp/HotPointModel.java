/*
 * Response carrying one page of hot posts. Each post has an id, title, author nickname, view
 * count, share link and attachments, and an Attachment exposes only a file URL. Getters hand back
 * the stored lists, which are null unless filled, so callers check before iterating.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

/**
 * 一页热点帖子 (getPostsList)
 */
public class HotPointModel extends BaseBean {
    private List<HotPointInfo> data;

    public List<HotPointInfo> getData() {
        return data;
    }

    public static class HotPointInfo {
        private int id;
        private String title;
        private String nickName;
        /**
         * An int, so it reads 0 when never filled.
         */
        private int viewNum;
        private String postsShareUrl;
        private List<Attachment> postsAttachmentList;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNickName() {
            return nickName;
        }

        public int getViewNum() {
            return viewNum;
        }

        public String getPostsShareUrl() {
            return postsShareUrl;
        }

        public List<Attachment> getPostsAttachmentList() {
            return postsAttachmentList;
        }
    }

    public static class Attachment {
        private String clientFileUrl;

        public String getClientFileUrl() {
            return clientFileUrl;
        }
    }
}
