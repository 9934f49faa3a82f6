/*
 * Stand-in for the in-house TT video engine SDK (not served): the engine's log switch. It only
 * remembers whether logging was turned on.
 */
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {
    private static volatile int level;

    public static void turnOn(int flag, int level) {
        TTVideoEngineLog.level = flag != 0 ? level : 0;
    }

    public static boolean isOn() {
        return level != 0;
    }
}
