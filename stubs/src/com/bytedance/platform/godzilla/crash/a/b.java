/*
 * Stand-in for the in-house stability SDK (not served): one of the framework crash-fix plugins.
 * It fixes nothing; see Plugin.
 */
package com.bytedance.platform.godzilla.crash.a;

import com.bytedance.platform.godzilla.plugin.Plugin;

public class b extends Plugin {
    public b() {
    }
}
