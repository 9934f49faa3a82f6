/*
 * Tracks one playback at a time, plus per-network host statistics that decide whether the video
 * player may fall back to system DNS. createPlayConfig opens a pending PlayConfig. During playback
 * HttpDnsResolver calls shouldUseLocalDns, setUseHttpDns and updateHostFailure. markPlayConfig
 * then folds the outcome into the DnsHostStats cache, tags the statistics JSON and drops the
 * pending config. The cache is tied to a network id (Wi-Fi SSID or network name), and a
 * connectivity broadcast clears it when that id changes.
 */
package com.ss.android.ex.component.videoplayer.assistant;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.component.videoplayer.VideoStatistics;
import com.ss.android.ex.component.videoplayer.assistant.dns.DnsHostStats;
import com.ss.android.ex.component.videoplayer.assistant.dns.PlayConfig;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.network.NetworkMonitor;
import com.ss.android.ex.toolkit.ReceiverUtils;

import org.json.JSONObject;

public class PlayDnsManager {
    public static ChangeQuickRedirect quickRedirect;

    private static PlayDnsManager instance;

    /**
     * Created by markPlayConfig once a network id can be read; until then host failures are
     * dropped and shouldUseLocalDns answers false.
     */
    private DnsHostStats hostCache = null;
    private Context appContext = null;
    /**
     * The single in-flight playback: null before createPlayConfig and after markPlayConfig
     * consumes it, and replaced by each new createPlayConfig.
     */
    private PlayConfig pendingConfig = null;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 23550).isSupported) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                clearStaleCache();
            }
        }
    };

    private PlayDnsManager() {
        registerReceiver();
        appContext = AppInfo.getInstance().getApplication().getApplicationContext();
    }

    /**
     * Same double-checked lazy singleton as HttpDnsResolver; the first caller triggers receiver
     * registration.
     */
    public static PlayDnsManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 23541);

        if (proxyResult.isSupported) {
            return (PlayDnsManager) proxyResult.result;
        }

        if (instance == null) {
            synchronized (PlayDnsManager.class) {
                if (instance == null) {
                    instance = new PlayDnsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Overwrites any unfinished pending config. Setting isRetry later makes shouldUseLocalDns
     * return false for this url.
     */
    public void createPlayConfig(String url, boolean isRetry, boolean isPreload) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url, new Byte(isRetry ? (byte) 1 : (byte) 0), new Byte(isPreload ? (byte) 1 : (byte) 0)},
            this, quickRedirect, false, 23542);

        if (proxyResult.isSupported) {
            return;
        }

        Logger.d("ss_video", "create play config url=" + url +
            " isRetry=" + isRetry + " isPreload=" + isPreload);

        pendingConfig = new PlayConfig(url);
        pendingConfig.isRetry = isRetry;
        pendingConfig.isPreload = isPreload;
    }

    /**
     * The url is only checked for emptiness and is not matched against the pending config. With no
     * cache and no readable network id the method returns early, and the pending config stays in
     * place for a later call.
     */
    public void markPlayConfig(String url, JSONObject extra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url, extra}, this, quickRedirect, false, 23543);

        if (proxyResult.isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (pendingConfig == null) {
            return;
        }

        if (hostCache == null) {
            String networkId = getCurrentNetworkId(appContext);
            if (TextUtils.isEmpty(networkId)) {
                return;
            }

            hostCache = new DnsHostStats();
            hostCache.networkId = networkId;
        }

        Logger.d("ss_video", "mark play config url=" + url);
        pendingConfig.extras = extra;

        // recordPlayResult does nothing when extra is null; otherwise it adjusts the counters of
        // the config's host.
        hostCache.recordPlayResult(pendingConfig);

        // http dns 统计信息
        if (pendingConfig.useHttpDns) {
            // Times come from the extras' vt and et values. For example, vt 1000 and et 4500 give
            // 3500 ms, which is above 2000, so useHttpDns is written as 1.
            long playTime = pendingConfig.getVideoEndTime() - pendingConfig.getVideoStartTime();
            if (playTime > 2 * 1000) { // 播放时长大于2s
                VideoStatistics.putNestedExtra(extra, "play", "useHttpDns", "1");
            } else {
                VideoStatistics.putNestedExtra(extra, "play", "useHttpDns", "0");
            }
        }

        // Cleared even when extra is null, so each config reaches the cache at most once.
        pendingConfig = null;
    }

    /**
     * Ignored unless the pending config was created for exactly this url; HttpDnsResolver calls it
     * after switching the player to an HTTP DNS address.
     */
    public void setUseHttpDns(String url, boolean use) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url, new Byte(use ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 23544);

        if (proxyResult.isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (pendingConfig == null || !url.equals(pendingConfig.getUrl())) {
            return;
        }

        pendingConfig.useHttpDns = use;
    }

    public void updateHostFailure(String host, boolean isFail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{host, new Byte(isFail ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 23545);

        if (proxyResult.isSupported) {
            return;
        }

        // Before the first recorded playback there is no stats object, so these early failures are
        // lost.
        if (hostCache == null) {
            return;
        }

        hostCache.updateHostFailure(host, isFail);
    }

    /**
     * Returns false for a retry of the pending url and whenever no cache exists; otherwise it
     * defers to the host's counters in DnsHostStats.
     */
    public boolean shouldUseLocalDns(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url}, this, quickRedirect, false, 23546);

        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (pendingConfig != null && url.equals(pendingConfig.getUrl()) && pendingConfig.isRetry) {
            Logger.d("ss_video", "use local dns false because url is retry");
            return false;
        }

        if (hostCache == null) {
            return false;
        }

        return hostCache.shouldUseLocalDns(url);
    }

    private void registerReceiver() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 23547).isSupported) {
            return;
        }

        Application application = AppInfo.getInstance().getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Failure is swallowed, and then broadcasts do not reset the cache.
        try {
            ReceiverUtils.registerReceiverSafely(application, connectivityReceiver, filter);
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    /**
     * Runs on each connectivity broadcast. An unreadable network id clears the entries but keeps
     * the old id. The same id keeps everything. A new id, such as a move from Wi-Fi to mobile,
     * clears the entries and adopts that id.
     */
    void clearStaleCache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[0], this, quickRedirect, false, 23548);

        if (proxyResult.isSupported) {
            return;
        }

        Logger.d("ss_video", "clear cache item");

        if (hostCache == null) {
            return;
        }

        String networkId = getCurrentNetworkId(appContext);
        // network info error case
        if (TextUtils.isEmpty(networkId)) {
            hostCache.clear();
            return;
        }

        if (networkId.equals(hostCache.networkId)) {
            return;
        }

        // clear old cache
        hostCache.clear();
        hostCache.networkId = networkId;
    }

    /**
     * On Wi-Fi, returns the SSID as WifiManager reports it, and any Exception or Error, such as a
     * missing service, becomes an empty string. Otherwise it returns the name from NetworkUtils.
     * Callers treat an empty result as an unknown network.
     */
    private static String getCurrentNetworkId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{context}, null, quickRedirect, true, 23549);

        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (NetworkMonitor.isWifi()) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getSSID();
            } catch (Exception | Error e) {
                return "";
            }
        } else {
            return NetworkUtils.getNetworkName(context);
        }
    }
}
