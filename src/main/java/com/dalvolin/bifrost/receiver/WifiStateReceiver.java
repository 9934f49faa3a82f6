/*
 * Broadcast receiver singleton that logs each Wi-Fi broadcast's action and asks the linked
 * ConnectivityReceiver to request a cellular network; nothing more happens until
 * setConnectivityReceiver has been called.
 */
package com.dalvolin.bifrost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

/**
 * Passes Wi-Fi state changes on to the ConnectivityReceiver, which then asks for the cellular
 * network again.
 */
public class WifiStateReceiver extends BroadcastReceiver {
    private static final WifiStateReceiver INSTANCE = new WifiStateReceiver();

    public IntentFilter intentFilter;
    private ConnectivityReceiver connectivityReceiver;

    public static WifiStateReceiver getInstance() {
        return INSTANCE;
    }

    public void setConnectivityReceiver(ConnectivityReceiver receiver) {
        this.connectivityReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(Utils.getTag(), "wifi state: " + intent.getAction());
        if (connectivityReceiver != null) {
            // No release first: if a request is already held this call returns at once, so a Wi-Fi
            // change alone never replaces the network being kept.
            connectivityReceiver.requestMobileNetwork();
        }
    }
}
