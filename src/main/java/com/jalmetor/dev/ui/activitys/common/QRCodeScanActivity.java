package com.jalmetor.dev.ui.activitys.common;

import android.app.Activity;

/**
 * 二维码扫码页面
 *
 */
public class QRCodeScanActivity extends Activity {

}
