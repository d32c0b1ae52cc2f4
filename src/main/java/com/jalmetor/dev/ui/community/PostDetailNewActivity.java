/*
 * Shows one community post in the shared web view activity. startActivity puts postsId and isflag
 * on the intent, and onCreate turns postsId into the page address.
 */
package com.jalmetor.dev.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

/**
 * 帖子详情: 社区的帖子页 (H5, 按 postsId), isflag 为从哪里进入
 */
public class PostDetailNewActivity extends MKWebViewActivity {

    private static final String POSTS_URL = "http://h5.app.example/posts/%s.html";

    /**
     * isflag only travels as an extra; this class never reads it.
     */
    public static void startActivity(Context context, String postsId, boolean isflag) {
        context.startActivity(new Intent(context, PostDetailNewActivity.class).putExtra("postsId", postsId)
                .putExtra("isflag", isflag));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate so webUrl is set when the parent starts; for
        // example, postsId "42" gives a page path ending "/posts/42.html".
        getIntent().putExtra("webUrl", String.format(POSTS_URL, getIntent().getStringExtra("postsId")));
        super.onCreate(savedInstanceState);
    }
}
