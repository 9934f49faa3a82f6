/*
 * Stand-in for the in-house ad-download SDK (not served): the listener an ad download reports to.
 */
package com.ss.android.download.api;

public interface DownloadListener {
}
