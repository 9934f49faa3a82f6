/*
 * Holds per-host DNS outcome counters for the one network named by networkId. recordPlayResult
 * finds or adds a HostDnsStat for the config's host, then raises its counters after a playback
 * longer than two seconds and lowers them otherwise. updateHostFailure sets the failed flag, and
 * shouldUseLocalDns reads both to decide whether the system resolver may be tried. Lookup is a
 * linear scan by exact host string, and entries are added only after findHost misses, so each host
 * appears once. clear empties the list and leaves networkId to the caller.
 */
package com.ss.android.ex.component.videoplayer.assistant.dns;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class DnsHostStats {
    public static ChangeQuickRedirect quickRedirect;

    public String networkId = null;
    public ArrayList<HostDnsStat> hosts = new ArrayList<>();

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 23551).isSupported) {
            return;
        }

        hosts.clear();
    }

    /**
     * Uri.getHost can return null for strings without an authority; findHost then treats that null
     * as empty and returns null.
     */
    private String extractHost(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url}, this, quickRedirect, false, 23552);

        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            return uri.getHost();
        }

        return "";
    }

    public HostDnsStat findHost(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{host}, this, quickRedirect, false, 23553);

        if (proxyResult.isSupported) {
            return (HostDnsStat) proxyResult.result;
        }

        // A null or empty host returns null without scanning the list.
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        for (HostDnsStat hostItem : hosts) {
            if (host.equals(hostItem.getHost())) {
                return hostItem;
            }
        }

        return null;
    }

    /**
     * Creates the entry if it is missing, so a failure can be recorded for a host that has not
     * played yet.
     */
    public void updateHostFailure(String host, boolean isFail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{host, new Byte(isFail ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 23555);

        if (proxyResult.isSupported) {
            return;
        }

        if (TextUtils.isEmpty(host)) {
            return;
        }

        HostDnsStat hostStat = findHost(host);

        if (hostStat != null) {
            hostStat.failed = isFail;
        } else {
            hostStat = new HostDnsStat(host);
            hostStat.failed = isFail;
            hosts.add(hostStat);
        }
    }

    /**
     * An unknown host allows local DNS. A failed host, or three net HTTP DNS successes, blocks it.
     * Counters are signed because failures decrement them, so the difference test matters only
     * when localDnsCount is negative: httpDnsCount 2 and localDnsCount -1 give 3, which returns
     * false.
     */
    public boolean shouldUseLocalDns(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{url}, this, quickRedirect, false, 23556);

        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        HostDnsStat host = findHost(extractHost(url));

        if (host == null) {
            return true;
        }

        if (host.failed ||
            host.httpDnsCount >= 3) {
            Logger.d("ss_video", "should use local dns isFail=" +
                host.failed + " useHttpDnsCount=" + host.httpDnsCount);
            return false;
        }

        if (host.httpDnsCount - host.localDnsCount >= 3) {
            Logger.d("ss_video", "httpdns success more then localdns " + (host.httpDnsCount
                - host.localDnsCount));
            return false;
        }

        return true;
    }

    /**
     * Requires non-null extras and a host. A missing vt or et reads as 0, so a config with neither
     * value counts as a failure.
     */
    public void recordPlayResult(PlayConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{config}, this, quickRedirect, false, 23557);

        if (proxyResult.isSupported) {
            return;
        }

        if (config == null || config.extras == null) {
            return;
        }

        if (TextUtils.isEmpty(config.getHost())) {
            return;
        }

        HostDnsStat hostStat = findHost(config.getHost());

        if (hostStat == null) {
            hostStat = new HostDnsStat(config.getHost());
            hosts.add(hostStat);
        }

        long startTime = config.getVideoStartTime();
        long playTime = config.getVideoEndTime() - startTime;

        // The threshold is in ms and is strict: vt 1000 and et 3000 give exactly 2000, which
        // counts as a failure.
        if (playTime > 2 * 1000) {
            // play success
            if (config.isPreload) {
                ++hostStat.preloadCount;
                Logger.d("ss_video", "play success host=" +
                    hostStat.getHost() + " usePreLoadCount = " + hostStat.preloadCount);
            }

            // Exactly one of httpDnsCount and localDnsCount changes per call, chosen by
            // useHttpDns; preloadCount changes as well when isPreload is set.
            if (config.useHttpDns) {
                ++hostStat.httpDnsCount;
                Logger.d("ss_video", "play success host=" +
                    hostStat.getHost() + " useHttpDnsCount = " + hostStat.httpDnsCount);
            } else {
                ++hostStat.localDnsCount;
            }
        } else {
            // play fail
            if (config.isPreload) {
                --hostStat.preloadCount;
                Logger.d("ss_video", "play fail host=" +
                    hostStat.getHost() + " usePreLoadCount = " + hostStat.preloadCount);
            }

            if (config.useHttpDns) {
                --hostStat.httpDnsCount;
                Logger.d("ss_video", "play fail host=" +
                    hostStat.getHost() + " useHttpDnsCount = " + hostStat.httpDnsCount);
            } else {
                --hostStat.localDnsCount;
            }
        }
    }
}
