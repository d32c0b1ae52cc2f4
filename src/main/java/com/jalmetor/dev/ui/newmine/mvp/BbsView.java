/*
 * Receives the user-posts model that Presenter.getData fetched, for first-page display.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public interface BbsView extends MineView {

    void showData(UserBbsModel userBbsModel);

}
