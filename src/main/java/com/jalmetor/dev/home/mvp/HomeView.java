/*
 * Callbacks HomePresenter calls on the main thread to deliver home data, topics and products, with
 * separate failure hooks for the home page and for products.
 */
package com.jalmetor.dev.home.mvp;

import com.jalmetor.dev.home.model.HomeProductModel;
import com.jalmetor.dev.home.model.HomeTopModel;
import com.jalmetor.dev.home.model.HomeWrap;

public interface HomeView {

    void showData(HomeWrap homeWrap);

    void onFaild();

    void showTopic(HomeTopModel homeTopModel);

    void showProduct(HomeProductModel productModel);

    void onProductFaild();

}
