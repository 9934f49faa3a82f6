/*
 * Stand-in for the in-house React Native container SDK (not served): what the JS bridge asks a
 * React view about its bundle.
 */
package com.bytedance.react.jsbridge;

public interface IRNBridgeCallback {
    void onLoadFinished();

    long getBundleStartTime();

    String getBundleName();

    String getModuleName();

    long getBundleSize();
}
