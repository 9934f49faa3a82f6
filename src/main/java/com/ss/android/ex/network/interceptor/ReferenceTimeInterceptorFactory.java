/*
 * Supplies an interceptor that passes each chain to ttnet's c and wraps what comes back in
 * ReferenceTimeInterceptor, so that result gains the reference-time header. The factory's a()
 * builds a new DelegatingInterceptor on every call.
 */
package com.ss.android.ex.network.interceptor;

import com.bytedance.retrofit2.a.e;
import com.bytedance.ttnet.c.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

public final class ReferenceTimeInterceptorFactory implements com.bytedance.retrofit2.a.a.a_2 {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public com.bytedance.retrofit2.a.a a() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25337);
        if (result.isSupported) {
            return (com.bytedance.retrofit2.a.a) result.result;
        }
        return new DelegatingInterceptor();
    }

    private static class DelegatingInterceptor implements com.bytedance.retrofit2.a.a {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Each DelegatingInterceptor creates its own c when it is constructed.
         */
        private final com.bytedance.retrofit2.a.a delegate = new c();

        @Override
        public e a(com.bytedance.retrofit2.a.c chain) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, quickRedirect, false, 25338);
            if (result.isSupported) {
                return (e) result.result;
            }
            e localResp = this.delegate.a(chain);
            // A null from c is returned unwrapped, since ReferenceTimeInterceptor would call a()
            // on a null delegate and throw.
            return localResp == null ? null : new ReferenceTimeInterceptor(localResp);
        }
    }
}
