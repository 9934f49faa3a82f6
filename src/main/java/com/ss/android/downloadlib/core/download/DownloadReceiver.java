/*
 * Reacts to the system connectivity-change broadcast: when the active network is a connected Wi-Fi
 * link, it calls handleWifiConnected on the shared AdDownloadManager instance. Other actions, a
 * missing network-state permission, or a mobile or absent network cause nothing to happen.
 */
package com.ss.android.downloadlib.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.downloadlib.addownload.AdDownloadManager;
import com.ss.android.downloadlib.util.PermissionUtils;

public class DownloadReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every guard must pass in order: PatchProxy does not take over the call, context and
        // intent exist, the action is exactly the connectivity-change action, and the
        // network-state permission is held, which reading the active network requires.
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 11875).isSupported && context != null && intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && PermissionUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null manager means
            // the broadcast is dropped.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // type 1 is ConnectivityManager.TYPE_WIFI
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 1) {
                    AdDownloadManager.getInstance().handleWifiConnected(context);
                }
            }
        }
    }
}
