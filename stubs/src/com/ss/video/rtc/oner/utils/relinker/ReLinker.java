// Stand-in for native library loading (the ReLinker loader the Oner engine carries): there are no
// native RTC libraries here - the Byte RTC SDK below is a pure-Java stand-in - so a load is recorded
// and nothing is loaded.
package com.ss.video.rtc.oner.utils.relinker;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReLinker {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    public static void loadLibrary(Context context, String library) {
        LOADED.add(library);
    }

    /** Whether a library was asked for. */
    public static boolean isLoaded(String library) {
        return LOADED.contains(library);
    }
}
