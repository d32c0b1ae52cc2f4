package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Receives the service-shop list or an error.
 */
public interface AllServiceView {
    void showData(ServiceModel projectModel);

    void onError();
}
