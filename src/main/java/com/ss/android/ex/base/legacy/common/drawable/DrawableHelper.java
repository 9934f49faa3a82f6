/*
 * Loads a drawable resource by id and returns null on a bad id or a failed load. getDrawable2
 * first swaps a null context for the application context through resolveContext. It then uses
 * ContextCompat when DeviceUtils reports native drawable support, and AppCompatDrawableManager
 * otherwise.
 */
package com.ss.android.ex.base.legacy.common.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.context.AppEnvironment;

public final class DrawableHelper {
    public static ChangeQuickRedirect patchRedirect;

    @Nullable
    public static Drawable getDrawable2(Context context, @DrawableRes int id) {
        // When patchRedirect supplies a handler, PatchProxy sets isSupported and its result
        // replaces the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id)}, null, patchRedirect, true, 12823);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // Ids of zero or below are not valid resource ids, so null comes back without resolving
        // any context.
        if (id <= 0) {
            return null;
        }
        context = resolveContext(context);
        if (DeviceUtils.supportsNativeDrawables()) {
            return ContextCompat.getDrawable(context, id);
        }
        try {
            return AppCompatDrawableManager.get().getDrawable(context, id);
        } catch (Throwable ex) {
            if (Logger.debug()) {
                Logger.throwException(ex);
            }
            return null;
        }
    }

    private static Context resolveContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 12826);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return context == null ? AppEnvironment.getAppContext() : context;
    }
}
