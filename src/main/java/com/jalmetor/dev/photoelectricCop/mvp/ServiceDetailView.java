package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Receives a shop's detail or an error.
 */
public interface ServiceDetailView {
    void showData(ServiceDetailModel serviceDetailModel);
    void onError();
}
