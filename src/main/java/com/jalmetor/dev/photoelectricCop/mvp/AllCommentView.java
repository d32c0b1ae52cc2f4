package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Receives comment pages and failures from AllCommentPresenter.
 */
public interface AllCommentView {
    void showData(AllCommentModel allCommentModel,int pageIndex);

    void onError();
}
