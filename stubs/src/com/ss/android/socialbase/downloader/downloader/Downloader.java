/*
 * Stand-in for the in-house ad-download SDK (not served): a part a download task can be given.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface Downloader {
}
