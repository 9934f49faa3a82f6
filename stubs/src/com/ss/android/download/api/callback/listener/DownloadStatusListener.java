/*
 * Stand-in for the in-house ad-download SDK (not served): the listener told of download status changes.
 */
package com.ss.android.download.api.callback.listener;

public interface DownloadStatusListener {
}
