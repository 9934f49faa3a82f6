/*
 * Stand-in for the in-house ad-download SDK (not served): takes a started download task; nothing is ever downloaded.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

public final class DownloadDispatcher {
    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();

    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(DownloadTaskBuilder task) {
    }
}
