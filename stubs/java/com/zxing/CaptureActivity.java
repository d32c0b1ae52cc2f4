/*
 * Stand-in for the zxing QR capture screen (a camera, not rebuilt): it "scans" the text set by the system property
 * qrcode.text (default empty), hands it back as the result extra "result" with RESULT_OK, and closes.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("result", System.getProperty("qrcode.text", "")));
        finish();
    }
}
