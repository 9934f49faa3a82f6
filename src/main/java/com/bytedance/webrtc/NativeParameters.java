package com.bytedance.webrtc;

/**
 * Parameters handed to the native WebRTC engine: createNativeParameters() returns the native handle.
 */
public interface NativeParameters {
    long createNativeParameters();
}
