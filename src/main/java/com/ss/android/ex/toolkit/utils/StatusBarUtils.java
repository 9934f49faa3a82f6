/*
 * Adjusts an activity's status bar color and the decor view's system UI visibility flags. The
 * three color setters act only on API 23 and above: they set the color through WindowUtils and
 * then overwrite the whole visibility value. addSystemUiFlags and removeSystemUiFlags change only
 * the requested bits. Every method except getStatusBarHeight lets PatchProxy intercept the call
 * first.
 */
package com.ss.android.ex.toolkit.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.toolkit.R;

public class StatusBarUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static void setStatusBarColor(Activity activity, int colorResId) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(colorResId)}, null, patchRedirect, true, 25922).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            WindowUtils.setStatusBarColor(activity, colorResId);
            // Writing 0 clears every visibility flag, including the light-status-bar flag that
            // setLightStatusBar sets, so the status bar icons go back to their default light
            // color.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public static void setShareStatusBarColor(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 25924).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            WindowUtils.setStatusBarColor(activity, R.color.ex_default_share_page_status_bar);
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 25925).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            WindowUtils.setStatusBarColor(activity, R.color.white);
            // This replaces all other visibility flags rather than adding to them; the flag asks
            // for dark status bar icons to suit the white background.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Height of the system status bar in pixels.
     */
    public static int getStatusBarHeight(android.content.Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 25926).isSupported) {
            return;
        }
        // Unlike the color setters, this has no API level check, and the next call replaces the
        // visibility value with a fixed combination instead of adding to it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    public static void addSystemUiFlags(Activity activity, int flags) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(flags)}, null, patchRedirect, true, 25927).isSupported || activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Skips the write when every requested bit is already set; e.g. current 0x4 with flags
            // 0x6 gives 0x4, not 0x6, so 0x6 is written.
            if ((systemUiVisibility & flags) == flags) {
                return;
            }
            decorView.setSystemUiVisibility(systemUiVisibility | flags);
        }
    }

    public static void removeSystemUiFlags(Activity activity, int flags) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(flags)}, null, patchRedirect, true, 25928).isSupported || activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Skips the write when none of the requested bits is set; otherwise only those bits
            // are cleared, e.g. current 0x6 with flags 0x2 leaves 0x4.
            if ((systemUiVisibility & flags) == 0) {
                return;
            }
            decorView.setSystemUiVisibility((~flags) & systemUiVisibility);
        }
    }
}
