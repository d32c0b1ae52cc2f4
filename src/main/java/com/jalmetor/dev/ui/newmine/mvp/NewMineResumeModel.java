/*
 * Response bean that wraps three resume counters in a nested ResumeInfo object, which
 * Presenter.getResumeInfo passes whole to a ResumeInfoView. The outer data field stays null until
 * set, so readers must check it before asking for any count. The int counters start at zero until
 * set.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.BaseBean;

/**
 * 新的简历model
 */

public class NewMineResumeModel extends BaseBean {

    private ResumeInfo data;

    public ResumeInfo getData() {
        return data;
    }

    public void setData(ResumeInfo data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its setters store any
     * int, including negative values, without checks.
     */
    public static class ResumeInfo{

        //下载条数
        private int downResumeCount;
        //收取条数
        private int receivedResumeCount;
        //收藏条数
        private int collectionResumeCount;

        public int getDownResumeCount() {
            return downResumeCount;
        }

        public void setDownResumeCount(int downResumeCount) {
            this.downResumeCount = downResumeCount;
        }

        public int getReceivedResumeCount() {
            return receivedResumeCount;
        }

        public void setReceivedResumeCount(int receivedResumeCount) {
            this.receivedResumeCount = receivedResumeCount;
        }

        public int getCollectionResumeCount() {
            return collectionResumeCount;
        }

        public void setCollectionResumeCount(int collectionResumeCount) {
            this.collectionResumeCount = collectionResumeCount;
        }
    }


}
