/*
 * Stand-in for React Native (not served in a form this build can run): receives errors of the
 * React instance, a failed bundle load among them.
 */
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
