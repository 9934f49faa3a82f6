/*
 * Helps one activity exit and, when a static flag is set, end the whole process. exitActivity
 * tells the settings object the activity is leaving, flushes state and finishes the activity.
 * quitApp marks the helper as quitting, which stops cancelNotificationsIfIdle from cancelling the
 * two download notifications. When the kill flag is set, quitApp also posts a task that quits
 * AppLog and kills the process.
 */
package com.ss.android.ex.base.legacy.newmedia.exit;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.webkit.CookieSyncManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.common.app.SyncHandlerPatch;
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings;

public abstract class ActivityExitHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected NotificationManager notificationManager;
    protected Activity activity;
    private final NotificationSettings appState;
    private final boolean persistent;
    private boolean quitting;
    /**
     * Created without a looper argument, so it binds to the constructing thread's looper, and the
     * constructor must run on a thread that has one.
     */
    private final Handler handler = new Handler();
    /**
     * Static, so it is shared by every helper; setKillOnExit sets it.
     */
    private static boolean killOnExit;

    public ActivityExitHelper(Activity activity) {
        this.activity = activity;
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        appState = NotificationSettings.requestWhiteListFile();

        // Fixed at false here, so in the shown code only quitting suppresses the notification
        // cancel.
        persistent = false;
        quitting = false;
    }

    public void cancelNotificationsIfIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13172).isSupported) {
            return;
        }

        if (persistent || quitting) {
            return;
        }
        cancelNotifications();
    }

    /** Cancels the download notifications. */
    private void cancelNotifications() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13173).isSupported) {
            return;
        }

        // Failures from cancel are swallowed so exit paths never fail on notification cleanup.
        try {
            notificationManager.cancel(R.id.notify_downloading);
            notificationManager.cancel(R.id.notify_download_done);
        } catch (Exception e) {
        }
    }

    public void flushData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13174).isSupported) {
            return;
        }

        // Catching Throwable keeps exit going, but a throw in an earlier step skips the later
        // ones.
        try {
            appState.parseWhiteListFile();
            android.webkit.CookieSyncManager.getInstance().sync();
            SyncHandlerPatch.patchHandler();
        } catch (Throwable t) {
        }
    }

    private void quitAppLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13175).isSupported) {
            return;
        }

        try {
            AppLog.onQuit();
        } catch (Throwable t) {
        }
    }

    public void quitApp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13176).isSupported) {
            return;
        }

        quitting = true;
        if (killOnExit) {
            // Posted rather than run inline, so the kill happens on a later looper pass after the
            // caller returns.
            handler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13179).isSupported) {
                        return;
                    }
                    quitAppLog();
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }

    public void exitActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13177).isSupported) {
            return;
        }

        // The settings update and flush happen before finish so they complete while the activity
        // is still alive.
        appState.onActivityExit(activity);
        flushData();
        activity.finish();
    }

    public static void setKillOnExit(boolean killOnExit) {
        ActivityExitHelper.killOnExit = killOnExit;
    }
}
