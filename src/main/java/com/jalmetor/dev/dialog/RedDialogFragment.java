package com.jalmetor.dev.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 另一版 "Red" 对话框的基类
 */
public class RedDialogFragment extends DialogFragment {
}
