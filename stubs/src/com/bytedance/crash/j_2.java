/*
 * Stand-in for the in-house crash SDK (not served): crash reporter entry. The stand-in installs
 * no handler and uploads nothing; it keeps the init arguments and the registered listeners.
 * b() returns the shared config, whose a(boolean) flag is only stored.
 */
package com.bytedance.crash;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class j_2 {
    private static final Config CONFIG = new Config();
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static volatile f_2 params;

    private j_2() {
    }

    public static Config b() {
        return CONFIG;
    }

    public static void a(Context appContext, f_2 commonParams, boolean javaCrash, boolean launchCrash,
                         boolean nativeCrash, boolean anr) {
        context = appContext != null ? appContext.getApplicationContext() : null;
        params = commonParams;
    }

    public static void a(g_2 listener, CrashType type) {
        if (listener != null && type != null) {
            LISTENERS.add(new Listener(listener, type));
        }
    }

    public static final class Config {
        private volatile boolean flag;

        Config() {
        }

        public void a(boolean value) {
            flag = value;
        }
    }

    private static final class Listener {
        final g_2 listener;
        final CrashType type;

        Listener(g_2 listener, CrashType type) {
            this.listener = listener;
            this.type = type;
        }
    }
}
