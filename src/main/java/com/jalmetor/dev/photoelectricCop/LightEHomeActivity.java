/*
 * Shows the light-treatment menu screen: onCreate loads a background and six tile images into the
 * layout and sends taps on the tiles and the back button to this activity's own onClick. onClick
 * maps each tile id to a destination. Five tiles open AllServiceActivity with a fixed number from
 * 1 to 5, and the sixth goes to a customer-service page through UrlInterceptor.
 */
package com.jalmetor.dev.photoelectricCop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.services.UrlInterceptor;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

/**
 * 光电首页
 */

public class LightEHomeActivity extends RedBaseActivity implements View.OnClickListener {

    /**
     * Static entry point; the screen reads no extras, so a Context is all a caller supplies.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LightEHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_home1);

        ImageView mIV = (ImageView) findViewById(R.id.bg_iv);
        ImageLoaderUtils.displayResource(this, mIV, R.drawable.bg_photoe);

        findViewById(R.id.back_iv).setOnClickListener(this);
        // The shared header layout has a share button; here it is hidden and gets no listener,
        // which is why onClick has no case for it.
        findViewById(R.id.share_iv).setVisibility(View.GONE);

        ImageView mIV1 = (ImageView) findViewById(R.id.meifu_iv);
        ImageLoaderUtils.displayResource(this, mIV1, R.drawable.icon_meifu);
        mIV1.setOnClickListener(this);

        ImageView mIV2 = (ImageView) findViewById(R.id.shoushen_iv);
        ImageLoaderUtils.displayResource(this, mIV2, R.drawable.icon_shoushen);
        mIV2.setOnClickListener(this);

        ImageView mIV3 = (ImageView) findViewById(R.id.simi_iv);
        ImageLoaderUtils.displayResource(this, mIV3, R.drawable.icon_simi);
        mIV3.setOnClickListener(this);

        ImageView mIV4 = (ImageView) findViewById(R.id.skinmg_iv);
        ImageLoaderUtils.displayResource(this, mIV4, R.drawable.icon_skinmg);
        mIV4.setOnClickListener(this);

        ImageView mIV5 = (ImageView) findViewById(R.id.qinshepe_iv);
        ImageLoaderUtils.displayResource(this, mIV5, R.drawable.icon_qinshepe);
        mIV5.setOnClickListener(this);

        ImageView mIV6 = (ImageView) findViewById(R.id.custom_iv);
        ImageLoaderUtils.displayResource(this, mIV6, R.drawable.icon_customer);
        mIV6.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each of the five category tiles differs only in the fixed number handed to
        // AllServiceActivity; for example, shoushen_iv opens it with 2.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.meifu_iv:
                AllServiceActivity.startActivity(LightEHomeActivity.this, 1);
                break;
            case R.id.shoushen_iv:
                AllServiceActivity.startActivity(LightEHomeActivity.this, 2);
                break;
            case R.id.simi_iv:
                AllServiceActivity.startActivity(LightEHomeActivity.this, 3);
                break;
            case R.id.skinmg_iv:
                AllServiceActivity.startActivity(LightEHomeActivity.this, 4);
                break;
            case R.id.qinshepe_iv:
                AllServiceActivity.startActivity(LightEHomeActivity.this, 5);
                break;
            case R.id.custom_iv:
                // The customer tile passes two fixed string arguments to UrlInterceptor instead of
                // opening an activity from this package.
                UrlInterceptor.toUdeskCustomer(this, "62021", "40447");
                break;
        }
    }
}
