/*
 * Reports a feature as enabled only when the context implements StatusProvider and that provider
 * says so; any other context, including null, yields false unless a PatchProxy patch returns its
 * own result.
 */
package com.ss.android.ex.toolkit.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContextFlagUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isFeatureEnabled(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25913);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (context instanceof StatusProvider) {
            return ((StatusProvider) context).isEnabled();
        } else {
            return false;
        }
    }
}
