/*
 * Stand-in for the in-house push SDK (not served): holder of the application the push service
 * was configured with (set by com.bytedance.push.b_2); null before that.
 */
package com.ss.android.message;

import android.app.Application;

public final class CommentTeacherDialog {
    private static volatile Application application;

    private CommentTeacherDialog() {
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
