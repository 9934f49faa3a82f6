/*
 * Stand-in for the in-house ad-download SDK (not served): one named download the manager can stop.
 */
package com.ss.android.downloadlib.addownload;

public interface DownloadHandler {
    void stop();
}
