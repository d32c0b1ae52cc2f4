/*
 * Opens a community board page in the shared web view activity, building the page address from the
 * boardId extra.
 */
package com.jalmetor.dev.ui.community;

import android.os.Bundle;

import com.jalmetor.dev.ui.activitys.MKWebViewActivity;

/**
 * 版块的帖子列表: 社区的版块页 (H5, 按 boardId)
 */
public class ListPostActivity extends MKWebViewActivity {

    private static final String BOARD_URL = "http://h5.app.example/posts/board.html?boardId=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The webUrl extra is written before super.onCreate so it is already on the intent when
        // the parent's onCreate runs; a missing boardId formats as "null".
        getIntent().putExtra("webUrl", String.format(BOARD_URL, getIntent().getStringExtra("boardId")));
        super.onCreate(savedInstanceState);
    }
}
