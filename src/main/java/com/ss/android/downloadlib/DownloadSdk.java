/*
 * Lazily creates one SDK object that sets up the shared download machinery and forwards listener
 * registration to DownloadManagerImpl. The first getInstance call builds it under the class lock.
 * Its constructor takes the manager singleton, installs a no-op download listener, records the
 * creation time and then runs init. init stores the context in GlobalContext before initializing
 * AppDownloader with a config factory and a global event listener, then sets its adapter config.
 */
package com.ss.android.downloadlib;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.DownloadListener;
import com.ss.android.download.api.callback.listener.DownloadStatusListener;
import com.ss.android.downloadlib.adapter.DownloadAdapterConfig;
import com.ss.android.downloadlib.addownload.GlobalContext;
import com.ss.android.downloadlib.config.DownloadConfigFactory;
import com.ss.android.downloadlib.config.DownloadGlobalEventListener;
import com.ss.android.socialbase.appdownloader.AppDownloader;

public class DownloadSdk {
    public static ChangeQuickRedirect quickRedirect;
    private DownloadManager downloadManager;
    private DownloadListener downloadListener;
    private long startTime;
    private static volatile DownloadSdk instance;

    public static DownloadSdk getInstance(Context context) {
        // Robust hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 11526);
        if (patchProxyResult.isSupported) {
            return (DownloadSdk) patchProxyResult.result;
        } else {
            if (instance == null) {
                synchronized (DownloadSdk.class) {
                    if (instance == null) {
                        // Only the context from the first call that builds the instance is used;
                        // later calls return the existing instance and ignore their argument.
                        instance = new DownloadSdk(context);
                    }
                }
            }

            return instance;
        }
    }

    private DownloadSdk(Context context) {
        this.downloadManager = DownloadManagerImpl.getInstance();
        this.downloadListener = new EmptyDownloadListener();
        this.startTime = System.currentTimeMillis();
        this.init(context);
    }

    private void init(Context context) {
        // When a patch handles init, none of the setup below runs.
        if (!PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 11527).isSupported) {
            GlobalContext.setContext(context);
            AppDownloader.getInstance().init(context, "misc_config", new DownloadConfigFactory(), new DownloadGlobalEventListener(context), null);
            AppDownloader.getInstance().setAdapterConfig(new DownloadAdapterConfig());
        }
    }

    private DownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    public void addDownloadListener(DownloadStatusListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 11546).isSupported) {
            // Listeners added here land in the manager's copy-on-write list, which
            // DownloadManagerImpl.getListeners exposes.
            this.getDownloadManager().addListener(listener);
        }
    }
}
