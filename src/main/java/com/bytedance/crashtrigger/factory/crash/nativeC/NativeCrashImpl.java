package com.bytedance.crashtrigger.factory.crash.nativeC;

/**
 * JNI entry points of the native "break" library (loaded by TriggerDialog). Each one crashes in
 * native code: on the calling thread (M) or on a native thread (T), through a bad memory access
 * (Map) or a bad register value (Register).
 */
public class NativeCrashImpl {

    public static native void NativeCrashMapM();

    public static native void NativeCrashMapT();

    public static native void NativeCrashRegisterM();

    public static native void NativeCrashRegisterT();
}
