/*
 * Stand-in for the in-house common app SDK (not served): what the app tells the SDKs about
 * itself. The one-letter methods are the shipped short names some callers still use; they read
 * the named getters.
 */
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context getContext();

    String getAppId();

    String getAppName();

    String getVersionName();

    String getChannel();

    String getChannelName();

    int getVersionCode();

    String getDeviceId();

    int getUpdateVersionCode();

    int getPackageVersionCode();

    int getProductId();

    String getUserId();

    String getRegion();

    String getTimezone();

    long getLoginTime();

    String getCarrier();

    default String getVersion() {
        return getVersionName();
    }

    /** Context. */
    default Context a() {
        return getContext();
    }

    /** App name. */
    default String b() {
        return getAppName();
    }

    /** Version name. */
    default String c() {
        return getVersionName();
    }

    /** Channel. */
    default String d() {
        return getChannel();
    }

    /** Channel name (the channel as overridden at run time). */
    default String e() {
        return getChannelName();
    }

    /** Version code. */
    default int f() {
        return getVersionCode();
    }

    /** Device id. */
    default String g() {
        return getDeviceId();
    }

    /** Update version code. */
    default int h() {
        return getUpdateVersionCode();
    }

    /** Manifest (package) version code. */
    default int i() {
        return getPackageVersionCode();
    }

    /** App id as a number, 0 when it is not numeric. */
    default int j() {
        String id = getAppId();
        if (id == null) {
            return 0;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A/B test client; there is no A/B testing, so none. */
    default String k() {
        return null;
    }

    /** A/B test flag; none. */
    default long l() {
        return 0L;
    }

    /** A/B test version; none. */
    default String m() {
        return null;
    }

    /** A/B test feature; none. */
    default String o() {
        return null;
    }
}
