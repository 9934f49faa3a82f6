package com.ss.video.rtc.oner.nativeEngine;

/**
 * The Oner native engine's entry points (the network test).
 */
public class NativeFunctions {
    public static native long nativeCreateOnerEngine(NativeEngineEventHandler handler, int type);

    public static native void nativeDestroyOnerEngine(long engine);

    public static native void nativeStartNetworkTest(long engine, int userType);

    public static native void nativeStopNetworkTest(long engine);
}
