package com.ss.android.ex.parent;

import android.content.pm.ApplicationInfo;

import com.ss.android.ex.base.legacy.newmedia.MediaAppData;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.framework.storage.DataCache;
import com.ss.android.ex.passport.UserSessionStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric creates a new application for every test inside one JVM, while the app keeps its
 * one-per-process data in statics: clear what the next application start would refuse to set again.
 */
public final class ProcessState {
    private ProcessState() {
    }

    public static void reset() throws Exception {
        clear(MediaAppData.class, "instance");
        clear(DataCache.class, "instance");
        clear(UserSessionStore.class, "instance");
        AppEnvironment.getInstance().setTabIndex(-1);
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Robolectric's application has no native library folder, which Fresco's loader reads. */
    public static void giveNativeLibraryDir() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = RuntimeEnvironment.getApplication().getDir("lib", 0).getPath();
        }
    }
}
