/*
 * Reads and writes app-wide settings and flags in one named preference store built from the app
 * context. Every method first hands its arguments and a numeric id to PatchProxy.proxy. When the
 * returned result is supported, a getter returns that result, a setter simply exits, and the local
 * body is skipped. Otherwise each call builds a fresh SharedPrefsHelper over the same store name
 * and does a single get or put. Getters supply a default for entries never written. Keys are
 * either Key enum constants or literal strings, so a getter and its setter must use the identical
 * key.
 */
package com.ss.android.ex.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.context.AppEnvironment;

public class AppSharedPref {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call below; the numeric id passed with it
     * differs for each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SharedPrefsHelper getSharedPrefStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, 14615);
        if (proxy.isSupported) {
            return (SharedPrefsHelper) proxy.result;
        }
        // A new helper is built on each call, always with the same store name, so every accessor
        // addresses the same store.
        return new SharedPrefsHelper(AppEnvironment.getAppContext(),
                "com.ss.android.ex.parent.common.AppSharedPref");
    }

    public static boolean getShowCourseOnModeHint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14618);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Defaults to true, so the hint counts as on until false is stored; no setter in this
        // class writes this key.
        return getSharedPrefStore().get(AppSharedPref.Key.SHOW_COURSE_ON_MODE_HINT, true);
    }

    public static boolean getShowCourseOnModeLastTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14621);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Literal string key shared with setShowCourseOnModeLastTime; reads false when never set.
        return getSharedPrefStore().get("SHOW_COURSE_ON_MODE_LAST_TIME", false);
    }

    public static void setShowCourseOnModeLastTime(boolean isLocked) {
        // Boolean arguments are passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isLocked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                14622).isSupported) {
            return;
        }
        getSharedPrefStore().put("SHOW_COURSE_ON_MODE_LAST_TIME", isLocked);
    }

    /**
     * Synchronized on the class object, like setAppSettings; the getters take no lock.
     */
    public static synchronized void setLastConfigUpdate(long tm) {
        if (PatchProxy.proxy(new Object[]{tm}, null, changeQuickRedirect, true, 14623).isSupported) {
            return;
        }
        getSharedPrefStore().put(AppSharedPref.Key.LAST_CONFIG_UPDATE, tm);
    }

    public static long getLastConfigUpdate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, 14624);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        // -1 marks that no update time has been stored yet.
        return getSharedPrefStore().get(AppSharedPref.Key.LAST_CONFIG_UPDATE, -1L);
    }

    /** 保存设置信息，空字符串不保存 */
    public static synchronized void setAppSettings(String settings) {
        if (PatchProxy.proxy(new Object[]{settings}, null, changeQuickRedirect, true, 14625).isSupported) {
            return;
        }
        // Null or empty input returns early, so the previously stored settings stay in place.
        if (TextUtils.isEmpty(settings)) {
            return;
        }
        getSharedPrefStore().put(AppSharedPref.Key.APP_SETTINGS, settings);
    }

    /** 获取设置信息 */
    public static String getAppSettings() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14626);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns an empty string when nothing is stored, a value setAppSettings never writes
        // itself.
        return getSharedPrefStore().get(Key.APP_SETTINGS, "");
    }

    /** 设置一个flag */
    public static void setFlag(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14627).isSupported) {
            return;
        }
        // Only true is written here, so within this class a flag once set cannot be cleared.
        getSharedPrefStore().put(key, true);
    }

    /** 获取一个flag */
    public static boolean getFlag(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14628);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A key that was never stored reads as false.
        return getSharedPrefStore().get(key, false);
    }

    /** 获取Gecko SDK是否开启的状态 */
    public static boolean getGeckoEnabledStatus(boolean defaultEnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(defaultEnable ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true,
                14633);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // The caller's default applies only until setGeckoEnabledStatus has stored a value.
        return getSharedPrefStore().get(AppSharedPref.Key.GECKO_ENABLED_STATUS, defaultEnable);
    }

    /** 设置Gecko SDK是否开启的状态 */
    public static void setGeckoEnabledStatus(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                14634).isSupported) {
            return;
        }
        getSharedPrefStore().put(AppSharedPref.Key.GECKO_ENABLED_STATUS, isEnable);
    }

    /** 设置首次显示老师评语的时间 */
    public static void setFirstTeacherCommentTime(long time) {
        if (PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 14635).isSupported) {
            return;
        }
        // Literal string key that must match the one in getFirstTeacherCommentTime.
        getSharedPrefStore().put("SHOW_FIRST_TEACHER_COMMENT", time);
    }

    /** 获取首次显示老师评语的时间 */
    public static long getFirstTeacherCommentTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14636);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        // -1 means no first comment time has been recorded.
        return getSharedPrefStore().get("SHOW_FIRST_TEACHER_COMMENT", -1L);
    }

    /** 设置用户登录标识 */
    public static void setUserLogin(int isLogin) {
        if (PatchProxy.proxy(new Object[]{isLogin}, null, changeQuickRedirect, true, 14637).isSupported) {
            return;
        }
        // The int is stored as given, with no check on its range.
        getSharedPrefStore().put("IS_USER_LOGIN", isLogin);
    }

    /** 获取用户登录标识 */
    public static int getUserLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14638);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Returns -1 when nothing has been stored, which a caller can tell apart from any value it
        // wrote.
        return getSharedPrefStore().get("IS_USER_LOGIN", -1);
    }

    /**
     * Constants are passed to the store helper directly as keys by several accessors above.
     */
    private enum Key {
        SHOW_RECOMMEND_VIDEO_HINT,
        SHOW_RECOMMEND_VIDEO_TOAST,
        LAST_CONFIG_UPDATE,
        APP_SETTINGS,
        IS_ENV_ONLINE,
        ENV_ADDRESS,
        GECKO_ENABLED_STATUS,
        SHOW_COURSE_ON_MODE_HINT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
