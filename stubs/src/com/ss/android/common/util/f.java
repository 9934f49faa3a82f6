/*
 * Stand-in for the in-house common util SDK (not served): ROM detection from system properties
 * and process/launch helpers, under their shipped short names.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public final class f {
    private f() {
    }

    /** Launch intent of the package, or null. */
    public static Intent a(Context context, String packageName) {
        return ToolUtils.getLaunchIntentForPackage(context, packageName);
    }

    /** Whether an EMUI version string (see {@link #b()}) names an EMUI ROM. */
    public static boolean a(String version) {
        return version != null && version.toLowerCase(java.util.Locale.ROOT).contains("emotionui");
    }

    /** EMUI version ("ro.build.version.emui"), or "" on other ROMs. */
    public static String b() {
        return systemProperty("ro.build.version.emui");
    }

    /** Whether the ROM is MIUI ("ro.miui.ui.version.name" is set). */
    public static boolean c() {
        return !systemProperty("ro.miui.ui.version.name").isEmpty();
    }

    /** Name of the current process. */
    public static String c(Context context) {
        return ProcessUtils.getCurProcessName(context);
    }

    static String systemProperty(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
