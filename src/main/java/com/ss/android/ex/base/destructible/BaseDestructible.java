/*
 * Gives each subclass a thread-safe, once-only teardown: destroy() flips an atomic flag and calls
 * onDestroy() only for the caller that flipped it, and isDestroyed() reads that same flag.
 */
package com.ss.android.ex.base.destructible;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDestructible implements IDestructible {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    @Override
    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12659).isSupported) {
            return;
        }
        // compareAndSet lets exactly one caller win, so repeated or concurrent destroy() calls run
        // onDestroy() once; the flag is already true while onDestroy() runs.
        if (destroyed.compareAndSet(false, true)) {
            onDestroy();
        }
    }

    @Override
    public final boolean isDestroyed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12660);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return destroyed.get();
    }

    /**
     * Called once, on the first call to {@link #destroy()}.
     */
    public abstract void onDestroy();
}
