// Stand-in for the TTNet SDK's Cronet app-info registry (not served): c.a() = the shared instance;
// a(adapter) keeps the app-info adapter. No Cronet engine runs here, so nothing reads it.
package org.chromium;

public final class c {
    private static final c INSTANCE = new c();
    private volatile com.bytedance.ttnet.a.a adapter;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(com.bytedance.ttnet.a.a appInfoAdapter) {
        adapter = appInfoAdapter;
    }
}
