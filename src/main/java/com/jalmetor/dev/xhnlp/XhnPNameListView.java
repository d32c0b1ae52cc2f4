/*
 * Callback through which XhnPresenter delivers the list of positions to the screen that requested
 * it.
 */
package com.jalmetor.dev.xhnlp;

public interface XhnPNameListView extends XhnView {
    void showData(PositionNameModel model);
}
