/*
 * Photo screen contract; Presenter.getPhoto calls showPhoto for page 1 and showMorePhoto for later
 * pages.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import okhttp3.ResponseBody;

/**
 * 相册view
 */

public interface PhotoView extends MineView {

    void showPhoto(NewPhotoModel newPhotoModel);

    void showDeletePhoto(ResponseBody data);

    void showAddPhoto(NewPhotoModel newPhotoModel);

    void showMorePhoto(NewPhotoModel data);
}
