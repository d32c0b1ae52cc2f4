/*
 * FragmentActivity counterpart of BaseActivity, without JPush or paging fields. It keeps
 * MyApplication's current-activity record for this screen and hides the title bar. Each
 * startActivity(Intent) slides the new screen in from the right, and finish slides this one out to
 * the right. The spinner, error toast and view lookup helpers behave like those in BaseActivity.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.utils.ToastUtil;

/**
 * FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    private MyApplication application;
    protected BaseFragmentActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplicationContext();
        // requestWindowFeature has to run before any content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// android:theme="@android:style/Theme.NoTitleBar".
        mContext = this;
    }

    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        // Runs after each startActivity(Intent) call made on this activity, so every such start
        // gets the right-slide transition.
        overridePendingTransition(
                R.anim.frame_anim_base_slide_right_in,
                R.anim.frame_anim_base_slide_remain);
    }

    /**
     * 清除Activity的引用，避免发生内存泄漏
     */
    private void clearReference() {
        Activity currActivity = application.getCurrentActivity();
        // Only clears the record while it still points at this instance.
        if (null != currActivity && currActivity.equals(this)) {
            application.setCurrentActivity(null);
        }
    }

    @Override
    public void finish() {
        // The exit transition is set before super.finish; 0 leaves the screen beneath without a
        // custom animation.
        overridePendingTransition(0,
                R.anim.frame_anim_base_slide_right_out);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        clearReference();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The record is set before super.onResume.
        application.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        clearReference();
        super.onPause();
    }

    /**
     * Shows a system "Please wait..." dialog.
     *
     * @return
     */
    protected ProgressDialog showSpinnerDialog() {
        ProgressDialog dialog = new ProgressDialog(BaseFragmentActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.chat_utils_hardLoading));
        // The dialog is returned even when not shown, so callers can dismiss it either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 默认处理请求加载失败的异常，返回true表示程序没有异常，返回false表示程序抛出异常，已经处理掉了。
     *
     * @param e
     * @return
     */
    protected boolean filterException(Exception e) {
        // Null returns true. Otherwise the message is toasted and false is returned.
        if (e != null) {
            ToastUtil.showShortToast( e.getMessage());
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View rootView, int id) {
        return ((T) rootView.findViewById(id));
    }

    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }
}
