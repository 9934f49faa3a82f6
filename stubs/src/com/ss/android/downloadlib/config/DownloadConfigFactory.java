/*
 * Stand-in for the in-house ad-download SDK (not served): the settings factory handed to the downloader.
 */
package com.ss.android.downloadlib.config;

public class DownloadConfigFactory {
}
