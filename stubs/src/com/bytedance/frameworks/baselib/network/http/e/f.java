// Stand-in for the in-house network base library (not served): e.f = the monitor hook the app hands
// to TTNetInit.tryInitTTNet (the app's session tracker implements it). No members are called.
package com.bytedance.frameworks.baselib.network.http.e;

public interface f {
}
