/*
 * Stand-in for the in-house page router SDK (not served): builds one route: extras (a(key,
 * value) and its readable synonyms), animation, then open() (a(), navigate()) or buildIntent().
 * See {@link h} for how a route is resolved.
 */
package com.bytedance.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * In this stub, the route collects extras into one Intent and an optional transition. open() lets
 * the first registered interceptor that claims the route consume it; otherwise it starts the
 * activity that h.resolve finds, adding FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. buildIntent copies the extras, adds query parameters not already set as string extras,
 * and marks the intent as parsed.
 */
public class g {
    private final Context context;
    private final String url;
    private final Intent intent = new Intent();
    private int enterAnim = -1;
    private int exitAnim = -1;

    g(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Adds an extra; the value's runtime type picks the Intent extra kind. */
    public g a(String key, Object value) {
        putExtra(intent, key, value);
        return this;
    }

    /** Adds all extras of the bundle. */
    public g a(Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    /** Adds all extras of the intent. */
    public g a(Intent source) {
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        return this;
    }

    public g withParam(String key, Object value) {
        return a(key, value);
    }

    public g withString(String key, Object value) {
        return a(key, value);
    }

    public g withInt(String key, Object value) {
        return a(key, value);
    }

    public g withBoolean(String key, Object value) {
        return a(key, value);
    }

    public g withSerializable(String key, Object value) {
        return a(key, value);
    }

    public g withExtra(String key, Object value) {
        return a(key, value);
    }

    public g with(String key, Object value) {
        return a(key, value);
    }

    public g put(String key, Object value) {
        return a(key, value);
    }

    public g putExtra(String key, Object value) {
        return a(key, value);
    }

    public g addParam(String key, Object value) {
        return a(key, value);
    }

    public g addExtra(String key, Object value) {
        return a(key, value);
    }

    public g param(String key, Object value) {
        return a(key, value);
    }

    public g withBundle(Bundle extras) {
        return a(extras);
    }

    /** Transition played when an activity is started from an Activity context. */
    public g withAnimation(int enter, int exit) {
        this.enterAnim = enter;
        this.exitAnim = exit;
        return this;
    }

    /** Opens the route. */
    public void a() {
        open();
    }

    public void navigate() {
        open();
    }

    /**
     * Runs the interceptors, then starts the route's activity. Does nothing when no interceptor
     * takes the route and no activity matches it.
     */
    public void open() {
        if (context == null || url == null) {
            return;
        }
        b_2 route = new b_2(url, intent);
        for (com.bytedance.router.b.a interceptor : h.interceptors()) {
            if (interceptor.a(route) && interceptor.a(context, route)) {
                h.debug("intercepted " + url);
                return;
            }
        }
        Intent start = buildIntent();
        if (start == null) {
            h.debug("no page for " + url);
            return;
        }
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
        if (context instanceof Activity && enterAnim != -1 && exitAnim != -1) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** The intent that would open the route, or null when no activity matches it. */
    public Intent buildIntent() {
        if (context == null || url == null) {
            return null;
        }
        ComponentName target = h.resolve(context, url);
        if (target == null) {
            return null;
        }
        Intent start = new Intent(intent);
        start.setComponent(target);
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if (!start.hasExtra(name)) {
                    start.putExtra(name, uri.getQueryParameter(name));
                }
            }
        }
        start.putExtra(h.EXTRA_PARSED, true);
        return start;
    }

    static void putExtra(Intent intent, String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            intent.putExtra(key, (String) null);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (Short) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (Byte) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (Character) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof String[]) {
            intent.putExtra(key, (String[]) value);
        } else if (value instanceof int[]) {
            intent.putExtra(key, (int[]) value);
        } else if (value instanceof long[]) {
            intent.putExtra(key, (long[]) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
