/*
 * Stand-in for the in-house JS bridge SDK (not served): the dispatcher behind e.b, i, js.b_2,
 * js.JsBridge and js.spec.JsbridgeEventHelper.
 *
 * Protocol between a page and the app (namespace from the config, default "nativeapp"):
 *  - page to app: window.<namespace>.call(JSON.stringify(message)) on an attached WebView, or a
 *    navigation to <namespace>://dispatch_message/?message=<URL-encoded JSON message>, where
 *    message = {"func": "app.toast", "params": {...}, "__callback_id": "cb1"}.
 *  - app to page: window.JSBridge._handleMessageFromApp(message) with
 *    {"__msg_type": "callback", "__callback_id": "cb1", "__params": {"code", "msg", "data"}} for an
 *    answer, or {"__msg_type": "event", "__event_id": "view.onPageVisible", "__params": {...}}.
 * The method is looked up by name among the modules registered for that WebView, then the global
 * ones; its @BridgeParam / a.d parameters are filled from params by key ("__all_params__" = the
 * whole object), its @BridgeContext / a.b parameter gets the call context. A returned
 * BridgeResult is sent at once; methods returning nothing answer later through the context.
 */
package com.bytedance.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BridgeDispatcher {
    private static final String TAG = "JsBridge";
    public static final String ALL_PARAMS = "__all_params__";

    private static volatile b_2 config = b_2.a().a();
    private static volatile List<String> trustedNamespaces = Collections.emptyList();
    private static final List<Object> GLOBAL_MODULES = new CopyOnWriteArrayList<>();
    private static final Map<WebView, List<Object>> VIEW_MODULES = new WeakHashMap<>();
    private static Handler mainHandler;

    private BridgeDispatcher() {
    }

    public static void setConfig(b_2 newConfig) {
        if (newConfig != null) {
            config = newConfig;
        }
    }

    public static String getNamespace() {
        return config.namespace;
    }

    static void setTrustedNamespaces(List<String> namespaces) {
        trustedNamespaces = namespaces == null ? Collections.<String>emptyList() : new ArrayList<>(namespaces);
    }

    public static void registerGlobal(Object module) {
        if (module != null && !GLOBAL_MODULES.contains(module)) {
            GLOBAL_MODULES.add(module);
        }
    }

    public static void unregisterGlobal(Object module) {
        GLOBAL_MODULES.remove(module);
    }

    public static void register(Object module, WebView view) {
        if (module == null || view == null) {
            return;
        }
        synchronized (VIEW_MODULES) {
            List<Object> modules = VIEW_MODULES.get(view);
            if (modules == null) {
                modules = new CopyOnWriteArrayList<>();
                VIEW_MODULES.put(view, modules);
            }
            if (!modules.contains(module)) {
                modules.add(module);
            }
        }
    }

    public static void unregister(Object module, WebView view) {
        if (view == null) {
            return;
        }
        synchronized (VIEW_MODULES) {
            List<Object> modules = VIEW_MODULES.get(view);
            if (modules != null) {
                modules.remove(module);
            }
        }
    }

    /** Lets the page reach the app through window.<namespace>.call(message). */
    public static void attach(WebView view) {
        if (view != null) {
            view.addJavascriptInterface(new PageInterface(view), config.namespace);
        }
    }

    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(config.namespace + "://");
    }

    public static void handleUrl(WebView view, String url) {
        if (!isBridgeUrl(url)) {
            return;
        }
        String message = Uri.parse(url).getQueryParameter("message");
        if (message != null) {
            handleMessage(view, message);
        }
    }

    /** Handles one message from the page on the calling thread. */
    public static void handleMessage(WebView view, String message) {
        String callbackId = null;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.optString("__callback_id", null);
            call(view, json.optString("func"), json.optJSONObject("params"), callbackId);
        } catch (JSONException e) {
            new CallContext(view, callbackId).callback(BridgeResult.b.d("bad message: " + e.getMessage(), new JSONObject()));
        }
    }

    /**
     * Calls the method named func with params for the page in view. Returns the result that was
     * sent at once, or null when the method answers later.
     */
    public static BridgeResult call(WebView view, String func, JSONObject params, String callbackId) {
        CallContext context = new CallContext(view, callbackId);
        BridgeResult result = invoke(view, func, params == null ? new JSONObject() : params, context);
        if (result != null) {
            context.callback(result);
        }
        return result;
    }

    private static BridgeResult invoke(WebView view, String func, JSONObject params, CallContext context) {
        Object target = null;
        Method method = null;
        for (Object module : modulesFor(view)) {
            method = findMethod(module.getClass(), func);
            if (method != null) {
                target = module;
                break;
            }
        }
        if (method == null) {
            log("method not found: " + func);
            return BridgeResult.b.b("method not found: " + func, new JSONObject());
        }
        if (!mayCall(func, privilegeOf(method))) {
            return BridgeResult.b.c("no privilege: " + func, new JSONObject());
        }
        try {
            Object[] args = arguments(method, params, context);
            method.setAccessible(true);
            Object returned = method.invoke(target, args);
            log("called " + func + " with " + params);
            return returned instanceof BridgeResult ? (BridgeResult) returned : null;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            Log.w(TAG, "bridge method " + func + " failed", cause);
            return BridgeResult.b.a(String.valueOf(cause.getMessage()), new JSONObject());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return BridgeResult.b.d(String.valueOf(e.getMessage()), new JSONObject());
        }
    }

    private static List<Object> modulesFor(WebView view) {
        List<Object> all = new ArrayList<>();
        synchronized (VIEW_MODULES) {
            List<Object> own = view == null ? null : VIEW_MODULES.get(view);
            if (own != null) {
                all.addAll(own);
            }
        }
        all.addAll(GLOBAL_MODULES);
        return all;
    }

    private static Method findMethod(Class<?> type, String func) {
        for (Method m : type.getMethods()) {
            BridgeMethod readable = m.getAnnotation(BridgeMethod.class);
            if (readable != null && readable.value().equals(func)) {
                return m;
            }
            com.bytedance.sdk.bridge.a.c shortForm = m.getAnnotation(com.bytedance.sdk.bridge.a.c.class);
            if (shortForm != null && shortForm.a().equals(func)) {
                return m;
            }
        }
        return null;
    }

    private static String privilegeOf(Method m) {
        BridgeMethod readable = m.getAnnotation(BridgeMethod.class);
        if (readable != null) {
            return readable.privilege();
        }
        return m.getAnnotation(com.bytedance.sdk.bridge.a.c.class).b();
    }

    private static boolean mayCall(String func, String privilege) {
        if (!config.checkPrivilege || "public".equals(privilege)) {
            return true;
        }
        int dot = func.indexOf('.');
        return dot > 0 && trustedNamespaces.contains(func.substring(0, dot));
    }

    private static Object[] arguments(Method method, JSONObject params, d context) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String key = null;
            boolean isContext = false;
            for (Annotation a : annotations[i]) {
                if (a instanceof BridgeContext || a instanceof com.bytedance.sdk.bridge.a.b) {
                    isContext = true;
                } else if (a instanceof BridgeParam) {
                    key = ((BridgeParam) a).value();
                } else if (a instanceof com.bytedance.sdk.bridge.a.d) {
                    key = ((com.bytedance.sdk.bridge.a.d) a).a();
                }
            }
            if (isContext) {
                args[i] = context;
            } else if (ALL_PARAMS.equals(key)) {
                args[i] = params;
            } else {
                args[i] = value(types[i], key == null ? null : params.opt(key));
            }
        }
        return args;
    }

    /** Converts one JSON value to the parameter type; a missing value gives 0, false, "" or {}. */
    private static Object value(Class<?> type, Object raw) {
        if (raw == JSONObject.NULL) {
            raw = null;
        }
        if (type == String.class) {
            return raw == null ? "" : String.valueOf(raw);
        }
        if (type == int.class || type == Integer.class) {
            return (int) number(raw);
        }
        if (type == long.class || type == Long.class) {
            return (long) number(raw);
        }
        if (type == double.class || type == Double.class) {
            return number(raw);
        }
        if (type == float.class || type == Float.class) {
            return (float) number(raw);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof String && !((String) raw).matches("-?[0-9.]+")) {
                return Boolean.parseBoolean((String) raw);
            }
            return number(raw) != 0;
        }
        if (type == JSONObject.class) {
            if (raw instanceof JSONObject) {
                return raw;
            }
            try {
                return raw instanceof String ? new JSONObject((String) raw) : new JSONObject();
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        if (type == JSONArray.class) {
            if (raw instanceof JSONArray) {
                return raw;
            }
            try {
                return raw instanceof String ? new JSONArray((String) raw) : new JSONArray();
            } catch (JSONException e) {
                return new JSONArray();
            }
        }
        return type.isInstance(raw) ? raw : null;
    }

    private static double number(Object raw) {
        if (raw instanceof Number) {
            return ((Number) raw).doubleValue();
        }
        if (raw instanceof Boolean) {
            return (Boolean) raw ? 1 : 0;
        }
        if (raw instanceof String) {
            try {
                return Double.parseDouble(((String) raw).trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /** Sends an event to the page, e.g. "view.onPageVisible". */
    public static void sendEvent(WebView view, String event, JSONObject params) {
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "event");
            message.put("__event_id", event);
            message.put("__params", params == null ? new JSONObject() : params);
        } catch (JSONException ignored) {
            // plain values
        }
        sendToPage(view, message);
    }

    static void sendToPage(final WebView view, JSONObject message) {
        if (view == null) {
            return;
        }
        final String script = "javascript:window.JSBridge&&window.JSBridge._handleMessageFromApp(" + message + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (BridgeDispatcher.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private static void log(String msg) {
        if (config.debug) {
            Log.d(TAG, msg);
        }
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The object window.<namespace> in the page; messages are handled on the main thread. */
    public static final class PageInterface {
        private final WeakReference<WebView> view;

        PageInterface(WebView view) {
            this.view = new WeakReference<>(view);
        }

        @JavascriptInterface
        public void call(final String message) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    WebView v = view.get();
                    if (v != null) {
                        handleMessage(v, message);
                    }
                }
            });
        }
    }

    /** The context of one call: the page's activity and the way back to the page. */
    static final class CallContext implements d {
        private final WeakReference<WebView> view;
        private final String callbackId;

        CallContext(WebView view, String callbackId) {
            this.view = new WeakReference<>(view);
            this.callbackId = callbackId;
        }

        @Override
        public Activity getActivity() {
            WebView v = view.get();
            return v == null ? null : activityOf(v.getContext());
        }

        @Override
        public Activity d() {
            return getActivity();
        }

        @Override
        public void callback(BridgeResult result) {
            if (result == null) {
                return;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("__msg_type", "callback");
                message.put("__callback_id", callbackId == null ? JSONObject.NULL : callbackId);
                message.put("__params", result.toJSON());
            } catch (JSONException ignored) {
                // plain values
            }
            log("answer " + message);
            sendToPage(view.get(), message);
        }

        @Override
        public void a(BridgeResult result) {
            callback(result);
        }
    }
}
