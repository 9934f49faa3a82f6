/*
 * Stand-in for the in-house ad-download SDK (not served): the listener of the downloader's global events.
 */
package com.ss.android.downloadlib.config;

import android.content.Context;

public class DownloadGlobalEventListener {
    public DownloadGlobalEventListener(Context context) {
    }
}
