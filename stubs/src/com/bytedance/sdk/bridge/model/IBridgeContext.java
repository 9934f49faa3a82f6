/*
 * Stand-in for the in-house JS bridge SDK (not served): what a bridge method gets to know about its
 * call: the page's activity, and callback() to answer the page.
 */
package com.bytedance.sdk.bridge.model;

import android.app.Activity;

public interface IBridgeContext {
    Activity getActivity();

    void callback(BridgeResult result);
}
