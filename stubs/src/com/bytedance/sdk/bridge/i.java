/*
 * Stand-in for the in-house JS bridge SDK (not served): privilege set-up. i.b.a(namespaces, cb, x)
 * records the method namespaces (the part before the first dot, e.g. "app") whose non-public
 * methods may be called when the config asks for privilege checks. The callback has nothing to
 * report here.
 */
package com.bytedance.sdk.bridge;

import java.util.List;

public final class i {
    public static final i b = new i();

    public interface a {
    }

    private i() {
    }

    public void a(List<String> namespaces, a callback, Object extra) {
        BridgeDispatcher.setTrustedNamespaces(namespaces);
    }
}
