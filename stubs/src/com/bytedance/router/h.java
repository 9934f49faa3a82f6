/*
 * Stand-in for the in-house page router SDK (not served). A route is a url like
 * "//mine/address?x=1" (or "<scheme>://mine/address", or http(s) handled by an interceptor).
 * Opening one runs the registered interceptors, then starts the activity registered for its
 * "//host/path" with registerRoute(), else the activity of this app whose intent-filter matches
 * "<scheme>://host/path" (ACTION_VIEW). Query parameters become string extras.
 */
package com.bytedance.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class h {
    private static final String TAG = "SmartRouter";
    static final String EXTRA_PARSED = "smart_router_parsed";

    private static final Map<String, Class<? extends Activity>> ROUTES = new ConcurrentHashMap<>();
    private static final List<com.bytedance.router.b.a> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile String sScheme = "";
    private static volatile Context sContext;
    private static volatile boolean sDebug;

    protected h() {
    }

    /** Scheme used for intent-filter routes, e.g. "app" for "app://mine/address". */
    public static void a(String scheme) {
        sScheme = scheme == null ? "" : scheme;
    }

    public static void a(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void a(boolean debug) {
        sDebug = debug;
    }

    public static void a(com.bytedance.router.b.a interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** Maps a route ("//host/path") to the activity it opens. */
    public static void registerRoute(String route, Class<? extends Activity> activity) {
        String key = routeOf(route);
        if (key != null && activity != null) {
            ROUTES.put(key, activity);
        }
    }

    /** Starts building the route to open. */
    public static g a(Context context, String url) {
        return new g(context != null ? context : sContext, url);
    }

    /** Whether the intent's query parameters were already copied into its extras. */
    public static boolean b(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_PARSED, false);
    }

    /** A copy of the intent with its data url's query parameters added as string extras. */
    public static Intent a(Intent intent) {
        if (intent == null) {
            return null;
        }
        Intent copy = new Intent(intent);
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (!copy.hasExtra(name)) {
                    copy.putExtra(name, data.getQueryParameter(name));
                }
            }
        }
        copy.putExtra(EXTRA_PARSED, true);
        return copy;
    }

    /** "//host/path" of a url, without scheme or query. */
    static String routeOf(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        int slashes = s.indexOf("//");
        if (slashes > 0) {
            s = s.substring(slashes);
        }
        return s;
    }

    static List<com.bytedance.router.b.a> interceptors() {
        return INTERCEPTORS;
    }

    /** The activity to start for the route, or null when none matches. */
    static ComponentName resolve(Context context, String url) {
        String route = routeOf(url);
        Class<? extends Activity> cls = route == null ? null : ROUTES.get(route);
        if (cls != null) {
            return new ComponentName(context, cls);
        }
        if (route == null || !route.startsWith("//")) {
            return null;
        }
        String scheme = sScheme;
        if (scheme.isEmpty()) {
            return null;
        }
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":" + route));
        probe.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(probe, 0);
        if (list == null || list.isEmpty() || list.get(0).activityInfo == null) {
            return null;
        }
        return new ComponentName(list.get(0).activityInfo.packageName, list.get(0).activityInfo.name);
    }

    static void debug(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
