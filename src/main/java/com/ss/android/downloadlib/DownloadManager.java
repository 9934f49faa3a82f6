/*
 * Declares the single operation of registering a download status listener.
 */
package com.ss.android.downloadlib;

import com.ss.android.download.api.callback.listener.DownloadStatusListener;

public interface DownloadManager {

    void addListener(DownloadStatusListener listener);
}
