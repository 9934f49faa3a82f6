/*
 * Stand-in for the in-house React Native container SDK (not served): told when a React view's
 * bundle cannot be loaded; url is the page to fall back to.
 */
package com.bytedance.react.api;

public interface BundleLoadErrorCallback {
    void onError(Exception e, String url);
}
