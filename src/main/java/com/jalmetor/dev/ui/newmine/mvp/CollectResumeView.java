/*
 * Receives the raw response body once Presenter.collectResume succeeds, left unparsed.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import okhttp3.ResponseBody;

public interface CollectResumeView extends MineView {

    void showCollectResume(ResponseBody data);
}
