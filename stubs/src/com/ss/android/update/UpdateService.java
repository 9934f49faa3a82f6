/*
 * Stand-in for the in-house update SDK (not served): the update service the app drives; served by
 * ServiceManager through UpdateService__ServiceProxy.
 */
package com.ss.android.update;

import android.app.Activity;

import java.io.File;

public interface UpdateService {
    void setCustomUpdateDialog(e dialogHandler, b whatsNewCallback);

    boolean isUpdating();

    void checkUpdate(int from, g listener);

    void removeUpdateStatusListener(g listener);

    void exitUpdate();

    boolean isCurrentVersionOut();

    int getLatency();

    int getVersionCode();

    boolean needPreDownload();

    int getPreDownloadDelayDays();

    long getPreDownloadDelaySecond();

    File getUpdateReadyApk();

    void startPreDownload();

    boolean isForceUpdate();

    void showUpdateDialog(int from, Activity activity, boolean force, String source, String extra);
}
