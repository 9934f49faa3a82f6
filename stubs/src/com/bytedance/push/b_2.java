/*
 * Stand-in for the in-house push SDK (not served): the push service. It never connects and no
 * push ever arrives. a(c_2) keeps the configuration (and makes the application reachable through
 * com.ss.android.message.CommentTeacherDialog); a(Map, boolean) records the device ids that go
 * into PushConfiguration's request params; a(int, PushBody) hands a tapped notification to the
 * configured handler.
 */
package com.bytedance.push;

import com.ss.android.message.CommentTeacherDialog;

import java.util.Map;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private volatile c_2 configuration;
    private volatile boolean started;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(c_2 config) {
        configuration = config;
        if (config != null) {
            CommentTeacherDialog.setApplication(config.application);
            PushConfiguration.getInstance().setAppInfo(config.appInfo);
        }
    }

    public void a(Map<String, String> deviceParams, boolean start) {
        PushConfiguration.getInstance().setDeviceParams(deviceParams);
        started = start;
    }

    /**
     * A notification of the given message tapped. No push ever arrives here, so only a test's own
     * call gets this far; the message goes to the configured notification handler, as the real
     * service does on a tap. Without a configured handler nothing happens.
     */
    public void a(int pushFrom, PushBody body) {
        c_2 config = configuration;
        if (config != null && config.notificationHandler != null) {
            config.notificationHandler.a(config.application, pushFrom, body);
        }
    }
}
