/*
 * Collects the settings, collaborators and listeners for one download, then hands itself to the
 * dispatcher when started. The collaborator setters store their object on this builder, while the
 * value setters forward to an internal DownloadInfo.Builder that becomes a DownloadInfo only when
 * startDownload runs. Listeners are kept in three lists, one per listener type, each locked on its
 * own monitor. A concurrent map holds one listener per type alongside them. Many methods first ask
 * the Robust patch proxy and, when it reports a supported patch, return the patched result instead
 * of running their own body.
 */
package com.ss.android.socialbase.downloader.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.callback.CacheStrategy;
import com.ss.android.socialbase.downloader.callback.ChunkManager;
import com.ss.android.socialbase.downloader.callback.ConnectionManager;
import com.ss.android.socialbase.downloader.callback.DownloadListener;
import com.ss.android.socialbase.downloader.callback.ErrorHandler;
import com.ss.android.socialbase.downloader.callback.HeaderProvider;
import com.ss.android.socialbase.downloader.callback.RetryPolicy;
import com.ss.android.socialbase.downloader.callback.SpeedCalculator;
import com.ss.android.socialbase.downloader.callback.StorageProvider;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mutable, fluent builder that also serves as the live task handle. After startDownload the
 * dispatcher receives this same object, so later setter or listener calls can still change what it
 * reads through the getters.
 */
public class DownloadTaskBuilder {
    // Hotfix redirect installed by Robust; consulted at the start of patchable methods.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until startDownload builds it, unless the one-argument constructor supplied it.
     * getDownloadId, startDownload and isNotifiable all treat null as "no info yet".
     */
    private DownloadInfo downloadInfo;
    /**
     * Plain flag that only setRunning changes; nothing in this class reads it.
     */
    private boolean running = false;
    /**
     * Accumulates every value setter call until startDownload calls build; values set after that
     * call reach downloadInfo only if startDownload runs again.
     */
    private DownloadInfo.Builder infoBuilder = new DownloadInfo.Builder();
    /**
     * Holds at most one listener per type, the one most recently added through the add methods. It
     * can name a listener that is no longer in the matching list, because removeListener leaves
     * the entry in place unless cleanupType is true. As a ConcurrentHashMap it rejects null keys,
     * so put, get and containsKey throw NullPointerException for a null type.
     */
    private Map<ListenerType, DownloadListener> listenersByType = new ConcurrentHashMap<>();
    /**
     * Ordered and free of duplicates when filled through the add methods, though setListeners can
     * copy duplicates in. Every access in this class synchronizes on the list object itself, and
     * the sub and notification lists follow the same rule.
     */
    private List<DownloadListener> mainListeners = new ArrayList<>();
    private List<DownloadListener> subListeners = new ArrayList<>();
    private List<DownloadListener> notificationListeners = new ArrayList<>();
    /**
     * The collaborators from here to cacheStrategy are stored exactly as passed to their setters,
     * may stay null, and are shared by reference with another builder through copyFrom.
     */
    private Downloader downloader;
    private DownloadHandler downloadHandler;
    private TaskExecutor taskExecutor;
    private ConnectionManager connectionManager;
    private ChunkManager chunkManager;
    private RetryPolicy retryPolicy;
    private StorageProvider storageProvider;
    private HeaderProvider headerProvider;
    private SpeedCalculator speedCalculator;
    private ErrorHandler errorHandler;
    private CacheStrategy cacheStrategy;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public StorageProvider getStorageProvider() {
        return storageProvider;
    }

    public DownloadTaskBuilder() {
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public SpeedCalculator getSpeedCalculator() {
        return speedCalculator;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * Setting downloadInfo here makes getDownloadId and isNotifiable work before any start. A
     * later startDownload still replaces it with whatever infoBuilder builds.
     */
    public DownloadTaskBuilder(DownloadInfo downloadInfo) {
        this();
        this.downloadInfo = downloadInfo;
    }

    public boolean isNotifiable() {
        // When the proxy reports isSupported, the patched value is returned and the code below
        // never runs. The same guard opens the other proxied methods, which pass booleans to the
        // proxy as bytes 1 and 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28263);
        if (proxy.isSupported) {
            return ((boolean) proxy.result);
        }
        // False whenever downloadInfo is null, so a builder made with the no-argument constructor
        // is never notifiable before startDownload.
        return downloadInfo != null && downloadInfo.canShowNotification();
    }

    /**
     * Collaborator setters such as this one do no null check. Passing null clears the
     * collaborator, and the getter then returns null.
     */
    public DownloadTaskBuilder setDownloader(Downloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public DownloadTaskBuilder setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
        return this;
    }

    public DownloadTaskBuilder setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        return this;
    }

    /**
     * Adding the same listener twice keeps one list entry, because contains relies on equals. The
     * map entry for the type is still overwritten each time.
     */
    public DownloadTaskBuilder addMainListener(DownloadListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 28264);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        // A null listener is ignored completely, so neither the list nor the map changes.
        if (listener != null) {
            synchronized (mainListeners) {
                if (!mainListeners.contains(listener)) {
                    mainListeners.add(listener);
                }
            }
            // The map is updated outside the list lock, so a reader can briefly see the new map
            // entry before or after the list change.
            listenersByType.put(ListenerType.MAIN, listener);
        }
        return this;
    }

    /**
     * Same pattern as addMainListener, applied to the sub list and the SUB map entry.
     */
    public DownloadTaskBuilder addSubListener(DownloadListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 28265);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        if (listener != null) {
            synchronized (subListeners) {
                if (!subListeners.contains(listener)) {
                    subListeners.add(listener);
                }
            }
            listenersByType.put(ListenerType.SUB, listener);
        }
        return this;
    }

    /**
     * Same pattern as addMainListener, applied to the notification list and the NOTIFICATION map
     * entry.
     */
    public DownloadTaskBuilder addNotificationListener(DownloadListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 28266);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        if (listener != null) {
            synchronized (notificationListeners) {
                if (!notificationListeners.contains(listener)) {
                    notificationListeners.add(listener);
                }
            }
            listenersByType.put(ListenerType.NOTIFICATION, listener);
        }
        return this;
    }

    public DownloadTaskBuilder setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        return this;
    }

    public DownloadTaskBuilder setChunkManager(ChunkManager chunkManager) {
        this.chunkManager = chunkManager;
        return this;
    }

    public DownloadTaskBuilder setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadTaskBuilder setStorageProvider(StorageProvider storageProvider) {
        this.storageProvider = storageProvider;
        return this;
    }

    public DownloadTaskBuilder setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        return this;
    }

    public DownloadTaskBuilder setSpeedCalculator(SpeedCalculator speedCalculator) {
        this.speedCalculator = speedCalculator;
        return this;
    }

    public DownloadTaskBuilder setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Value setters such as this one pass the argument straight to infoBuilder without validation.
     * Any checks or defaults belong to DownloadInfo.Builder.
     */
    public DownloadTaskBuilder setUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 28267);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.url(url);
        return this;
    }

    public DownloadTaskBuilder setSavePath(String savePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{savePath}, this, changeQuickRedirect, false, 28268);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.savePath(savePath);
        return this;
    }

    public DownloadTaskBuilder setFileName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28269);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.fileName(name);
        return this;
    }

    public DownloadTaskBuilder setTempName(String tempName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tempName}, this, changeQuickRedirect, false, 28270);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.tempName(tempName);
        return this;
    }

    public DownloadTaskBuilder setMimeType(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 28272);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.mimeType(type);
        return this;
    }

    public DownloadTaskBuilder setOverwrite(boolean overwrite) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (overwrite ? 1 : 0)}, this, changeQuickRedirect, false, 28273);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.overwrite(overwrite);
        return this;
    }

    public DownloadTaskBuilder setHeaders(List<HttpHeader> headers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, 28274);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.headers(headers);
        return this;
    }

    /**
     * The int is forwarded unchanged to infoBuilder.maxBytes; the same applies to setMinBytes
     * below.
     */
    public DownloadTaskBuilder setMaxBytes(int maxConnections) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{maxConnections}, this, changeQuickRedirect, false, 28278);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.maxBytes(maxConnections);
        return this;
    }

    public DownloadTaskBuilder setMinBytes(int minConnections) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{minConnections}, this, changeQuickRedirect, false, 28279);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.minBytes(minConnections);
        return this;
    }

    public DownloadTaskBuilder setSingleThread(boolean singleThread) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (singleThread ? 1 : 0)}, this, changeQuickRedirect, false, 28280);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.singleThread(singleThread);
        return this;
    }

    public DownloadTaskBuilder setRetryCount(int retryCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{retryCount}, this, changeQuickRedirect, false, 28282);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.retryCount(retryCount);
        return this;
    }

    public DownloadTaskBuilder setThreadCount(int threadCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{threadCount}, this, changeQuickRedirect, false, 28283);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.threadCount(threadCount);
        return this;
    }

    public DownloadTaskBuilder setBackupUrls(List<String> backupUrls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{backupUrls}, this, changeQuickRedirect, false, 28284);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.backupUrls(backupUrls);
        return this;
    }

    public DownloadTaskBuilder setExtra(String extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 28285);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.extra(extra);
        return this;
    }

    public DownloadTaskBuilder setForceDownload(boolean force) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (force ? 1 : 0)}, this, changeQuickRedirect, false, 28286);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.forceDownload(force);
        return this;
    }

    public DownloadTaskBuilder setWifiOnly(boolean wifiOnly) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (wifiOnly ? 1 : 0)}, this, changeQuickRedirect, false, 28287);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.wifiOnly(wifiOnly);
        return this;
    }

    public DownloadTaskBuilder setBackgroundMode(boolean background) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (background ? 1 : 0)}, this, changeQuickRedirect, false, 28288);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.backgroundMode(background);
        return this;
    }

    public DownloadTaskBuilder setNotificationEnabled(boolean notify) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (notify ? 1 : 0)}, this, changeQuickRedirect, false, 28289);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.notificationEnabled(notify);
        return this;
    }

    public DownloadTaskBuilder setEtag(String etag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{etag}, this, changeQuickRedirect, false, 28290);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.etag(etag);
        return this;
    }

    public DownloadTaskBuilder setReferer(String referer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{referer}, this, changeQuickRedirect, false, 28291);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.referer(referer);
        return this;
    }

    public DownloadTaskBuilder setResumable(boolean resumable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (resumable ? 1 : 0)}, this, changeQuickRedirect, false, 28292);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.resumable(resumable);
        return this;
    }

    public DownloadTaskBuilder setCookies(String cookies) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cookies}, this, changeQuickRedirect, false, 28293);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.cookies(cookies);
        return this;
    }

    public DownloadTaskBuilder setIgnoreSizeCheck(boolean ignore) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (ignore ? 1 : 0)}, this, changeQuickRedirect, false, 28294);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.ignoreSizeCheck(ignore);
        return this;
    }

    public DownloadTaskBuilder setAllowRetry(boolean allowRetry) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (allowRetry ? 1 : 0)}, this, changeQuickRedirect, false, 28295);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.allowRetry(allowRetry);
        return this;
    }

    public DownloadTaskBuilder setSkipExisting(boolean skip) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (skip ? 1 : 0)}, this, changeQuickRedirect, false, 28296);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.skipExisting(skip);
        return this;
    }

    public DownloadTaskBuilder setExtraInt(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 28297);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.extraInt(value);
        return this;
    }

    public DownloadTaskBuilder setBreakpointEnabled(boolean useBreakpoint) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (useBreakpoint ? 1 : 0)}, this, changeQuickRedirect, false, 28298);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.breakpointEnabled(useBreakpoint);
        return this;
    }

    public DownloadTaskBuilder setShowNotification(boolean show) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, 28299);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.showNotification(show);
        return this;
    }

    public DownloadTaskBuilder setEnqueueType(EnqueueType enqueueType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{enqueueType}, this, changeQuickRedirect, false, 28300);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.enqueueType(enqueueType);
        return this;
    }

    public DownloadTaskBuilder setAutoResume(boolean autoResume) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (autoResume ? 1 : 0)}, this, changeQuickRedirect, false, 28301);
        if (proxy.isSupported) {
            return ((DownloadTaskBuilder) proxy.result);
        }
        infoBuilder.autoResume(autoResume);
        return this;
    }

    public DownloadTaskBuilder setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    /**
     * Returns the id of the newly built info, or 0 when build returns null. getDownloadId reports
     * -1 for that same state.
     */
    public int startDownload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28303);
        if (proxy.isSupported) {
            return ((int) proxy.result);
        }
        // Rebuilds on every call, so calling startDownload twice builds a new DownloadInfo and
        // dispatches this builder a second time.
        downloadInfo = infoBuilder.build();
        // The info must be built before dispatch because the dispatcher receives this builder and
        // can read getDownloadInfo from it.
        DownloadDispatcher.getInstance().dispatch(this);
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    /**
     * Returns -1 before any info exists. After startDownload it returns the same id that
     * startDownload returned.
     */
    public int getDownloadId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28304);
        if (proxy.isSupported) {
            return ((int) proxy.result);
        }
        return downloadInfo == null ? -1 : downloadInfo.getId();
    }

    /**
     * Returns the internal list itself, not a copy, so changes through it affect this builder.
     * Callers that iterate it should hold its monitor, as the other methods here do. Any other
     * type, including null, yields null.
     */
    public List<DownloadListener> getListeners(ListenerType type) {
        if (type == ListenerType.MAIN) {
            return mainListeners;
        }
        if (type == ListenerType.SUB) {
            return subListeners;
        }
        if (type == ListenerType.NOTIFICATION) {
            return notificationListeners;
        }
        return null;
    }

    /**
     * A null or unrecognized type counts as 0 listeners. This path never touches the map, so a
     * null type cannot throw here.
     */
    public int getListenerCount(ListenerType type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 28305);
        if (proxy.isSupported) {
            return ((int) proxy.result);
        }
        List<DownloadListener> listenerList = getListeners(type);
        if (listenerList == null) {
            return 0;
        }
        synchronized (listenerList) {
            return listenerList.size();
        }
    }

    /**
     * Returns null for an unknown type, a negative index or an index at or beyond the size. For
     * example, index 2 on a two-element list gives null.
     */
    public DownloadListener getListenerAt(ListenerType type, int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, index}, this, changeQuickRedirect, false, 28306);
        if (proxy.isSupported) {
            return ((DownloadListener) proxy.result);
        }
        List<DownloadListener> listenerList = getListeners(type);
        if (listenerList == null || index < 0) {
            return null;
        }
        // The bounds check and the get run under the same lock, so another thread cannot shrink
        // the list between them.
        synchronized (listenerList) {
            if (index < listenerList.size()) {
                return listenerList.get(index);
            }
        }
        return null;
    }

    /**
     * Returns the listener recorded in the map, which is the latest one added for the type. That
     * listener may no longer be in the type's list.
     */
    public DownloadListener getListenerOfType(ListenerType type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 28307);
        if (proxy.isSupported) {
            return ((DownloadListener) proxy.result);
        }
        return listenersByType.get(type);
    }

    /**
     * Removes at most one list entry, the first one equal to the given listener. With cleanupType
     * false the map entry stays, so getListenerOfType can still return the removed listener.
     */
    public void removeListener(DownloadListener listener, ListenerType type, boolean cleanupType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener, type, (byte) (cleanupType ? 1 : 0)}, this, changeQuickRedirect, false, 28308);
        if (proxy.isSupported) {
            return;
        }
        // When cleaning up the type, the listener registered for that type replaces the given one.
        if (cleanupType && listenersByType.containsKey(type)) {
            listener = listenersByType.get(type);
            listenersByType.remove(type);
        }
        // Reached with null when no listener was passed and no map entry replaced it; nothing is
        // removed then.
        if (listener == null) {
            return;
        }
        List<DownloadListener> listenerList = getListeners(type);
        if (listenerList == null) {
            return;
        }
        synchronized (listenerList) {
            // The contains check only avoids building an iterator. The loop then removes the first
            // equal element and stops, so a duplicate copied in by setListeners survives a single
            // call.
            if (listenerList.contains(listener)) {
                Iterator<DownloadListener> iterator = listenerList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike addMainListener, the map is updated only when addToMap is true. With false, the list
     * gains the listener but getListenerOfType keeps returning the earlier one.
     */
    public void addListener(DownloadListener listener, ListenerType type, boolean addToMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener, type, (byte) (addToMap ? 1 : 0)}, this, changeQuickRedirect, false, 28309);
        if (proxy.isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        // The map is a ConcurrentHashMap, so this put throws NullPointerException when type is
        // null.
        if (addToMap && listenersByType != null) {
            listenersByType.put(type, listener);
        }
        // For an unrecognized type the listener may already be in the map while no list receives
        // it.
        List<DownloadListener> listenerList = getListeners(type);
        if (listenerList == null) {
            return;
        }
        synchronized (listenerList) {
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }

    /**
     * Replaces the whole list for the type under its lock but leaves the map untouched. Duplicates
     * in the argument are kept, and an unrecognized type does nothing.
     */
    public void setListeners(List<DownloadListener> listeners, ListenerType type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listeners, type}, this, changeQuickRedirect, false, 28310);
        if (proxy.isSupported) {
            return;
        }
        if (listeners == null) {
            return;
        }
        // Any Throwable from clear or addAll is printed and swallowed, so a failure can leave the
        // target list cleared and the caller gets no exception.
        try {
            if (type == ListenerType.MAIN) {
                synchronized (mainListeners) {
                    // Clearing happens before the copy. If the argument is the very list returned
                    // by getListeners for this type, clear empties it first and the list ends up
                    // empty.
                    mainListeners.clear();
                    mainListeners.addAll(listeners);
                }
            } else if (type == ListenerType.SUB) {
                synchronized (subListeners) {
                    subListeners.clear();
                    subListeners.addAll(listeners);
                }
            } else if (type == ListenerType.NOTIFICATION) {
                synchronized (notificationListeners) {
                    notificationListeners.clear();
                    notificationListeners.addAll(listeners);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same effect as setConnectionManager, but returns nothing and so cannot be chained.
     */
    public void replaceConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    /**
     * Shares references rather than copying contents. After this call both builders hold the same
     * listener lists and map, so an add or remove on one is seen by the other. downloadInfo,
     * running and infoBuilder are not taken from the source.
     */
    public void copyFrom(DownloadTaskBuilder source) {
        this.downloadHandler = source.downloadHandler;
        this.downloader = source.downloader;
        this.listenersByType = source.listenersByType;
        this.mainListeners = source.mainListeners;
        this.subListeners = source.subListeners;
        this.notificationListeners = source.notificationListeners;
        this.connectionManager = source.connectionManager;
        this.chunkManager = source.chunkManager;
        this.retryPolicy = source.retryPolicy;
        this.storageProvider = source.storageProvider;
        this.speedCalculator = source.speedCalculator;
        this.errorHandler = source.errorHandler;
        this.taskExecutor = source.taskExecutor;
        this.headerProvider = source.headerProvider;
        this.cacheStrategy = source.cacheStrategy;
    }
}
