/*
 * Runs a set of network-watching components as one process-wide service, guarded by an atomic
 * lifecycle state. start2 moves from STOPPED to STARTING and checks the write-settings permission
 * on API 23. It then registers the Wi-Fi, connectivity and SIM receivers with the given Context,
 * attaches a phone-state listener, starts the UDP client and server worker threads, and takes a
 * wake lock before setting STARTED. stop runs only from STARTED and undoes these steps in much the
 * same order: it unregisters receivers, clears the shared singleton fields, marks the UDP workers
 * stopped and releases the wake lock. Both return 0 on success, and -1 when the current state
 * forbids the call or a setup step fails.
 */
package com.dalvolin.bifrost;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvolin.bifrost.receiver.ConnectivityReceiver;
import com.dalvolin.bifrost.receiver.SimStateReceiver;
import com.dalvolin.bifrost.receiver.WifiStateReceiver;
import com.dalvolin.bifrost.udp.UdpClient;
import com.dalvolin.bifrost.udp.UdpServer;
import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"SameParameterValue", "unused", "WeakerAccess"})
public class Bifrost {

    /**
     * 工作状态
     */
    public enum State {
        STARTING, STARTED, STOPPING, STOPPED
    }

    // Every transition goes through this reference. Because start2 and stop use compareAndSet,
    // only one caller can leave STOPPED or STARTED at a time, and a concurrent second call returns
    // -1 instead of registering receivers twice.
    private static final AtomicReference<State> state = new AtomicReference<>(State.STOPPED);

    // Held from a successful start2 until stop. It stays null when no PowerManager was available,
    // and stop checks for that.
    private static PowerManager.WakeLock wakeLock;

    /**
     * 启动Bifrost
     *
     * @return 0 成功, -1 失败
     */
    public static int start2(Context context) {
        // Only a STOPPED instance can start. During STARTING, STARTED or STOPPING this returns -1
        // with no side effects.
        if (!state.compareAndSet(State.STOPPED, State.STARTING)) {
            return -1;
        }
        Logger.init(context);
        // Only on exactly API 23, a missing write-settings permission opens the system screen for
        // this package and aborts. State is reset to STOPPED so a later call can retry.
        if (Build.VERSION.SDK_INT == 23) {
            if (!(Settings.System.canWrite(context))) {
                Logger.warn(Utils.getTag(),
                        "WRITE_SETTINGS is not granted, which is necessary for using 4G network");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                state.set(State.STOPPED);
                return -1;
            }
            Logger.info(Utils.getTag(), "WRITE_SETTINGS granted already");
        }

        // Wi-Fi
        final WifiStateReceiver wifiReceiver = WifiStateReceiver.getInstance();
        // The filter is stored on the singleton so that stop, or the failure branch below, can
        // null it again.
        wifiReceiver.intentFilter = new IntentFilter();
        wifiReceiver.intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiReceiver.intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        context.registerReceiver(wifiReceiver, wifiReceiver.intentFilter);

        // 4G
        final ConnectivityReceiver connectivityReceiver = ConnectivityReceiver.getInstance();
        // The Wi-Fi and SIM receivers are both handed this same connectivity receiver instance.
        WifiStateReceiver.getInstance().setConnectivityReceiver(connectivityReceiver);
        SimStateReceiver.getInstance().setConnectivityReceiver(connectivityReceiver);
        connectivityReceiver.init(context);
        connectivityReceiver.phoneStateListener = connectivityReceiver.new MobileStateListener(context);
        connectivityReceiver.telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean telephonyReady;
        if (connectivityReceiver.telephonyManager != null) {
            if (Utils.isMainThread(context)) {
                connectivityReceiver.telephonyManager.listen(
                        connectivityReceiver.phoneStateListener,
                        connectivityReceiver.listenEvents);
            } else {
                // the listener is registered from a separate thread
                connectivityReceiver.new ListenThread(context).start();
            }
            connectivityReceiver.intentFilter = new IntentFilter();
            connectivityReceiver.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, connectivityReceiver.intentFilter);
            telephonyReady = true;
        } else {
            Logger.error(Utils.getTag(),
                    "Fail to get TelephonyManager mobile network may NOT work as expected!!!");
            // With no TelephonyManager, the Wi-Fi receiver registered above is unregistered again.
            // The connectivity receiver is never registered in this branch, so no receiver
            // registered by this method stays registered.
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver.intentFilter = null;
            telephonyReady = false;
        }

        // Only with telephony available are the SIM receiver, the UDP workers and the wake lock
        // set up. Otherwise control falls through to reset the state and return -1.
        if (telephonyReady) {
            // SIM
            final SimStateReceiver simReceiver = SimStateReceiver.getInstance();
            simReceiver.intentFilter = new IntentFilter();
            simReceiver.intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            context.registerReceiver(simReceiver, simReceiver.intentFilter);

            // socket
            final UdpClient udpClient = UdpClient.getInstance();
            // The stopped flag is cleared before a fresh Worker is created and started, and stop
            // sets it back to true. Each start therefore gets new worker threads.
            udpClient.stopped = false;
            udpClient.workerThread = udpClient.new Worker();
            udpClient.workerThread.start();

            final UdpServer udpServer = UdpServer.getInstance();
            Logger.prepare();
            udpServer.stopped = false;
            udpServer.ready = true;
            udpServer.workerThread = udpServer.new Worker();
            udpServer.workerThread.start();

            // wakeLock
            if (udpServer.ready) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    // The lock is acquired without a timeout, so it is held until stop releases
                    // it. If PowerManager is null, start still reports STARTED, just without a
                    // lock.
                    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Bifrost:WakeLock");
                    wakeLock.acquire();
                    Logger.info(Utils.getTag(), "wake lock acquired to avoid network closing");
                }
                state.set(State.STARTED);
                return 0;
            }
        }
        state.set(State.STOPPED);
        return -1;
    }

    /**
     * 是否正在运行
     *
     * @return true/false
     */
    public static boolean isStarted() {
        return state.get() == State.STARTED;
    }

    /**
     * 停止Bifrost
     *
     * @return 0 成功, -1 失败
     */
    public static int stop(Context context) {
        // Stopping needs the STARTED state, so a call during STARTING or a second concurrent stop
        // returns -1.
        if (!state.compareAndSet(State.STARTED, State.STOPPING)) {
            return -1;
        }

        final WifiStateReceiver wifiReceiver = WifiStateReceiver.getInstance();
        // unregisterReceiver throws if the receiver is not registered. The exception is only
        // logged so that teardown goes on to release the remaining components.
        try {
            context.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            Logger.info(Utils.getTag(), Logger.stackTraceOf(e));
        }
        wifiReceiver.intentFilter = null;

        final ConnectivityReceiver connectivityReceiver = ConnectivityReceiver.getInstance();
        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            Logger.info(Utils.getTag(), Logger.stackTraceOf(e));
        }
        connectivityReceiver.intentFilter = null;

        connectivityReceiver.telephonyManager.listen(
                connectivityReceiver.phoneStateListener,
                connectivityReceiver.listenEvents);

        // Listening with LISTEN_NONE detaches the phone-state listener. The listener and manager
        // fields are nulled only when both were present.
        if (null != connectivityReceiver.telephonyManager) {
            if (null != connectivityReceiver.phoneStateListener) {
                connectivityReceiver.telephonyManager.listen(
                        connectivityReceiver.phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
                connectivityReceiver.phoneStateListener = null;
                connectivityReceiver.telephonyManager = null;
            }
        }
        connectivityReceiver.mobileNetwork = null;

        final SimStateReceiver simReceiver = SimStateReceiver.getInstance();
        try {
            context.unregisterReceiver(simReceiver);
        } catch (Exception e) {
            Logger.info(Utils.getTag(), Logger.stackTraceOf(e));
        }
        simReceiver.intentFilter = null;

        final UdpClient udpClient = UdpClient.getInstance();
        Logger.debug(Utils.getTag(), "udpClt stop running");
        // The stopped flag is set and the thread reference dropped before release(). The worker
        // thread is not joined here.
        udpClient.stopped = true;
        udpClient.workerThread = null;
        udpClient.release();

        final UdpServer udpServer = UdpServer.getInstance();
        Logger.debug(Utils.getTag(), "UdpSvr stop running");
        udpServer.stopped = true;
        udpServer.workerThread = null;
        udpServer.release();

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
            Logger.info(Utils.getTag(), "Wake lock released");
        }

        // STOPPED is restored only after every component has been torn down, so start2 cannot
        // overlap this teardown.
        state.set(State.STOPPED);
        return 0;
    }
}
