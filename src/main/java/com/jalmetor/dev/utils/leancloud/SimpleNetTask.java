/*
 * Runs doInBack on AsyncTask's worker thread and hands any exception back as the task result
 * instead of throwing. On the main thread it then either toasts the exception's message or calls
 * onSucceed. Subclasses supply the two abstract steps, and ctx is kept for their use.
 */
package com.jalmetor.dev.utils.leancloud;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmetor.dev.utils.ToastUtil;

/**
 * 后台任务: doInBack在后台线程执行, 成功后在主线程onSucceed, 出错则提示错误信息
 */
public abstract class SimpleNetTask extends AsyncTask<Void, Void, Exception> {

    protected Context ctx;

    public SimpleNetTask(Context ctx) {
        this.ctx = ctx;
    }

    protected abstract void doInBack() throws Exception;

    protected abstract void onSucceed();

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            doInBack();
            // A null result tells onPostExecute the work succeeded.
            return null;
        } catch (Exception e) {
            // Catching here keeps the exception from escaping the worker thread and moves its
            // reporting to the main thread.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        if (e != null) {
            // Only the message is shown, and onSucceed is skipped for this run.
            ToastUtil.showShortToast(e.getMessage());
        } else {
            onSucceed();
        }
    }
}
