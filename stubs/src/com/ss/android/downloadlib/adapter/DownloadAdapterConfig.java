/*
 * Stand-in for the in-house ad-download SDK (not served): the adapter settings handed to the downloader.
 */
package com.ss.android.downloadlib.adapter;

public class DownloadAdapterConfig {
}
