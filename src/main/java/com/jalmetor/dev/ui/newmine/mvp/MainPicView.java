/*
 * Receives the raw response body once Presenter.setMainPic succeeds, left unparsed.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import okhttp3.ResponseBody;

public interface MainPicView extends MineView{

    void showMianPic(ResponseBody data);
}
