/*
 * Shows a page through the inherited web view screen, after copying the loadUrl extra into webUrl
 * ahead of super.onCreate.
 */
package com.jalmetor.dev.ui.plan;

import android.os.Bundle;

import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

/**
 * 策划师介绍: 打开 loadUrl 的 H5 页 (MyPlanCaseListActivity 传 loadUrl, share*, userId)
 */
public class PlotterDetailActivity extends MKWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: after super.onCreate the copy would come too late; a missing loadUrl
        // gives null.
        getIntent().putExtra("webUrl", getIntent().getStringExtra("loadUrl"));
        super.onCreate(savedInstanceState);
    }
}
