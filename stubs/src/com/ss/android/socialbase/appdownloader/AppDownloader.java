/*
 * Stand-in for the in-house ad-download SDK (not served): the app downloader keeps what it was set up with; it never
 * downloads anything.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.downloadlib.adapter.DownloadAdapterConfig;
import com.ss.android.downloadlib.config.DownloadConfigFactory;
import com.ss.android.downloadlib.config.DownloadGlobalEventListener;

public final class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private Context context;
    private String configName;
    private DownloadAdapterConfig adapterConfig;

    private AppDownloader() {
    }

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configName, DownloadConfigFactory configFactory,
                     DownloadGlobalEventListener eventListener, Object extra) {
        this.context = context;
        this.configName = configName;
    }

    public void setAdapterConfig(DownloadAdapterConfig adapterConfig) {
        this.adapterConfig = adapterConfig;
    }
}
