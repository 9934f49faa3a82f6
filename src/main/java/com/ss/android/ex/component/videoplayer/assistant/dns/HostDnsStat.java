/*
 * Mutable per-host record of a failure flag and signed success counters that DnsHostStats updates
 * and looks up by host.
 */
package com.ss.android.ex.component.videoplayer.assistant.dns;

public class HostDnsStat {
    private String host;
    public boolean failed = false;
    public int httpDnsCount = 0;
    public int localDnsCount = 0;
    public int preloadCount = 0;

    public HostDnsStat(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
