/*
 * Stand-in for the apkfuns JsBridge library (not served): exposes the @JSBridgeMethod methods of
 * the loaded modules to the page as window.<protocol>.<method>(...) (module methods of a named
 * module under window.<protocol>.<module>). The injected script turns each call into
 *     prompt("<protocol>:" + JSON.stringify({module, method, args}))
 * where a JS function argument is sent as {"__jb_callback": id}. The web view's prompt handler
 * hands that message to callJsPrompt(), which finds the method, converts the arguments (String,
 * numbers, boolean, JBMap, JBArray, JBCallback) and calls it. JBCallback.apply(values) runs
 * window.<protocol>.__callback(id, values...) in the page.
 */
package com.apkfuns.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.jsbridge.common.IPromptResult;
import com.apkfuns.jsbridge.common.IWebView;
import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsBridge {
    private static final String TAG = "JsBridge";
    private static final String CALLBACK_KEY = "__jb_callback";

    private final List<JsModule> modules = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IWebView webView;

    private JsBridge() {
    }

    @SafeVarargs
    public static JsBridge loadModule(Class<? extends JsModule>... moduleClasses) {
        JsBridge bridge = new JsBridge();
        if (moduleClasses != null) {
            for (Class<? extends JsModule> cls : moduleClasses) {
                try {
                    bridge.modules.add(cls.newInstance());
                } catch (Exception e) {
                    Log.e(TAG, "cannot create module " + cls, e);
                }
            }
        }
        return bridge;
    }

    private static String protocol() {
        return JsBridgeConfig.getSetting().getProtocol();
    }

    /** Binds the modules to the web view and defines the bridge object in its current page. */
    public void injectJs(IWebView target) {
        if (target == null) {
            return;
        }
        webView = target;
        Context context = target.getContext();
        for (JsModule module : modules) {
            module.mContext = context;
            module.mWebView = target;
        }
        target.loadUrl("javascript:" + buildScript());
    }

    String buildScript() {
        String p = protocol();
        StringBuilder sb = new StringBuilder();
        sb.append("(function(){if(window.").append(p).append(")return;var cbs={},n=0;");
        sb.append("function call(m,f,args){var a=[];for(var i=0;i<args.length;i++){var v=args[i];")
                .append("if(typeof v==='function'){var id='cb'+(++n);cbs[id]=v;a.push({").append(CALLBACK_KEY)
                .append(":id});}else{a.push(v===undefined?null:v);}}")
                .append("return prompt('").append(p).append(":'+JSON.stringify({module:m,method:f,args:a}));}");
        sb.append("var b={__callback:function(id){var f=cbs[id];if(f){f.apply(null,Array.prototype.slice.call(arguments,1));}}};");
        for (JsModule module : modules) {
            String name = module.getModuleName() == null ? "" : module.getModuleName();
            String holder = "b";
            if (!name.isEmpty()) {
                holder = "b['" + name + "']";
                sb.append(holder).append("=").append(holder).append("||{};");
            }
            for (Map.Entry<String, Method> e : methodsOf(module).entrySet()) {
                sb.append(holder).append("['").append(e.getKey()).append("']=function(){return call('")
                        .append(name).append("','").append(e.getKey()).append("',arguments);};");
            }
        }
        sb.append("window.").append(p).append("=b;})();");
        return sb.toString();
    }

    private static Map<String, Method> methodsOf(JsModule module) {
        Map<String, Method> out = new LinkedHashMap<>();
        for (Method m : module.getClass().getMethods()) {
            JSBridgeMethod ann = m.getAnnotation(JSBridgeMethod.class);
            if (ann != null) {
                out.put(TextUtils.isEmpty(ann.methodName()) ? m.getName() : ann.methodName(), m);
            }
        }
        return out;
    }

    /**
     * Handles a prompt() message. Returns false when it is not a bridge call; otherwise calls the
     * module method, confirms the prompt with the method's return value ("" for none) and returns
     * true.
     */
    public boolean callJsPrompt(String message, IPromptResult result) {
        String prefix = protocol() + ":";
        if (message == null || !message.startsWith(prefix)) {
            return false;
        }
        Object returned = null;
        try {
            JSONObject call = new JSONObject(message.substring(prefix.length()));
            String moduleName = call.optString("module", "");
            String methodName = call.optString("method", "");
            JSONArray args = call.optJSONArray("args");
            for (JsModule module : modules) {
                String name = module.getModuleName() == null ? "" : module.getModuleName();
                if (!name.equals(moduleName)) {
                    continue;
                }
                Method method = methodsOf(module).get(methodName);
                if (method == null) {
                    break;
                }
                returned = method.invoke(module, convert(method.getParameterTypes(), args));
                break;
            }
        } catch (Exception e) {
            Log.e(TAG, "bridge call failed: " + message, e);
        }
        if (result != null) {
            result.confirm(returned == null ? "" : String.valueOf(returned));
        }
        return true;
    }

    private Object[] convert(Class<?>[] types, JSONArray args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = args != null ? args.opt(i) : null;
            if (v == JSONObject.NULL) {
                v = null;
            }
            Class<?> t = types[i];
            if (t == JBCallback.class) {
                out[i] = v instanceof JSONObject && ((JSONObject) v).has(CALLBACK_KEY)
                        ? new PageCallback(((JSONObject) v).optString(CALLBACK_KEY)) : null;
            } else if (t == JBMap.class) {
                out[i] = v instanceof JSONObject ? new JBMap((JSONObject) v) : null;
            } else if (t == JBArray.class) {
                out[i] = v instanceof JSONArray ? new JBArray((JSONArray) v) : null;
            } else if (t == String.class) {
                out[i] = v == null ? null : String.valueOf(v);
            } else if (t == int.class || t == Integer.class) {
                out[i] = v instanceof Number ? ((Number) v).intValue() : (t == int.class ? 0 : null);
            } else if (t == long.class || t == Long.class) {
                out[i] = v instanceof Number ? ((Number) v).longValue() : (t == long.class ? 0L : null);
            } else if (t == double.class || t == Double.class) {
                out[i] = v instanceof Number ? ((Number) v).doubleValue() : (t == double.class ? 0d : null);
            } else if (t == boolean.class || t == Boolean.class) {
                out[i] = v instanceof Boolean ? v : (t == boolean.class ? Boolean.FALSE : null);
            } else {
                out[i] = v;
            }
        }
        return out;
    }

    private static String toJs(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof JBMap) {
            return ((JBMap) value).toJSONObject().toString();
        }
        if (value instanceof JBArray) {
            return ((JBArray) value).toJSONArray().toString();
        }
        return JSONObject.quote(String.valueOf(value));
    }

    private final class PageCallback implements JBCallback {
        private final String id;

        PageCallback(String id) {
            this.id = id;
        }

        @Override
        public void apply(Object... values) {
            StringBuilder sb = new StringBuilder("javascript:window.").append(protocol()).append("&&window.")
                    .append(protocol()).append(".__callback(").append(JSONObject.quote(id));
            if (values != null) {
                for (Object v : values) {
                    sb.append(',').append(toJs(v));
                }
            }
            sb.append(");");
            final String js = sb.toString();
            final IWebView target = webView;
            if (target == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                target.loadUrl(js);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.loadUrl(js);
                    }
                });
            }
        }
    }

    /** Forgets the web view; later callbacks are dropped. */
    public void release() {
        webView = null;
        for (JsModule module : modules) {
            module.mWebView = null;
        }
    }
}
