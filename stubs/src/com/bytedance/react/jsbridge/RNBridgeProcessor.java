/*
 * Stand-in for the in-house React Native container SDK (not served): the JS bridge of one React
 * view; it keeps the view's bridge callback.
 */
package com.bytedance.react.jsbridge;

public class RNBridgeProcessor {
    private IRNBridgeCallback callback;

    public void setRnBridgeCallback(IRNBridgeCallback callback) {
        this.callback = callback;
    }
}
