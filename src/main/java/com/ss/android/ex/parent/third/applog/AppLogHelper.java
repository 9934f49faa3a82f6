/*
 * Configures AppLog at startup: installs the default HTTP client, the app context, the app id and
 * the distribution channel.
 */
package com.ss.android.ex.parent.third.applog;

import android.content.Context;

import com.bytedance.common.utility.NetworkClient;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.parent.third.network.DefaultNetworkClient;
import com.ss.android.ex.parent.utils.ChannelUtils;
import com.ss.android.ex.parent.utils.TtProperties;

public class AppLogHelper {
    public static void init(Context context) {
        NetworkClient.setDefault(new DefaultNetworkClient());
        AppLog.setAppContext(new AppLogContext(context));
        AppLog.init(context, true);
        AppLog.setAppId(AppLogConstants.APPID);
        // The channel from ChannelUtils wins; only when it is null or blank is the channel key
        // read from TtProperties, and a failure there leaves the blank or null value to be passed
        // to setChannel.
        String channel = ChannelUtils.getChannel(context);
        if (channel == null || channel.trim().length() == 0) {
            try {
                channel = TtProperties.inst(context)
                        .getString("meta_umeng_channel", "");
            } catch (Exception e) {
            }
        }
        AppLog.setChannel(channel);
    }
}
