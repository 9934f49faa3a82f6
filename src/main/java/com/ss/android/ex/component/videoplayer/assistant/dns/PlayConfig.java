/*
 * Describes one playback attempt: its url and host are parsed once at construction, PlayDnsManager
 * sets its flags, and the statistics JSON holds vt and et as start and end times.
 */
package com.ss.android.ex.component.videoplayer.assistant.dns;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class PlayConfig {
    public static ChangeQuickRedirect quickRedirect;

    private String url;
    private String host;
    public boolean isRetry = false;
    public boolean isPreload = false;
    public boolean useHttpDns = false;
    public JSONObject extras;

    public PlayConfig(String url) {
        setUrl(url);
    }

    /**
     * An empty url leaves both url and host null, so PlayDnsManager's url comparisons never match
     * it and recordPlayResult skips it.
     */
    private void setUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 23558).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.url = url;

        Uri uri = Uri.parse(url);
        if (uri != null) {
            host = uri.getHost();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    /**
     * optLong gives 0 when the key is missing or not numeric, and null extras also give 0.
     */
    public long getVideoStartTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[0], this, quickRedirect, false, 23560);

        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }

        return extras != null ? extras.optLong("vt") : 0l;
    }

    public long getVideoEndTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[0], this, quickRedirect, false, 23561);

        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }

        return extras != null ? extras.optLong("et") : 0l;
    }
}
