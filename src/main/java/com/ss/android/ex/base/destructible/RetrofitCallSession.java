/*
 * Wraps a caller's e so that the request outcome ends the session: each a(...) method forwards to
 * the wrapped e and then calls destroy(), and onDestroy() detaches the wrapped e before
 * DestructibleCall releases the bound call. Once bound, the session is registered in its scope, so
 * destroying the scope also tears it down.
 */
package com.ss.android.ex.base.destructible;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.w;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.DelegateProxy;

/**
 * 请求生命周期绑定回调
 */
public class RetrofitCallSession extends DestructibleCall implements CallSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final DelegateProxy<e> callbackHolder =
            new DelegateProxy<>(e.class);

    RetrofitCallSession(DestructibleScope scope, e e) {
        super(scope);
        callbackHolder.setDelegate(e);
    }

    @Override
    public final void a(b_2 call, w response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 12673).isSupported) {
            return;
        }
        callbackHolder.proxy.a(call, response);
        // Destroy follows delivery, so the wrapped e receives its result before it is detached.
        destroy();
    }

    @Override
    public final void a(b_2 call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 12674).isSupported) {
            return;
        }
        callbackHolder.proxy.a(call, throwable);
        destroy();
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12675).isSupported) {
            return;
        }
        callbackHolder.setDelegate(null);
        super.onDestroy();
    }
}
