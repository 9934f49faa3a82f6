package com.dalvolin.bifrost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

/**
 * Keeps a cellular network at hand while Wi-Fi is on, so traffic can also go out over 4G:
 * requests it from ConnectivityManager and keeps it in mobileNetwork until it is lost. Asked again
 * whenever connectivity, Wi-Fi or the SIM changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();

    public IntentFilter intentFilter;
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public int listenEvents = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
    public volatile Network mobileNetwork;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public static ConnectivityReceiver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A callback left from an earlier run would block a fresh request.
        releaseMobileNetwork();
        requestMobileNetwork();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(Utils.getTag(), "connectivity changed");
        requestMobileNetwork();
    }

    /** Asks for a cellular network unless one is held already. */
    public synchronized void requestMobileNetwork() {
        if (connectivityManager == null || networkCallback != null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        networkCallback = new MobileNetworkCallback();
        try {
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (RuntimeException e) {
            networkCallback = null;
            Logger.warn(Utils.getTag(), "cannot request mobile network: " + e.getMessage());
        }
    }

    /** Lets go of the cellular network so the next change asks for it again. */
    public synchronized void releaseMobileNetwork() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        networkCallback = null;
        mobileNetwork = null;
    }

    private final class MobileNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            mobileNetwork = network;
            Logger.info(Utils.getTag(), "mobile network available");
        }

        @Override
        public void onLost(Network network) {
            if (network.equals(mobileNetwork)) {
                mobileNetwork = null;
                Logger.info(Utils.getTag(), "mobile network lost");
            }
        }
    }

    /** Follows the mobile data connection: once it is up again, a cellular network is asked for. */
    public class MobileStateListener extends PhoneStateListener {
        private final Context context;

        public MobileStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            Logger.debug(Utils.getTag(), "data connection state " + state);
            if (state == TelephonyManager.DATA_CONNECTED) {
                requestMobileNetwork();
            }
        }
    }

    /**
     * Registers the phone listener from a thread with its own looper, for callers that are not on
     * the main thread (TelephonyManager.listen needs a looper on the calling thread).
     */
    public class ListenThread extends Thread {
        private final Context context;

        public ListenThread(Context context) {
            super("bifrost-phone-listener");
            this.context = context;
        }

        @Override
        public void run() {
            Looper.prepare();
            TelephonyManager manager = telephonyManager;
            PhoneStateListener listener = phoneStateListener;
            if (manager != null && listener != null) {
                manager.listen(listener, listenEvents);
                Looper.loop();
            }
        }
    }
}
