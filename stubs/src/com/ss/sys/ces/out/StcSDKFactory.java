/*
 * Stand-in for the in-house security SDK (not served): getSDK gives one security-SDK handle per
 * app id. The handle only stores the region, session and ids it is given; it never connects.
 */
package com.ss.sys.ces.out;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StcSDKFactory {
    private static final Map<Integer, Sdk> SDKS = new ConcurrentHashMap<>();

    private StcSDKFactory() {
    }

    public static Sdk getSDK(Context context, int appId) {
        return SDKS.computeIfAbsent(appId, Sdk::new);
    }

    public static final class Sdk {
        private final int appId;
        private volatile int regionType;
        private volatile String session;
        private volatile String deviceId;
        private volatile String installId;

        Sdk(int appId) {
            this.appId = appId;
        }

        public void SetRegionType(int regionType) {
            this.regionType = regionType;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public void setParams(String deviceId, String installId) {
            this.deviceId = deviceId;
            this.installId = installId;
        }
    }
}
