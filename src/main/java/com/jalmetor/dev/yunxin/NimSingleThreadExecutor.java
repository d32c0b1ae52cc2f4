/*
 * Runs work on one shared background thread, one job at a time in submission order. For NimTask
 * jobs, it hands the background result back to the main thread through a Handler bound to the
 * application's main looper. The single instance is created on the first getInstance call.
 */
package com.jalmetor.dev.yunxin;

import android.os.Handler;

import com.jalmetor.dev.app.MyApplication;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NimSingleThreadExecutor {
    private static NimSingleThreadExecutor instance;

    private Handler uiHander;
    private Executor executor;

    private NimSingleThreadExecutor() {
        uiHander = new Handler(MyApplication.getInstance().getMainLooper());
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance, and therefore just one
     * worker thread.
     */
    public synchronized static NimSingleThreadExecutor getInstance() {
        if (instance == null) {
            instance = new NimSingleThreadExecutor();
        }
        return instance;
    }

    /**
     * The task's runInBackground runs on the worker thread and its onCompleted runs on the main
     * thread, in that order.
     */
    public <T> void execute(NimTask<T> task) {
        if (executor != null) {
            executor.execute(new NimRunnable<>(task));
        }
    }

    public void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    private class NimRunnable<T> implements Runnable {
        private NimTask<T> task;

        public NimRunnable(NimTask<T> task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Runs on the worker thread. The result is held in a final local so the posted
            // Runnable can pass it to onCompleted on the main thread.
            final T res = task.runInBackground();
            if (uiHander != null) {
                uiHander.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted(res);
                    }
                });
            }
        }
    }

    public interface NimTask<T> {
        T runInBackground();

        void onCompleted(T result);
    }
}
