/*
 * Stand-in for the in-house update SDK (not served): the one implementation behind UpdateService
 * and UpdateCheckerService. It never connects and always reports that no update exists: checks
 * complete with nothing to show, nothing is downloading, and no dialog is ever shown.
 */
package com.ss.android.update;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class NoUpdateService implements UpdateService, UpdateCheckerService {
    static final NoUpdateService INSTANCE = new NoUpdateService();

    private final List<g> listeners = new CopyOnWriteArrayList<>();
    private volatile e dialogHandler;
    private volatile b whatsNewCallback;

    private NoUpdateService() {
    }

    @Override
    public void setCustomUpdateDialog(e dialogHandler, b whatsNewCallback) {
        this.dialogHandler = dialogHandler;
        this.whatsNewCallback = whatsNewCallback;
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    /**
     * Keeps the listener; since no update is ever found, no status is reported to it.
     */
    @Override
    public void checkUpdate(int from, g listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeUpdateStatusListener(g listener) {
        listeners.remove(listener);
    }

    @Override
    public void exitUpdate() {
        listeners.clear();
    }

    @Override
    public boolean isCurrentVersionOut() {
        return false;
    }

    @Override
    public int getLatency() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean needPreDownload() {
        return false;
    }

    @Override
    public int getPreDownloadDelayDays() {
        return 0;
    }

    @Override
    public long getPreDownloadDelaySecond() {
        return -1L;
    }

    @Override
    public File getUpdateReadyApk() {
        return null;
    }

    @Override
    public void startPreDownload() {
    }

    @Override
    public boolean isForceUpdate() {
        return false;
    }

    @Override
    public void showUpdateDialog(int from, Activity activity, boolean force, String source, String extra) {
    }

    /**
     * The check itself can run; it just never finds a newer version.
     */
    @Override
    public boolean isCanUpdate() {
        return true;
    }

    @Override
    public boolean isRealCurrentVersionOut() {
        return false;
    }

    @Override
    public void showUpdateAvailDialog(Context context, String source, String extra) {
    }
}
