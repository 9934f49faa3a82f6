/*
 * Stand-in for the in-house ad-download SDK (not served): no ad download is ever started in this
 * app, so none waits for Wi-Fi. handleWifiConnected logs that Wi-Fi came and how many downloads it
 * resumed (always 0).
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdDownloadManager {
    private static final String TAG = "AdDownloadManager";
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    /** Downloads paused until a Wi-Fi network is there. */
    private final List<String> waitingForWifi = new ArrayList<>();

    private AdDownloadManager() {
    }

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void handleWifiConnected(Context context) {
        int resumed = waitingForWifi.size();
        waitingForWifi.clear();
        Log.i(TAG, "wifi connected, resumed " + resumed + " downloads");
    }
}
