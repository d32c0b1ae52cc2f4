/*
 * Runs a one-shot video capture. onCreate opens the system camera once, and onActivityResult hands
 * the returned Uri to a background thread. On that thread processVideo copies the video into the
 * app folder, reads its length and a frame, and writes a JPEG thumbnail; the UI thread then sets
 * the result and finishes. Any failure along that path finishes without calling setResult, so the
 * caller sees RESULT_CANCELED. Nothing is kept between steps except the request code, and
 * everything the caller needs travels back in the result intent.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍摄视频
 * <p>
 * Hands the shooting to the system camera (MediaStore.ACTION_VIDEO_CAPTURE), keeps the video in
 * the app's own folder and returns RESULT_OK with "videoPath" (the video file), "videoSeconds"
 * (its length in whole seconds, as a String) and "bitMapPath" (a JPEG thumbnail file).
 * A cancelled shot finishes with RESULT_CANCELED.
 */
public class ShootVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; results that arrive with any other code are
     * ignored.
     */
    private static final int TO_CAPTURE_VIDEO = 1;

    private View back;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shoot_video);

        back = findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.shoot_video_status);

        // 重建时相机已经在前台，不再重复打开
        if (savedInstanceState == null) {
            startCapture();
        }
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The extra value 1 asks the camera app for its high-quality setting.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        try {
            startActivityForResult(intent, TO_CAPTURE_VIDEO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("没有可用的相机");
            finish();
        } catch (SecurityException e) {
            ToastUtil.showShortToast("没有使用相机的权限");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_res_title) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TO_CAPTURE_VIDEO) {
            return;
        }
        // A cancelled shot, or a camera that returns no Uri, ends the screen without setResult,
        // which leaves RESULT_CANCELED for the caller.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri videoUri = data.getData();
        statusText.setText("正在处理视频...");
        // Copying, reading metadata and writing the JPEG all touch disk, so they run off the UI
        // thread while statusText shows progress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = processVideo(videoUri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have pressed back while the thread ran; the screen is then
                        // already closing and the result is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            ToastUtil.showShortToast("视频处理失败");
                        } else {
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * 保存视频，读取时长并生成缩略图
     *
     * @return the result intent, or null when the video can't be read
     */
    private Intent processVideo(Uri videoUri) {
        // Uses the app-specific external movies folder, or an internal "videos" folder when
        // external storage is unavailable. Both the video copy and the thumbnail are written to
        // the same folder.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "videos");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One time-based base name is shared by the .mp4 copy and the .jpg thumbnail, so the two
        // files can be paired.
        String name = "video_" + System.currentTimeMillis();

        String videoPath;
        // A file Uri already names a readable path, so it is used in place. Other Uris are
        // streamed into dir first, because setDataSource(String) below is given a file path.
        if ("file".equals(videoUri.getScheme())) {
            videoPath = videoUri.getPath();
        } else {
            File videoFile = new File(dir, name + ".mp4");
            if (!copy(videoUri, videoFile)) {
                return null;
            }
            videoPath = videoFile.getAbsolutePath();
        }

        long durationMs = 0;
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource, extractMetadata and getFrameAtTime throw unchecked exceptions on
        // unreadable media, and Long.parseLong throws NumberFormatException. One RuntimeException
        // catch therefore covers all of them and returns null.
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                durationMs = Long.parseLong(duration.trim());
            }
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on both paths, and its own failure is swallowed so it never changes the
            // outcome.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Rounds to the nearest second: 1499 ms gives 1, 1500 ms gives 2 and 2500 ms gives 3. A
        // clip under half a second would round to 0, so any positive length is raised to 1; only a
        // missing or zero duration reports 0.
        int seconds = (int) ((durationMs + 500) / 1000);
        if (seconds == 0 && durationMs > 0) {
            seconds = 1;
        }

        // 取不到画面时用黑色图片，保证缩略图文件存在
        if (frame == null) {
            // A 320x240 black placeholder, so bitMapPath always names an existing file.
            frame = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
            frame.eraseColor(Color.BLACK);
        }
        File thumbFile = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(thumbFile);
            // Writes the frame as a JPEG at quality 80; the stream is closed in finally whether or
            // not this succeeds.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        Intent result = new Intent();
        result.putExtra("videoPath", videoPath);
        result.putExtra("videoSeconds", String.valueOf(seconds));
        result.putExtra("bitMapPath", thumbFile.getAbsolutePath());
        return result;
    }

    /**
     * Streams the Uri's content into the target file in 8 KB chunks. Returns false when the
     * resolver gives no stream, a read or write fails, or access is denied; both streams are
     * closed in every case.
     */
    private boolean copy(Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
