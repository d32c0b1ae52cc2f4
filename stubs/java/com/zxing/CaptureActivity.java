/*
 * Stand-in for the zxing QR capture screen (a camera, not rebuilt): it "scans" the text set by the system property
 * qrcode.text (default empty). Started for a result, it hands the text back as the result extra "result" with
 * RESULT_OK; otherwise the app's QrCodeDirection opens what the text stands for. Then it closes.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmetor.dev.utils.QrCodeDirection;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("qrcode.text", "");
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else {
            QrCodeDirection.open(this, text);
        }
        finish();
    }
}
