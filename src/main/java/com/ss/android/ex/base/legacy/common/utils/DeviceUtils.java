package com.ss.android.ex.base.legacy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.common.app.ActivityProvider;
import com.ss.android.ex.base.utils.AppProperties;
import com.ss.android.ex.context.AppInfo;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unwraps ContextWrapper base contexts recursively until it reaches an Activity or an
     * ActivityProvider. Returns null for a null context or when neither is found.
     */
    public static Activity findActivity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13022);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ActivityProvider) {
            return ((ActivityProvider) context).getActivity();
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * False on emulators and on the JVM test runtime, where there is no real device to debug on.
     */
    public static boolean isRunningOnDevice() {
        String fingerprint = android.os.Build.FINGERPRINT;
        return fingerprint != null && !fingerprint.startsWith("generic")
                && !fingerprint.contains("robolectric") && !fingerprint.contains("emulator");
    }

    /**
     * A tablet is a screen whose smallest width is at least 600dp.
     */
    public static boolean isTablet() {
        return com.ss.android.ex.context.AppEnvironment.getAppContext().getResources()
                .getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13023);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when debug logging is on or the channel is a local one.
        return Logger.debug() || isLocalEnv();
    }

    /**
     * Same as isDebug: debug logging on or a local channel.
     */
    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isLocalEnv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13024);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any failure while reading the channel counts as not local.
        try {
            String channel = AppInfo.getInstance().getChannel();
            // The properties channel is used only when AppInfo reports none.
            if (TextUtils.isEmpty(channel)) channel = AppProperties.getInstance().getChannel();
            return "local_test".equals(channel) || "local_dev".equals(channel);
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * The installed app was built debuggable.
     */
    public static boolean isDebuggable() {
        try {
            return (com.ss.android.ex.context.AppEnvironment.getAppContext().getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Test builds are the ones packaged for the local test and dev channels.
     */
    public static boolean isTestBuild() {
        return isLocalEnv();
    }

    /**
     * Debuggable builds ask for the developer single sign-on before the debug tools open.
     */
    public static boolean isSsoRequired() {
        return isDebuggable();
    }

    /**
     * From Lollipop on the title bar casts an elevation shadow instead of drawing a divider.
     */
    public static boolean shouldHideTitleDivider() {
        return isAtLeastLollipop();
    }

    /**
     * Vector and tinted drawables are drawn by the platform from Lollipop on.
     */
    public static boolean supportsNativeDrawables() {
        return isAtLeastLollipop();
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
