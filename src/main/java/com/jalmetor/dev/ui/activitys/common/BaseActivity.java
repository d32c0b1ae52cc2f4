/*
 * Base for app screens. It records the resumed activity in MyApplication, clears that record on
 * pause or destroy, and forwards resume and pause to JPush. It also offers helpers for starting
 * screens with an optional result, finish and transition, for toasting request errors and for
 * showing a spinner dialog. Subclasses have to call super.onCreate first, because application is
 * set there and onResume, onPause and onDestroy all use it.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.utils.ToastUtil;

public abstract class BaseActivity extends Activity {

    private MyApplication application;
    protected BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (MyApplication) getApplicationContext();
        mContext = this;
    }
    
    /**
     * Paging defaults for subclasses: page starts at 1, with 10 rows per page. Nothing here
     * changes them.
     */
    protected int page = 1;
    protected int pageNum = 10;

    @Override
    protected void onResume() {
        super.onResume();
        application.setCurrentActivity(this);

        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        clearReference();
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        clearReference();
        super.onDestroy();
    }

    /**
     * 清除Activity的引用，避免发生内存泄漏
     */
    private void clearReference() {
        // Clears the shared current-activity record only while it still points at this instance,
        // so a screen that resumed in the meantime keeps its entry.
        Activity currActivity = application.getCurrentActivity();
        if (null != currActivity && currActivity.equals(this)) {
            application.setCurrentActivity(null);
        }
    }

    /**
     * 跳转到指定的Activity
     *
     * @param theActivity
     * @param bundle
     * @param isReturn
     * @param requestCode
     * @param isFinishing
     * @param isPageAmin
     */
    protected void startTheActivity(Class<?> theActivity, Bundle bundle, boolean isReturn,
                                    int requestCode, boolean isFinishing, int isPageAmin) {
        // A null class is ignored, including the finish step.
        if (theActivity != null) {
            Intent i = new Intent();
            i.setClass(BaseActivity.this, theActivity);
            if (null != bundle) {
                i.putExtras(bundle);
            }
            // With isReturn, the screen starts for a result under requestCode and no transition is
            // applied. Otherwise, isPageAmin equal to 1 applies the enter animation.
            if (isReturn) {
                startActivityForResult(i, requestCode);
            } else {
                startActivity(i);
                if (1 == isPageAmin) {
                    overridePendingTransition(R.anim.page_enter_in, R.anim.page_enter_out);
                }
            }
            // When isFinishing is set, this screen finishes right after the start in both
            // branches.
            if (isFinishing) {
                finish();
            }
        }
    }

    /**
     * 跳转到指定的Activity,是否执行finish() 页面切换动画
     *
     * @param theActivity
     * @param bundle
     * @param isFinishing
     */
    protected void startTheActivity(Class<?> theActivity, Bundle bundle, boolean isFinishing) {
        // Passes 0 for isPageAmin, so no custom transition is applied.
        startTheActivity(theActivity, bundle, false, 0, isFinishing, 0);
    }

    /**
     * 跳转到指定的Activity，有页面切换动画
     *
     * @param theActivity
     */
    protected void startTheActivity(Class<?> theActivity) {
        // No bundle and no result, with the enter animation on.
        startTheActivity(theActivity, null, false, 0, false, 1);
    }

    /**
     * 跳转到指定的Activity，有页面切换动画
     *
     * @param theActivity
     */
    protected void startTheActivity(Class<?> theActivity, boolean isFinishing) {
        startTheActivity(theActivity, null, false, 0, isFinishing, 1);
    }

    protected void finishThisActivity() {
        finish();
        // The exit animation is set right after finish so it plays for this screen's close.
        overridePendingTransition(R.anim.page_exit_in, R.anim.page_exit_out);
    }

    /**
     * 默认处理请求加载失败的异常，返回true表示程序没有异常，返回false表示程序抛出异常，已经处理掉了。
     *
     * @param e
     * @return
     */
    protected boolean filterException(Exception e) {
        // Null means no error and returns true. Otherwise the message is toasted and false is
        // returned.
        if (e != null) {
            ToastUtil.showShortToast(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Shows a system "Please wait..." dialog.
     *
     * @return
     */
    protected ProgressDialog showSpinnerDialog() {
        ProgressDialog dialog = new ProgressDialog(BaseActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.chat_utils_hardLoading));
        // The dialog is returned even when it is not shown because the activity is finishing, so
        // callers can dismiss it either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows a system "Please wait..." dialog.
     *
     * @param text
     * @return
     */
    protected ProgressDialog showSpinnerDialogWithMsg(String text) {
        ProgressDialog dialog = new ProgressDialog(BaseActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage(text);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View rootView, int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return ((T) rootView.findViewById(id));
    }

    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }
}
