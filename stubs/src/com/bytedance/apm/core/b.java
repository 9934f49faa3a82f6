/*
 * Stand-in for the in-house APM SDK (not served): callback that supplies per-report values —
 * a() the common header map, b() the session id, c() the user id.
 */
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> a();

    String b();

    long c();
}
