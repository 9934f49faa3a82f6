/*
 * Stand-in for the in-house monitor SDK (not served): callback told when a main-thread message
 * dispatch starts and ends. The base methods do nothing.
 */
package com.bytedance.monitor.collector;

public abstract class CollectorCallback {
    public abstract boolean isValid();

    public void onDispatchStart(String scene) {
    }

    public void onDispatchEnd(String scene) {
    }
}
