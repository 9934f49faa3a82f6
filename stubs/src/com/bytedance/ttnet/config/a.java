// Stand-in for the in-house TTNet SDK (not served): config.a = the TTNet config holder (a(context) =
// the shared instance). The OkHttp-backed stand-in has no remote config: it records what the app
// reports (foreground activity, urls that failed over https) and says Cronet is off.
package com.bytedance.ttnet.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private static volatile a instance;
    private final List<String> failedUrls = new ArrayList<String>();
    private volatile boolean activityInFront;

    private a() {
    }

    public static a a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    /** The app reports whether an activity is in front. */
    public void a(boolean activity) {
        activityInFront = activity;
    }

    /** Whether the Cronet engine is in use: never, requests go through OkHttp. */
    public boolean g() {
        return false;
    }

    /** The app reports the plain-http twin of a url that failed over https; recorded (last 20). */
    public void j(String url) {
        synchronized (failedUrls) {
            failedUrls.add(url);
            if (failedUrls.size() > 20) {
                failedUrls.remove(0);
            }
        }
    }
}
