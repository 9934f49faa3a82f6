/*
 * Stand-in for the in-house crash SDK (not served): supplier of the values attached to crash
 * reports — a() common params, b() device id, c() user id, d() session id, e() plugin versions,
 * f() patch info. getCommonParams() is the name subclasses extend; it defaults to a().
 */
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface f_2 {
    Map<String, Object> a();

    String b();

    long c();

    String d();

    Map<String, Integer> e();

    List<String> f();

    default Map<String, Object> getCommonParams() {
        return a();
    }
}
