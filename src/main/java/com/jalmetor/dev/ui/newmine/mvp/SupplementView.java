/*
 * View contract adding four callbacks that each receive a raw okhttp ResponseBody, which leaves
 * parsing of the reply to the implementing view.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import okhttp3.ResponseBody;

public interface SupplementView extends MineView {

    void showCodeData(ResponseBody body);

    /**
     * 返回个人信息
     */
    void showSupplementData(ResponseBody body);

    /**
     * 显示手机号
     */
    void showPhone(ResponseBody body);

    /**
     * 完善个人信息返回
     */
    void showSupplementDataAgain(ResponseBody body);
}
