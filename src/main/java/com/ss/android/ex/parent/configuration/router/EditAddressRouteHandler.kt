/*
 * Claims only the exact "//mine/address" route. When the intent's edite_address extra is true, it
 * opens "//mine/edit_address" with routeIntent.h() passed along.
 */
package com.ss.android.ex.parent.configuration.router

import android.content.Context
import com.bytedance.router.b_2
import com.ss.android.ex.base.moduleapis.PageRouter

class EditAddressRouteHandler : com.bytedance.router.b.a {
    override fun a(context: Context?, routeIntent: b_2?): Boolean {
        // A null intent or a missing extra gives false, so the route is not handled here.
        return if (routeIntent?.h()
                ?.getBooleanExtra("edite_address", false) == true
        ) {
            PageRouter.buildRoute(context, "//mine/edit_address")
                .a(routeIntent?.h())
                .a()
            true
        } else {
            false
        }
    }

    override fun a(routeIntent: b_2?): Boolean {
        // For a null intent, ?. yields null and toString gives "null", so the check is false.
        return routeIntent?.b().toString() == "//mine/address"
    }
}
