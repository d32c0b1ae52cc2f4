/*
 * Plays one video, a local path or a network address, taken from the "mrrck_videoPath" extra, with
 * the standard MediaController for pause and seek; the title's back view closes the screen.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalmetor.dev.R;

/**
 * 视频播放: 播放 "mrrck_videoPath" 给出的本地视频文件或视频地址
 */
public class TestVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);
        findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // VideoView holds the start request until the media is prepared, so calling start straight
        // after setVideoPath is enough.
        videoView.setVideoPath(getIntent().getStringExtra("mrrck_videoPath"));
        videoView.start();
    }
}
