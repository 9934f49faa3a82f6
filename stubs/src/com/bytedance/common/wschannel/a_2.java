// Stand-in for the in-house WsChannel (frontier websocket) SDK (not served): a_2 = the channel info
// given to connect: app id, fpid, app version code, access key, channel id, device id, install id,
// server urls and extra parameters.
package com.bytedance.common.wschannel;

import java.util.List;
import java.util.Map;

public final class a_2 {
    public final int aid;
    public final int fpid;
    public final int appVersion;
    public final String appKey;
    public final int channelId;
    public final String deviceId;
    public final String installId;
    public final List<String> urls;
    public final Map<String, String> extra;

    public a_2(int aid, int fpid, int appVersion, String appKey, int channelId, String deviceId, String installId,
               List<String> urls, Map<String, String> extra) {
        this.aid = aid;
        this.fpid = fpid;
        this.appVersion = appVersion;
        this.appKey = appKey;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.installId = installId;
        this.urls = urls;
        this.extra = extra;
    }
}
