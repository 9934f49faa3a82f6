// Stand-in for the in-house RPC SDK's TTNet transport (not served): ttnet.b = the registry of the
// network interceptors (Retrofit-fork c.a) every RPC request passes through; a = add, b = remove.
package com.bytedance.rpc.ttnet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b {
    static final List<com.bytedance.retrofit2.c.a> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private b() {
    }

    public static void a(com.bytedance.retrofit2.c.a interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static void b(com.bytedance.retrofit2.c.a interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    /** The interceptors in the order they were added. */
    public static List<com.bytedance.retrofit2.c.a> a() {
        return INTERCEPTORS;
    }
}
