/*
 * Records one microphone clip into an AAC .m4a file with a running mm:ss timer, and hands it on
 * only if it rounds to at least one second. The record button toggles startRecording and
 * stopRecording. stopRecording is the only place a take ends, is also reached from back and
 * onPause, and decides whether the file is kept (audioPath, audioSeconds) or deleted. Only a kept
 * take reveals the finish button, which either returns the path at once or asks public/private and
 * uploads first.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音
 * <p>
 * Records audio with MediaRecorder (start/stop button, elapsed time). "完成" then:
 * <ul>
 * <li>with the String extra "is_publish" = "1": returns RESULT_OK with the recording's path in
 * "file", nothing is uploaded;</li>
 * <li>otherwise: asks 公开/不公开 and quick-publishes the recording as an audio show
 * (UserDataLogic.quickPublishAudioWithUserId, 20020); on success returns RESULT_OK with "file"
 * and closes.</li>
 * </ul>
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_RECORD_AUDIO = 1;

    private View back;
    private TextView timeText;
    private Button recordBtn;
    private Button finishBtn;

    /**
     * "1": only hand the file back to the caller
     */
    private boolean returnFileOnly;

    /**
     * Non-null only between creation in startRecording and releaseRecorder; the recording flag
     * tells whether stop() still has to be called.
     */
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    /**
     * Path of the take in progress or the last kept take; null when there is none, which the
     * finish handler checks.
     */
    private String audioPath;
    private int audioSeconds;

    /**
     * Created on the activity's thread; tick reposts itself every second only while recording is
     * true, so clearing the flag and removing callbacks ends the loop.
     */
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                showTime(elapsedSeconds());
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record);

        // Only the exact string "1" selects return-only mode; a missing extra or any other value
        // leads to publishing.
        returnFileOnly = "1".equals(getIntent().getStringExtra("is_publish"));
        initView();
    }

    private void initView() {
        back = findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.record_time);
        recordBtn = (Button) findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(this);
        finishBtn = (Button) findViewById(R.id.record_finish_btn);
        finishBtn.setOnClickListener(this);
        finishBtn.setText(returnFileOnly ? "完成" : "发布");
        finishBtn.setVisibility(View.GONE);
        showTime(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                stopRecording();
                finish();
                break;
            case R.id.record_btn:
                if (recording) {
                    stopRecording();
                } else if (hasRecordPermission()) {
                    startRecording();
                } else {
                    // Reached only on API 23 and up, because hasRecordPermission is always true
                    // below that; the answer arrives in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
                break;
            case R.id.record_finish_btn:
                if (audioPath == null) {
                    return;
                }
                if (returnFileOnly) {
                    returnFile();
                } else {
                    showPublicDialog();
                }
                break;
            default:
                break;
        }
    }

    private boolean hasRecordPermission() {
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // Granting starts recording at once without a second tap; an empty result array, as
            // from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ToastUtil.showShortToast("没有录音的权限");
            }
        }
    }

    private void startRecording() {
        // Removes any earlier take first, so each new recording replaces the old file and resets
        // audioSeconds to 0.
        deleteAudio();
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // getExternalFilesDir can return null when shared storage is unavailable; the app's
        // internal "audio" folder is then used.
        if (dir == null) {
            dir = new File(getFilesDir(), "audio");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();

        recorder = new MediaRecorder();
        // prepare can throw IOException and the other calls can throw runtime exceptions; either
        // way the recorder is released and audioPath stays null, because deleteAudio already
        // cleared it.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            releaseRecorder();
            ToastUtil.showShortToast("无法录音");
            return;
        } catch (RuntimeException e) {
            releaseRecorder();
            ToastUtil.showShortToast("无法录音");
            return;
        }
        // State is set only after start succeeded, so a failed start leaves the screen idle.
        audioPath = path;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        recordBtn.setText("停止录音");
        finishBtn.setVisibility(View.GONE);
        showTime(0);
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        // The guard makes repeated calls harmless, since the button, back and onPause may all
        // reach here.
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时没有数据
            ok = false;
        }
        releaseRecorder();
        // Rounds to the nearest second: 1499 ms gives (1499 + 500) / 1000 = 1 and is kept, while
        // 499 ms gives 0 and is discarded as too short.
        audioSeconds = (int) ((elapsed + 500) / 1000);
        recordBtn.setText("重新录音");
        // A failed stop means the file holds no usable data, so it is deleted just like an
        // under-one-second take.
        if (!ok || audioSeconds < 1) {
            deleteAudio();
            showTime(0);
            ToastUtil.showShortToast("录音时间太短");
            return;
        }
        showTime(audioSeconds);
        finishBtn.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Nulling after release lets onDestroy and the error paths call this again without
            // touching a released recorder.
            recorder.release();
            recorder = null;
        }
    }

    private void deleteAudio() {
        if (audioPath != null) {
            new File(audioPath).delete();
            audioPath = null;
        }
        audioSeconds = 0;
    }

    private int elapsedSeconds() {
        // Truncates, unlike the rounding at stop, so the live timer can read one second less than
        // the final length.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void showTime(int seconds) {
        // 75 seconds shows as 01:15; minutes are not capped, so 3600 shows as 60:00.
        timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    private void returnFile() {
        Intent intent = new Intent();
        // Both return-only mode and a successful upload end here with the same "file" extra.
        intent.putExtra("file", audioPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选择是否公开后发布
     */
    private void showPublicDialog() {
        // Item 0 maps to 0 and item 1 to 1; cancel dismisses and keeps the take for another try.
        new AlertDialog.Builder(this)
                .setTitle("发布录音")
                .setItems(new String[]{"公开", "不公开"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0：公开 1：不公开
                        publishAudio(which == 0 ? 0 : 1);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void publishAudio(int isPublic) {
        if (AppData.getInstance().getLoginUser() == null) {
            ToastUtil.showShortToast("请先登录");
            return;
        }
        int userId = AppData.getInstance().getLoginUser().getUserId();
        // The spinner is dismissed in both callbacks; a failed upload keeps the take so the user
        // can publish again.
        final ProgressDialog dialog = showSpinnerDialogWithMsg("正在发布音频...");
        UserDataLogic.getInstance().quickPublishAudioWithUserId(userId, audioPath, audioSeconds, "", "", isPublic,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        dialog.dismiss();
                        ToastUtil.showShortToast("发布成功");
                        returnFile();
                    }

                    @Override
                    public void onFailed(String code) {
                        dialog.dismiss();
                        ToastUtil.showShortToast("发布失败");
                    }
                });
    }

    @Override
    protected void onPause() {
        // 离开页面时结束录音
        stopRecording();
        // Ends any take in progress when the screen is left; a long enough take is kept and its
        // finish button stays visible on return.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Repeats the cleanup after onPause's stop; both calls do nothing when no tick is pending
        // and the recorder is already null.
        handler.removeCallbacks(tick);
        releaseRecorder();
        super.onDestroy();
    }
}
