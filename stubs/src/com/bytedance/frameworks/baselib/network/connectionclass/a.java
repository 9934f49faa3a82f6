// Stand-in for the in-house network base library (not served): connectionclass.a = the bandwidth
// estimate for CDN downloads (a.a() = the shared instance). Only the TTNet api client feeds samples,
// and not into this one, so c() stays -1 unless someone adds samples.
package com.bytedance.frameworks.baselib.network.connectionclass;

public final class a extends c {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }
}
