/*
 * Opens the dialer after a SIM check and reads display dimensions through the WindowManager and
 * TelephonyManager system services of a given Context. dialPhone asks isSimReady before it builds
 * a DIAL intent. getScreenSizeSafe and getDisplaySize both return getScreenSize's result, so they
 * share its null result on failure, while getScreenWidth and getRealScreenWidth return 0 instead.
 * Every method except getReleaseVersion first consults PatchProxy.proxy and returns its result
 * when supported.
 */
package com.ss.android.ex.toolkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.ss.android.ex.toolkit.utils.ToastUtils;

import kotlin.Pair;

public class PhoneDisplayUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static void dialPhone(Context context, String tel) {
        // Does nothing when the proxy handles the call, the SIM is not ready or tel is null or
        // empty; the && order means isSimReady, and so its toast, runs before tel is checked.
        if (!PatchProxy.proxy(new Object[]{context, tel}, null, patchRedirect, true, 25834).isSupported && isSimReady(context) && tel != null && tel.length() > 0) {
            try {
                // ACTION_DIAL only fills in the number in the dialer for the user to confirm. tel
                // is appended to the tel: scheme without encoding.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                // Needed because context may be a non-Activity Context; any failure to start the
                // activity is printed and swallowed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSimReady(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 25835);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // PIN, PUK and network-locked states count as ready alongside READY. Unknown, absent and
        // any state not listed return false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_UNKNOWN://未知状态
                return false;
            case TelephonyManager.SIM_STATE_ABSENT://无卡
                // Only the absent-card case tells the user, with a short toast.
                ToastUtils.showToast(ctx, "请插入sim卡", 0);
                return false;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_READY:
                return true;
        }
        return false;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25836);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                // Uses the deprecated Display size getters; the pair is (width, height) in pixels.
                int width = display.getWidth(); // deprecated
                int height = display.getHeight(); // deprecated
                return new Pair<>(width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when the WindowManager is missing or an exception was caught, so
        // callers must check for null.
        return null;
    }

    public static Pair<Integer, Integer> getScreenSizeSafe(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25837);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        return getScreenSize(context);
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25838);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    // Only the width is returned; 0 means no WindowManager or Display, or an
                    // exception.
                    int width = display.getWidth(); // deprecated
                    int height = display.getHeight(); // deprecated
                    return width;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Pair<Integer, Integer> getDisplaySize(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 25839);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        return getScreenSize(ctx);

    }

    public static int getRealScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25841);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the full physical display size, including areas used by system
        // decorations. A null WindowManager here would throw, because no check or catch guards it.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }
}
