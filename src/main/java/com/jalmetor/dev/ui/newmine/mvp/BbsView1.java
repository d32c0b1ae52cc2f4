/*
 * Adds the later-page callbacks: Presenter.getData uses them only when indexPage exceeds 1.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public interface BbsView1 extends BbsView {

    void getMoreFaild();

    void addMoreData(UserBbsModel userBbsModel);
}
