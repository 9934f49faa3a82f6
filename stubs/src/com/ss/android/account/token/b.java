/*
 * Stand-in for the in-house sign-in SDK (not served): settings of the session-token handling:
 * a(boolean) on/off, a(long) refresh interval in ms, a(String) the main host, a(List) the hosts
 * whose requests carry the token (a host matches itself and its sub-domains), a(g) the listener.
 */
package com.ss.android.account.token;

import java.util.ArrayList;
import java.util.List;

public class b {

    boolean enabled;
    long intervalMs;
    String mainHost;
    final List<String> hosts = new ArrayList<>();
    g listener;

    public b a(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public b a(long intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }

    public b a(String mainHost) {
        this.mainHost = mainHost;
        return this;
    }

    public b a(List<String> hosts) {
        this.hosts.clear();
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        return this;
    }

    public b a(g listener) {
        this.listener = listener;
        return this;
    }

    /** Whether requests to host carry the token. */
    boolean covers(String host) {
        if (host == null) {
            return false;
        }
        List<String> all = new ArrayList<>(hosts);
        if (mainHost != null) {
            all.add(mainHost);
        }
        for (String h : all) {
            if (h != null && !h.isEmpty() && (host.equals(h) || host.endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }
}
