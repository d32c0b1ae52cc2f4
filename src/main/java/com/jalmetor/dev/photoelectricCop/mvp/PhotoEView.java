package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Receives home data, share data with its show flag, or an error.
 */
public interface PhotoEView {
    void showData(PhotoEModel photoEModel);

    void onError();

    void loadShareData(HezuoShareModel hezuoShareModel, boolean isShowShare);
}
