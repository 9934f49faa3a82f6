/*
 * Stand-in for the in-house app event log SDK (not served): a channel name saved on the device
 * ("custom_channel" preferences, key "channel") that overrides the built-in one.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

public final class CustomChannelHandler {
    private static volatile CustomChannelHandler sInstance;

    private final Context context;
    private volatile boolean loaded;
    private volatile String channel;

    private CustomChannelHandler(Context context) {
        this.context = context;
    }

    public static CustomChannelHandler inst(Context context) {
        if (sInstance == null) {
            synchronized (CustomChannelHandler.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new CustomChannelHandler(app);
                }
            }
        }
        return sInstance;
    }

    /** Whether the saved channel has been loaded. */
    public boolean hasGetChannels() {
        return loaded;
    }

    public void loadInfoFromSp() {
        channel = context.getSharedPreferences("custom_channel", Context.MODE_PRIVATE).getString("channel", null);
        loaded = true;
    }

    /** The saved channel, else the app's own. */
    public String getAppChannel(AppContext appContext) {
        if (!loaded) {
            loadInfoFromSp();
        }
        if (channel != null && !channel.isEmpty()) {
            return channel;
        }
        return appContext != null ? appContext.getChannel() : null;
    }
}
