/*
 * Stand-in for the immersion status bar library used in-house (not served): ROM checks read from
 * system properties, under their shipped short names.
 */
package com.gyf.barlibrary;

import java.lang.reflect.Method;

public final class i {
    private i() {
    }

    /** Whether the ROM is EMUI 3.0 or 3.1, whose status bar cannot be made immersive. */
    public static boolean h() {
        String emui = systemProperty("ro.build.version.emui");
        return emui.contains("EmotionUI_3.0") || emui.contains("EmotionUI_3.1") || emui.contains("EmotionUI 3");
    }

    private static String systemProperty(String key) {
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
