// Stand-in for the in-house RPC SDK's TTNet transport (not served): the readable way to add a
// network interceptor to RPC requests (the same registry as ttnet.b).
package com.bytedance.rpc.ttnet;

public final class TTNetRpcConfig {
    private TTNetRpcConfig() {
    }

    public static void addInterceptor(com.bytedance.retrofit2.c.a interceptor) {
        b.a(interceptor);
    }

    public static void removeInterceptor(com.bytedance.retrofit2.c.a interceptor) {
        b.b(interceptor);
    }
}
