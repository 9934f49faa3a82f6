/*
 * Stand-in for the in-house APM SDK (not served): the APM entry point. a(Context, b) takes the
 * init config and starts tracking activities through ActivityLifeObserver; a(d) takes the start
 * config. Nothing is ever uploaded.
 */
package com.bytedance.apm;

import android.app.Application;
import android.content.Context;

import com.bytedance.apm.config.b;
import com.bytedance.apm.config.d;
import com.bytedance.apm.core.ActivityLifeObserver;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private volatile b initConfig;
    private volatile d startConfig;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, b config) {
        initConfig = config;
        Context app = context != null ? context.getApplicationContext() : null;
        if (app instanceof Application) {
            ActivityLifeObserver.getInstance().init((Application) app);
        }
    }

    public void a(d config) {
        startConfig = config;
    }
}
