/*
 * Stand-in for the in-house push SDK (not served): push service configuration, built with
 * c_2.a(application, appInfo, host) and the builder's setters; a() builds it.
 */
package com.bytedance.push;

import android.app.Application;

import com.bytedance.push.d.e;
import com.bytedance.push.d.r;

public final class c_2 {
    public final Application application;
    public final a_2 appInfo;
    public final String host;
    public final boolean debug;
    public final boolean autoStart;
    public final String process;
    public final boolean mainProcess;
    public final r notificationHandler;
    public final e eventSender;
    public final com.ss.android.newmedia.redbadge.f redBadge;

    c_2(Builder builder) {
        application = builder.application;
        appInfo = builder.appInfo;
        host = builder.host;
        debug = builder.debug;
        autoStart = builder.autoStart;
        process = builder.process;
        mainProcess = builder.mainProcess;
        notificationHandler = builder.notificationHandler;
        eventSender = builder.eventSender;
        redBadge = builder.redBadge;
    }

    public static Builder a(Application application, a_2 appInfo, String host) {
        return new Builder(application, appInfo, host);
    }

    public static final class Builder {
        final Application application;
        final a_2 appInfo;
        final String host;
        boolean debug;
        boolean autoStart;
        String process;
        boolean mainProcess = true;
        r notificationHandler;
        e eventSender;
        com.ss.android.newmedia.redbadge.f redBadge;

        Builder(Application application, a_2 appInfo, String host) {
            this.application = application;
            this.appInfo = appInfo;
            this.host = host;
        }

        /** Debug flag. */
        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder b(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        /** Name of the process the push service runs in. */
        public Builder a(String process) {
            this.process = process;
            return this;
        }

        public Builder a(r handler) {
            this.notificationHandler = handler;
            return this;
        }

        public Builder a(e sender) {
            this.eventSender = sender;
            return this;
        }

        public Builder a(com.ss.android.newmedia.redbadge.f redBadge) {
            this.redBadge = redBadge;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
