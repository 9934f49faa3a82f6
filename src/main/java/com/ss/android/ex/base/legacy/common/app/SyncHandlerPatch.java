/*
 * On API level 19 only, reaches into the CookieSyncManager singleton by reflection and, if its
 * private Handler has no mCallback yet, installs one that runs the handler's own handleMessage
 * inside a try/catch, logging exceptions through Logger.throwException instead of letting them
 * propagate. The static patched flag makes this one-shot per process once the handler has been
 * found. Any failure along the way is swallowed by the outer catch.
 */
package com.ss.android.ex.base.legacy.common.app;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 让 4.4 的 CookieSyncManager 也能够 catch 异常，给 CookieSyncManager 的 Handler 设置一个 mCallback
 *
 */
public class SyncHandlerPatch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set as soon as mHandler is found, even when mCallback was already present and nothing is
     * installed; until then every call tries again.
     */
    private static boolean patched;

    public static void patchHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12820).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT == 19 && !patched) {
            try {
                // Reads the private field by name through Reflect; a missing field, or getInstance
                // throwing because CookieSyncManager was never created, lands in the outer catch.
                final Handler handler = (Handler) Reflect.on(CookieSyncManager.getInstance()).get("mHandler");
                if (handler != null) {
                    patched = true;
                    final Reflect on = Reflect.on(handler);
                    final Object old = on.get("mCallback");
                    // An existing callback is left in place, so the wrapper is added only when the
                    // slot is empty.
                    if (old == null) {
                        on.set("mCallback", new Handler.Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean handleMessage(Message msg) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12821);
                                if (result.isSupported) {
                                    return (Boolean) result.result;
                                }
                                try {
                                    handler.handleMessage(msg);
                                } catch (Throwable e) {
                                    Logger.throwException(e);
                                }
                                // Handler.dispatchMessage skips the handler's own handleMessage
                                // when the callback returns true, so returning true keeps each
                                // message from being handled twice.
                                return true;
                            }
                        });
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
