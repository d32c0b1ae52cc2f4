/*
 * Response model for a user's posts, made of the BaseBean part plus a data object that holds two
 * lists of posts, takeInList and releaseList. Both lists share one item type. Every class here is
 * plain getters and setters with no checks, so a missing list or field stays null and callers must
 * test for null before iterating.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

public class UserBbsModel extends BaseBean {
    /**
     * Null until it is set or filled from a reply; getData returns it as is.
     */
    private BbsInfo data;

    public BbsInfo getData() {
        return data;
    }

    public void setData(BbsInfo data) {
        this.data = data;
    }

    public static class BbsInfo {
        /**
         * Both lists use BbsItem, so one adapter or view can show entries from either list.
         */
        private List<BbsItem> takeInList;
        private List<BbsItem> releaseList;

        public List<BbsItem> getTakeInList() {
            return takeInList;
        }

        public void setTakeInList(List<BbsItem> takeInList) {
            this.takeInList = takeInList;
        }

        public List<BbsItem> getReleaseList() {
            return releaseList;
        }

        public void setReleaseList(List<BbsItem> releaseList) {
            this.releaseList = releaseList;
        }

        public static class BbsItem {
            /**
             * The only numeric field of the item; it defaults to 0 when a reply leaves it out.
             */
            private int postsId;
            /**
             * A date kept as text; this class does no parsing or format check on it.
             */
            private String clientCreateDate;
            private String clientThumbHeadPicUrl;
            /**
             * Counts are kept as Strings, so showing them needs no conversion. Arithmetic or
             * sorting on them needs parsing first, and text that is not a number would fail at
             * that step.
             */
            private String collectNum;
            private String commentNum;
            private String nickName;
            private String title;
            private String postsShareUrl;

            public String getPostsShareUrl() {
                return postsShareUrl;
            }

            public void setPostsShareUrl(String postsShareUrl) {
                this.postsShareUrl = postsShareUrl;
            }

            public int getPostsId() {
                return postsId;
            }

            public void setPostsId(int postsId) {
                this.postsId = postsId;
            }

            public String getClientCreateDate() {
                return clientCreateDate;
            }

            public void setClientCreateDate(String clientCreateDate) {
                this.clientCreateDate = clientCreateDate;
            }

            public String getClientThumbHeadPicUrl() {
                return clientThumbHeadPicUrl;
            }

            public void setClientThumbHeadPicUrl(String clientThumbHeadPicUrl) {
                this.clientThumbHeadPicUrl = clientThumbHeadPicUrl;
            }

            public String getCollectNum() {
                return collectNum;
            }

            public void setCollectNum(String collectNum) {
                this.collectNum = collectNum;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(String commentNum) {
                this.commentNum = commentNum;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
