/*
 * Stand-in for the in-house JS bridge SDK (not served): the short-named twin of IBridgeContext
 * (d() = activity, a(result) = answer the page). Every context handed to a method is both.
 */
package com.bytedance.sdk.bridge.model;

import android.app.Activity;

public interface d extends IBridgeContext {
    Activity d();

    void a(BridgeResult result);
}
