/*
 * Starts AsyncTask instances through one static entry point that picks the launching strategy
 * once, when the class loads. On API 11 and later the task runs on
 * DownloadExecutors.TASK_EXECUTOR; on older devices it falls back to AsyncTask.execute. Callers
 * never see a failure to start, because each strategy swallows any Throwable.
 */
package com.ss.android.downloadlib.executor;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsyncTaskHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen in the static initializer and never replaced afterwards, so every call shares one
     * strategy object.
     */
    static SerialAsyncTask helper;

    private static class SerialAsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        SerialAsyncTask() {
        }

        public <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
            if (!PatchProxy.proxy(new Object[]{task, params}, this, changeQuickRedirect, false, 12063).isSupported) {
                try {
                    // Any Throwable is discarded here, such as the IllegalStateException that
                    // AsyncTask throws when a task is started twice.
                    task.execute(params);
                } catch (Throwable th) {
                }
            }
        }
    }

    @TargetApi(11)
    private static class ExecutorAsyncTask extends SerialAsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ExecutorAsyncTask() {
            super();
        }

        @Override
        public <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
            if (!PatchProxy.proxy(new Object[]{task, params}, this, changeQuickRedirect, false, 12064).isSupported) {
                try {
                    // Overrides the plain execute path so that tasks run on the library's own
                    // executor rather than the one execute would pick.
                    task.executeOnExecutor(DownloadExecutors.TASK_EXECUTOR, params);
                } catch (Throwable th) {
                }
            }
        }
    }

    static {
        // executeOnExecutor is only available from API 11
        if (Build.VERSION.SDK_INT >= 11) {
            helper = new ExecutorAsyncTask();
        } else {
            helper = new SerialAsyncTask();
        }
    }

    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        if (!PatchProxy.proxy(new Object[]{task, params}, null, changeQuickRedirect, true, 12062).isSupported) {
            helper.executeTask(task, params);
        }
    }
}
