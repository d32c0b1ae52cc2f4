package com.jalmetor.dev.xhnlp;

/**
 * Callback through which XhnPresenter hands a fetched position detail to the screen that asked for
 * it.
 */
public interface XhnDetailView extends XhnView {
    void showData(PositionDetailModel model);
}
