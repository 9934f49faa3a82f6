/*
 * Stand-in for the in-house React Native container SDK (not served): outcome of a bundle preload.
 */
package com.bytedance.react;

public interface PreLoadListener {
    void onSuccess();

    void onError(Exception e);
}
