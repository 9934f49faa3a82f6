/*
 * Package-private no-op DownloadListener that DownloadSdk installs as its default listener.
 */
package com.ss.android.downloadlib;

import com.ss.android.download.api.DownloadListener;

public class EmptyDownloadListener implements DownloadListener {
    EmptyDownloadListener() {
    }
}
