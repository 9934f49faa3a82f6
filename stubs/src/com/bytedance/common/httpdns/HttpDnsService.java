// Stand-in for the in-house HTTP-DNS SDK (not served): lookup(host) answers the addresses of a host.
// No DNS-over-HTTP server is asked: while enabled it resolves through the system resolver and keeps
// each answer for the ttl given to HttpDnsManager.createService.
package com.bytedance.common.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpDnsService {
    private final long ttlMillis;
    private final Map<String, Entry> cache = new HashMap<String, Entry>();
    private volatile boolean enabled;
    private volatile boolean debug;

    HttpDnsService(long ttlSeconds) {
        this.ttlMillis = Math.max(0, ttlSeconds) * 1000L;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The addresses of host, or null when disabled or the host does not resolve. */
    public List<InetAddress> lookup(String host) {
        if (!enabled || host == null || host.length() == 0) {
            return null;
        }
        long now = System.currentTimeMillis();
        synchronized (cache) {
            Entry entry = cache.get(host);
            if (entry != null && entry.expires > now) {
                return entry.addresses;
            }
        }
        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(host));
            synchronized (cache) {
                cache.put(host, new Entry(addresses, now + ttlMillis));
            }
            return addresses;
        } catch (UnknownHostException e) {
            if (debug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static final class Entry {
        final List<InetAddress> addresses;
        final long expires;

        Entry(List<InetAddress> addresses, long expires) {
            this.addresses = addresses;
            this.expires = expires;
        }
    }
}
