/*
 * Broadcast receiver singleton that, on each SIM change, makes the ConnectivityReceiver given by
 * setConnectivityReceiver drop its cellular network request and file a new one; until that setter
 * runs, broadcasts are only logged.
 */
package com.dalvolin.bifrost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

/**
 * On a SIM change the cellular network held so far is dropped and asked for again.
 */
public class SimStateReceiver extends BroadcastReceiver {
    private static final SimStateReceiver INSTANCE = new SimStateReceiver();

    public IntentFilter intentFilter;
    private ConnectivityReceiver connectivityReceiver;

    public static SimStateReceiver getInstance() {
        return INSTANCE;
    }

    public void setConnectivityReceiver(ConnectivityReceiver receiver) {
        this.connectivityReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(Utils.getTag(), "SIM state changed");
        if (connectivityReceiver != null) {
            // Release must come first because requestMobileNetwork returns early while a callback
            // is still held, so without it no new request would be made.
            connectivityReceiver.releaseMobileNetwork();
            connectivityReceiver.requestMobileNetwork();
        }
    }
}
