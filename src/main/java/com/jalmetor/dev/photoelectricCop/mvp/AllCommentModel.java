/*
 * Holds one page of comments from the all-comments request, typed as detail-model comments.
 */
package com.jalmetor.dev.photoelectricCop.mvp;

import com.jalmetor.dev.bean.BaseBean;

import java.util.List;

// 按页加载 所有评论
public class AllCommentModel extends BaseBean {
    /**
     * Only the comment list sits here; the other response fields come from BaseBean.
     */
    private List<ServiceDetailModel.ServiceDetailData.Comment> data;

    public List<ServiceDetailModel.ServiceDetailData.Comment> getData() {
        return data;
    }

    public void setData(List<ServiceDetailModel.ServiceDetailData.Comment> data) {
        this.data = data;
    }
}
