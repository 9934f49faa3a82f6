/*
 * Keeps one process-wide download manager that holds status listeners and named download handlers.
 * getInstance lazily builds the single instance, and the other methods read or change its
 * collections. Each method except getListeners first offers the call to PatchProxy and runs its
 * own body only when no patch handles it.
 */
package com.ss.android.downloadlib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.callback.listener.DownloadStatusListener;
import com.ss.android.downloadlib.addownload.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerImpl implements DownloadManager {
    public static ChangeQuickRedirect quickRedirect;

    private final List<DownloadHandler> downloaders = new ArrayList<>();
    private final Map<String, DownloadHandler> downloadersByName = new HashMap<>();
    /**
     * Marked volatile so that a thread seeing a non-null instance in getInstance also sees it
     * fully constructed.
     */
    private static volatile DownloadManagerImpl instance;
    /**
     * Copy-on-write, so addListener can run on one thread while another iterates the list from
     * getListeners without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();


    private DownloadManagerImpl() {

    }

    public static DownloadManagerImpl getInstance() {
        // Robust hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 11465);
        if (patchProxyResult.isSupported) {
            return (DownloadManagerImpl) patchProxyResult.result;
        } else {
            // The first check skips locking once the instance exists; the second, under the class
            // lock, keeps two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(DownloadManagerImpl.class) {
                    if (instance == null) {
                        instance = new DownloadManagerImpl();
                    }
                }
            }

            return instance;
        }
    }

    public AdDownloadHandler getDownloader(String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 11468);
        if (patchProxyResult.isSupported) {
            return (AdDownloadHandler) patchProxyResult.result;
        } else {
            // Returns null when the map is empty, the name is absent, or the handler found is not
            // an AdDownloadHandler.
            if (this.downloadersByName != null && this.downloadersByName.size() != 0) {
                DownloadHandler downloader = this.downloadersByName.get(name);
                if (downloader != null && downloader instanceof AdDownloadHandler) {
                    return (AdDownloadHandler) downloader;
                }
            }

            return null;
        }
    }

    @Override
    public void addListener(DownloadStatusListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 11480).isSupported) {
            this.listeners.add(listener);
        }
    }

    /**
     * Returns the live list, not a copy, so callers can change the registered listeners; an
     * iterator walks a snapshot taken when it was created.
     */
    public List<DownloadStatusListener> getListeners() {
        return this.listeners;
    }

    public void stopDownload(String name) {
        if (!PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 11483).isSupported) {
            // An unknown name does nothing.
            DownloadHandler downloader = this.downloadersByName.get(name);
            if (downloader != null) {
                downloader.stop();
            }

        }
    }
}
