/*
 * Binds a b_2 call to a scope: bind() stores the call and registers this session with the scope,
 * and teardown, whether started by the scope or by the session itself, runs onDestroy(), which
 * releases the stored call.
 */
package com.ss.android.ex.base.destructible;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DestructibleCall extends BaseDestructible implements CallSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DestructibleScope scope;

    private volatile b_2 call;

    DestructibleCall(DestructibleScope scope) {
        this.scope = scope;
    }

    @Override
    public final void bind(b_2 call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 12661).isSupported) {
            return;
        }
        // Once the scope is destroyed, bind() neither stores the call nor registers, so the scope
        // will never destroy this session; a null call is still registered.
        if (scope.isDestroyed()) {
            return;
        }
        if (call != null) {
            if (!call.b()) {
                call.a(this);
            }
            this.call = call;
        }
        scope.register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12662).isSupported) {
            return;
        }
        // The volatile field is read once into a local and cleared, so the checks and call.e() use
        // one value and the field no longer holds the call.
        b_2 call = this.call;
        this.call = null;
        if (call != null && !call.f()) {
            call.e();
        }
    }

}
