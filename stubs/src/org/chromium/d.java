// Stand-in for the TTNet SDK's Cronet adapter registry (not served): d.a() = the shared instance;
// setAdapter keeps the app-info adapter. No Cronet engine runs here, so nothing reads it.
package org.chromium;

public final class d {
    private static final d INSTANCE = new d();
    private volatile com.bytedance.ttnet.a.a adapter;

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void setAdapter(com.bytedance.ttnet.a.a appInfoAdapter) {
        adapter = appInfoAdapter;
    }
}
