/*
 * Opens the mall product page by building the address from the productId extra and putting it
 * under PARAM_URL before the parent's onCreate runs.
 */
package com.jalmetor.dev.ui.product;

import android.os.Bundle;

import com.jalmetor.dev.ui.login.NewShopActivity;

/**
 * 商品详情: 商城的商品页 (按 productId)
 */
public class ProductDetailActivity extends NewShopActivity {

    private static final String PRODUCT_URL = "https://shop.example/product/%s.html?webview=mall";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no productId, String.format inserts the text "null" into the path.
        getIntent().putExtra(PARAM_URL, String.format(PRODUCT_URL, getIntent().getStringExtra("productId")));
        super.onCreate(savedInstanceState);
    }
}
