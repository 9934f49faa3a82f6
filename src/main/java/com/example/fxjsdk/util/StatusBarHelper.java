/*
 * Switches the status-bar icons between dark and light through vendor window flags reached by
 * reflection. setStatusBarDarkMode tries the MIUI route first and the Flyme route only if that one
 * throws; isSupported is a separate manufacturer check that the method does not consult.
 */
package com.example.fxjsdk.util;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status-bar text on MIUI and Flyme, whose own window flags predate Android's light status
 * bar.
 */
public class StatusBarHelper {

    public static boolean isSupported() {
        // A null manufacturer becomes "", so the check returns false.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("xiaomi") || maker.contains("meizu");
    }

    public static void setStatusBarDarkMode(boolean dark, Window window) {
        if (window == null) {
            return;
        }
        try {
            // MIUI: Window.setExtraFlags(value, mask) with the EXTRA_FLAG_STATUS_BAR_DARK_MODE bit
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is both the mask and, when dark, the value, so only that bit changes; a
            // value of 0 clears it.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return;
        } catch (Exception ignore) {
        }
        try {
            // Flyme: the MEIZU_FLAG_DARK_STATUS_BAR_ICON bit of WindowManager.LayoutParams.meizuFlags
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // With meizuFlags 0b0100 and bit 0b0001, dark gives 0b0101 and light gives 0b0100;
            // other bits are kept.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            // The edited attributes take effect only once set back on the window.
            window.setAttributes(lp);
        } catch (Exception ignore) {
        }
    }
}
