/*
 * Sets a media player's data source, preferring an address from HTTP DNS over the system resolver.
 * resolveAndSetDataSource asks queryHttpDns for the url's host and picks one address at random. It
 * rewrites the url to that IP, sends the original host in a Host header, and tells PlayDnsManager
 * that the pending playback used HTTP DNS. If any step yields nothing, the player gets the url
 * unchanged. The HTTP DNS service is created lazily and shared under the instance lock, and
 * handleMsg routes handler messages to host-failure reporting.
 */
package com.ss.android.ex.component.videoplayer.assistant;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.httpdns.HttpDnsManager;
import com.bytedance.common.httpdns.HttpDnsService;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttnet.config.TTNetConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.toolkit.ReceiverUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HttpDnsResolver implements WeakHandler.IHandler {
    public static ChangeQuickRedirect quickRedirect;

    private static final String[] fallbackHosts;

    static {
        fallbackHosts = new String[]{
            "v7.pstatp.com",
            "v3.pstatp.com",
            "v3a.pstatp.com",
            "v3b.pstatp.com",
            "v3-bgp.pstatp.com",
            "v3.365yg.com",
        };
    }

    private static HttpDnsResolver instance = null;
    /**
     * Weak handler that delivers its messages back to handleMsg on this instance.
     */
    WeakHandler handler = new WeakHandler(this);

    static final ArrayList<String> defaultHosts = new ArrayList<>(4);

    static {
        defaultHosts.add("v1.365yg.com");
        defaultHosts.add("v3.365yg.com");
        defaultHosts.add("v6.365yg.com");
        defaultHosts.add("v7.pstatp.com");
    }

    /**
     * Set back to false when handleMsg receives message 573.
     */
    private boolean localResolving = false;
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 23539).isSupported) {
                return;
            }

            // the action is checked but nothing is done with the result
            ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
        }
    };

    // lazy init
    private HttpDnsService httpDnsService = null;

    /**
     * Reached only through getInstance, so the connectivity receiver is registered when the
     * singleton is first built.
     */
    private HttpDnsResolver() {
        registerConnectivityReceiver();
    }

    /**
     * Double-checked creation: the unlocked check skips the lock after the first build, and the
     * locked recheck stops two racing threads from both constructing an instance and registering
     * two receivers.
     */
    public static HttpDnsResolver getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 23530);

        if (proxyResult.isSupported) {
            return (HttpDnsResolver) proxyResult.result;
        }

        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the IP string written into the url, or an empty string when mp is null or no address
     * was found. Exceptions from setDataSource propagate to the caller. For PlayDnsManager to
     * record HTTP DNS use, createPlayConfig must already have been called with this same url.
     */
    public String resolveAndSetDataSource(IMediaPlayer mp, String url)
            throws IOException,
            IllegalArgumentException,
            SecurityException,
            IllegalStateException {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{mp, url}, this, quickRedirect, false, 23531);

        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String localIp = "";
        if (mp == null) {
            return localIp;
        }

        boolean resolved = false;
        String playUrl = transformUrl(mp, url);

        Uri uri = Uri.parse(playUrl);
        // Loopback and host-less urls skip the lookup and go straight to the plain setDataSource
        // path below.
        if (uri != null && !TextUtils.isEmpty(uri.getHost()) && !"127.0.0.1".equals(uri.getHost())) {
            List<InetAddress> ips = queryHttpDns(uri.getHost());

            if (ips != null && ips.size() != 0) {
                int ipCount = ips.size();
                // nextInt(ipCount) yields an index from 0 to ipCount-1; for example, three
                // addresses give index 0, 1 or 2 with equal chance.
                InetAddress address = ips.get(new Random().nextInt(ipCount));
                Logger.d("ss_video", "get ip address from http dns");

                // The system resolver is a fallback only when the picked entry is null and
                // PlayDnsManager's host history allows it; a non-null HTTP DNS address is used as
                // is.
                if (address == null && PlayDnsManager.getInstance().shouldUseLocalDns(url)) {
                    address = resolveLocalDns(uri.getHost());
                    Logger.d("ss_video", "get ip address from local dns");
                }

                if (address != null) {
                    localIp = address.getHostAddress();
                    if (!TextUtils.isEmpty(localIp)) {
                        // String.replace swaps every occurrence of the host text, so a host name
                        // that also appears in the path or query is rewritten there too.
                        Uri localUri = Uri.parse(playUrl.replace(uri.getHost(), localIp));

                        if (localUri != null) {
                            Map<String, String> headerMap = new HashMap<>();
                            // The Host header keeps the original domain name for the server, while
                            // the connection itself goes to the IP.
                            headerMap.put("Host",  " " + uri.getHost());

                            mp.setDataSource(AppEnvironment.getAppContext(), localUri, headerMap);
                            // This has an effect only if PlayDnsManager's pending config holds
                            // this exact url.
                            PlayDnsManager.getInstance().setUseHttpDns(playUrl, true);

                            resolved = true;
                        }
                    }
                }
            }
        }

        // Covers every path that did not set the IP-based source, so a non-null player is given
        // exactly one data source.
        if (!resolved) {
            mp.setDataSource(playUrl);
        }

        return localIp;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 23532).isSupported) {
            return;
        }

        // Message 572 expects a host String in obj and reports that host as failed; any other obj
        // type is ignored. Message 573 clears localResolving.
        switch (msg.what) {
        case 572:
            if (msg.obj instanceof String) {
                onLocalResolveFail((String) msg.obj);
            }
            break;
        case 573:
            localResolving = false;
            break;
        }
    }

    /**
     * Returns url unchanged; mp is not read.
     */
    private String transformUrl(IMediaPlayer mp, String url) {
        return url;
    }

    /**
     * Marks the host failed in PlayDnsManager, which drops the report until its host cache exists.
     */
    private void onLocalResolveFail(String host) {
        if (PatchProxy.proxy(new Object[]{host}, this, quickRedirect, false, 23533).isSupported) {
            return;
        }

        Logger.d("ss_video", "host=" + host + " lcoal resolve fail");
        PlayDnsManager.getInstance().updateHostFailure(host, true);
    }

    private void registerConnectivityReceiver() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 23534).isSupported) {
            return;
        }

        Application application = AppInfo.getInstance().getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Exceptions are swallowed so that building the singleton cannot fail on registration; in
        // that case the receiver gets no broadcasts.
        try {
            ReceiverUtils.registerReceiverSafely(application, connectivityReceiver, filter);
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    /**
     * Returns the looked-up list only when it has at least one entry. An empty host, a null or
     * empty result, or any Throwable gives null.
     */
    private List<InetAddress> queryHttpDns(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{host}, this, quickRedirect, false, 23535);

        if (proxyResult.isSupported) {
            return (List<InetAddress>) proxyResult.result;
        }

        if (TextUtils.isEmpty(host)) {
            return null;
        }

        List<InetAddress> result;
        int size = 0;

        try {
            HttpDnsService service;

            // The lock covers only creation, so exactly one service is built; the lookup runs
            // outside it, and concurrent lookups do not wait on each other.
            synchronized (this) {
                if (httpDnsService == null) {
                    httpDnsService = HttpDnsManager.createService(AppInfo.getInstance().getApplication(),
                        "HTTPDNS_APP_ID", 300L,
                        TTNetConfig.getInstance(AppInfo.getInstance().getApplication()).getHttpDnsOption());

                    httpDnsService.setEnabled(true);
                    // Service debug output follows the app logger's debug switch.
                    if (Logger.debug()) {
                        httpDnsService.setDebug(true);
                    }
                }

                service = httpDnsService;
            }

            if (service != null) {
                result = service.lookup(host);
                if (result != null) {
                    size = result.size();

                    if (size > 0) {
                        return result;
                    }

                    return null;
                }
            }

            return null;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the blocking system resolver; an IP literal comes back without a query.
     * UnknownHostException or any other Exception gives null.
     */
    InetAddress resolveLocalDns(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{host}, this, quickRedirect, false, 23538);

        if (proxyResult.isSupported) {
            return (InetAddress) proxyResult.result;
        }

        try {
            return InetAddress.getByName(host);
        } catch (Exception e) {
            return null;
        }
    }
}
