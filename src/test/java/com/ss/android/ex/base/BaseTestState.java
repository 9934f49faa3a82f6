package com.ss.android.ex.base;

import com.ss.android.ex.base.legacy.newmedia.MediaAppData;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.parent.ProcessState;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test in one JVM while the app keeps its
 * one-per-process data in statics: clears what the next application start would refuse to set
 * again (the same as the start tests do).
 */
final class BaseTestState {
    private BaseTestState() {
    }

    static void reset() throws Exception {
        clear(MediaAppData.class, "instance");
        clear(DataCache.class, "instance");
        // it keeps the first application it was given, whose preferences the session store would load
        clear(AppInfo.class, "instance");
        ProcessState.failOnScreenFault();
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
