/*
 * Hands out sessions that all share one scope made by ScopeFactory, and ties their lifetime to it:
 * destroying the factory destroys the scope, which destroys every session registered there. A
 * session registers itself only when bind() is called while the scope is live, so a session that
 * is created but never bound is not reached by the factory's destroy(). After destroy(), both
 * create methods return null instead of a session, so callers must check for null.
 */
package com.ss.android.ex.base.destructible;

import androidx.annotation.Nullable;

import com.bytedance.retrofit2.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DefaultDestructibleFactory implements DestructibleFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The factory keeps no flag of its own; its destroyed state is the scope's state.
     */
    private final DestructibleScope scope = DestructibleScope.ScopeFactory.create();

    @Override
    @Nullable
    public final CallSession createCallSession(e call) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 12669);
        if (result.isSupported) {
            return (CallSession) result.result;
        }
        return isDestroyed() ? null : new RetrofitCallSession(scope, call);
    }

    @Override
    @Nullable
    public final CallbackSession createCallbackSession(IExCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 12670);
        if (result.isSupported) {
            return (CallbackSession) result.result;
        }
        return isDestroyed() ? null : new NetCallbackSession(scope, callback);
    }

    @Override
    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12671).isSupported) {
            return;
        }
        scope.destroy();
    }

    @Override
    public final boolean isDestroyed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12672);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return scope.isDestroyed();
    }
}
