/*
 * Holds process-wide build and environment settings behind an enum singleton: fixed endpoints,
 * keys and colors, plus a mutable test environment and force-online flag. setTestEnv and
 * setForceOnline update static state and then call onExConfigChange. getCustomHeaders turns the
 * selected Env into request headers, while both getBaseUrl variants always return the release
 * endpoints, whatever Env is set.
 */
package com.ss.android.ex.base;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.configuration.DomainType;

import java.util.HashMap;
import java.util.Map;

public enum ExConfig {
    /**
     * The single constant makes getInstance return the same object throughout the process.
     */
    INSTANCE;
    
    public static final String AGREEMENT_PRIVACY_URL = "https://www.parent-app.example/mobile/agreement/privacy";
    public static final String AGREEMENT_USER_URL = "https://www.parent-app.example/mobile/agreement/protocol";
    public static ChangeQuickRedirect changeQuickRedirect;
    @ColorInt
    @ColorRes
    public static final int[] COLORS_REFRESH = {Color.parseColor("#FF4D4D"), Color.parseColor("#FF4D4D"), Color.parseColor("#FF4D4D"), Color.parseColor("#FF4D4D")};
    public static final String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
    public static final String PAY_WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String RELEASE_BASE_URL = "https://www.parent-app.example";
    private static final String RELEASE_BASE_URL_SONG = "https://singer.parent-app.example";
    /**
     * Starts as BOE, which getCustomHeaders treats like ONLINE, so no routing headers are sent
     * until setTestEnv picks another value.
     */
    private static Env mEnv = Env.BOE;
    private static boolean mIsForceOnline = false;

    public static ExConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        // Always false, so any code gated on it takes the non-debug path.
        return false;
    }

    public static boolean isForceOnline() {
        return mIsForceOnline;
    }

    public static void setForceOnline(boolean forceOnline) {
        if (!PatchProxy.proxy(new Object[]{new Byte(forceOnline ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 12113).isSupported) {
            mIsForceOnline = forceOnline;
            onExConfigChange();
        }
    }

    public static void setTestEnv(Env env) {
        if (!PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 12114).isSupported) {
            mEnv = env;
            onExConfigChange();
        }
    }

    public static String getBaseUrl(DomainType domainType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{domainType}, null, changeQuickRedirect, true, 12115);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only DomainType.Song maps to the singer host; every other value, null included, gets the
        // main release URL.
        return domainType == DomainType.Song ? getBaseSingerUrl() : getBaseUrl();
    }

    public static Map<String, String> getCustomHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12116);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String,String> headers = new HashMap<>();
        // only test environments other than the default BOE get routing headers
        if (!(mEnv == Env.ONLINE || mEnv == Env.BOE)) {
            headers.put("X-TT-ENV".toLowerCase(), mEnv.name);
            if (mEnv == Env.PPE) {
                headers.put("X-USE-PPE".toLowerCase(), "1");
            }
        }
        return headers;
    }

    public static Env getEnv() {
        return mEnv;
    }

    public static int getExSpecialChannelId() {
        return 5319;
    }

    public static void onAppCreated() {
    }

    public static void onExConfigChange() {
    }

    public static String getBaseSingerUrl() {
        return RELEASE_BASE_URL_SONG;
    }

    public static String getBaseUrl() {
        return RELEASE_BASE_URL;
    }

    public enum Env {
        BOE("boe"),
        BOE1("dev_01"),
        BOE2("dev_02"),
        BOE3("dev_03"),
        PPE("ppe_exkid"),
        ONLINE("online");
        
        public static ChangeQuickRedirect changeQuickRedirect;
        String name;

        private Env(String name) {
            this.name = name;
        }

        /**
         * True for BOE and its three numbered variants; PPE and ONLINE are the only other values.
         */
        public boolean isBoe() {
            return this == BOE1 || this == BOE2 || this == BOE3 || this == BOE;
        }

        @Override
        public String toString() {
            // Returns the wire name, so string concatenation and logs show, for example, dev_01
            // rather than BOE1.
            return this.name;
        }

        /**
         * Matches on the wire name, not the constant name: parse("dev_01") returns BOE1, while
         * parse("BOE1"), an unknown name or null returns null.
         */
        public static Env parse(String name) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 12119);
            if (proxy.isSupported) {
                return (Env) proxy.result;
            }
            for (Env env : values()) {
                if (env.name.equals(name)) {
                    return env;
                }
            }
            return null;
        }
    }
}
