package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Callbacks for project results, which carry no data.
 */
public interface AllProjectView {
    void showData();
    void onError();
}
