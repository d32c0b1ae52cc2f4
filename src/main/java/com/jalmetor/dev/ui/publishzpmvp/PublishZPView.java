/*
 * Receives Presenter results: the parsed reply on success, or a bare failure signal.
 */
package com.jalmetor.dev.ui.publishzpmvp;

import com.jalmetor.dev.bean.BaseBean;

public interface PublishZPView {
     void  submitOK(BaseBean bean);
     void  onfald();
}
