/*
 * Stand-in for the in-house page router SDK (not served): a route interceptor. a(route) says
 * whether it wants the route; if so a(context, route) handles it and returns true to stop the
 * normal opening.
 */
package com.bytedance.router.b;

import android.content.Context;

import com.bytedance.router.b_2;

public interface a {
    boolean a(Context context, b_2 route);

    boolean a(b_2 route);
}
