/*
 * Receives PersonInfoPresenter's outcome: showData on success, faild on a request error.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public interface PersonInfoView {

    void showData(UserInfo srcModel);

    void faild();

}
