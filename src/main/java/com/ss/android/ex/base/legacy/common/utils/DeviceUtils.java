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

    public static boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13023);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when debug logging is on or the channel is a local one.
        return Logger.debug() || isLocalEnv();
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

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
