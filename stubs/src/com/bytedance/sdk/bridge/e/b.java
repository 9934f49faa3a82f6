/*
 * Stand-in for the in-house JS bridge SDK (not served): the bridge manager. a(config) applies the
 * settings built by b_2; a(module) registers a module whose annotated methods every attached
 * WebView can call.
 */
package com.bytedance.sdk.bridge.e;

import com.bytedance.sdk.bridge.BridgeDispatcher;
import com.bytedance.sdk.bridge.b_2;

public final class b {
    private b() {
    }

    public static void a(b_2 config) {
        BridgeDispatcher.setConfig(config);
    }

    public static void a(Object module) {
        BridgeDispatcher.registerGlobal(module);
    }
}
