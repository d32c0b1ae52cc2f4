/*
 * Opens a talent-show post in the shared web view, building its address before the parent reads
 * the intent.
 */
package com.jalmetor.dev.ui.myshow;

import android.os.Bundle;

import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

/**
 * A show post: the talent show post's page (H5, by the int postsId), as the home banner of type 2 opens it.
 */
public class ShowMainActivity extends MKWebViewActivity {

    private static final String SHOW_URL = "http://h5.app.example/talent/post.html?postsId=%d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the parent finds webUrl; a missing postsId formats as
        // 0.
        getIntent().putExtra("webUrl", String.format(SHOW_URL, getIntent().getIntExtra("postsId", 0)));
        super.onCreate(savedInstanceState);
    }
}
