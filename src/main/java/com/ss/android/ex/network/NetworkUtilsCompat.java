package com.ss.android.ex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network helpers for callers outside a model: whether a network is up, and a plain GET of a
 * full url through ApiHttpClient.
 */
public final class NetworkUtilsCompat {

    private NetworkUtilsCompat() {
    }

    /**
     * False before NetworkManager.init, since there is no context to ask.
     */
    public static boolean isNetworkAvailable() {
        Context context = NetworkManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the response body. maxLength is the largest body accepted; -1 means no limit, and a
     * longer body gives null.
     */
    public static String executeGet(int maxLength, String url) throws Exception {
        String body = new ApiHttpClient().a(url, null, null);
        if (body != null && maxLength > 0 && body.length() > maxLength) {
            return null;
        }
        return body;
    }
}
