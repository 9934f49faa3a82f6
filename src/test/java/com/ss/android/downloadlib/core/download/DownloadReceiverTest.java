/*
 * Sends CONNECTIVITY_ACTION broadcasts with a chosen active network and counts log entries under
 * the AdDownloadManager tag to see whether the receiver passed the change on. Mobile adds none,
 * Wi-Fi adds one, and a Wi-Fi change with ACCESS_NETWORK_STATE denied adds none. Process-wide
 * state is reset afterwards.
 */
package com.ss.android.downloadlib.core.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

/** The download receiver: only a connected Wi-Fi network reaches the ad download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    @After
    public void resetProcessState() throws Exception {
        Method reset = Class.forName("com.ss.android.ex.parent.ProcessState").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /**
     * Returns the total logged under the tag so far in this test, not the new entries, so the
     * expected counts run 0, 1, 1.
     */
    private static int networkChanged(Application app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type with subtype 0 and available set to true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the receiver before the logs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("AdDownloadManager").size();
    }

    @Test
    public void onlyWifiReachesTheDownloadManager() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(0, networkChanged(app, ConnectivityManager.TYPE_MOBILE));
        assertEquals(1, networkChanged(app, ConnectivityManager.TYPE_WIFI));

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Still 1: with the permission denied the receiver logs nothing new.
        assertEquals(1, networkChanged(app, ConnectivityManager.TYPE_WIFI));
    }
}
