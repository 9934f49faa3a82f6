/*
 * Holds one module's registration record and runs its one-time initialisation. init gets the
 * delegate, either as given or by constructing contextClassName reflectively, and attaches the
 * context and runs onCreate if needed. It then pushes the delegate's services into
 * AppServiceManager and its providers into AppProviderManager. ModuleManager creates these
 * records, shares state between them through copyTo, and calls init either at registration or on
 * the first isModuleReady query.
 */
package com.bytedance.module.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.module.container.provider.Provider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ModuleInfo {
    public static ChangeQuickRedirect redirect;

    public static final boolean DEBUG = Config.DEBUG;

    String moduleName;
    ModuleDelegate moduleContext;
    String contextClassName;

    /**
     * Becomes true only after both lists have been registered, and is reset to false when init
     * throws.
     */
    private boolean inited;

    ModuleInfo() {

    }

    /**
     * Synchronized, so a concurrent caller waits for the running init and then returns true at
     * once if that call succeeded.
     */
    synchronized boolean init(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, redirect, false, 5862);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (inited) {
            return true;
        }
        // Returns false at once when there is no context, or when there is neither a delegate nor
        // a class name to build one from.
        if (context == null || moduleContext == null && TextUtils.isEmpty(contextClassName)) {
            return false;
        }
        try {
            if (moduleContext == null) {
                // This needs a public no-argument constructor. An instance that is not a
                // ModuleDelegate leaves moduleContext null, so init returns false and the next
                // call tries reflection again.
                Object instance = Class.forName(contextClassName).newInstance();
                if (instance instanceof ModuleDelegate) {
                    moduleContext = (ModuleDelegate) instance;
                }
            }
            if (moduleContext != null) {
                if (DEBUG) {
                    Log.d("ModuleContainer", "init module [" + moduleName + "] start");
                }
                // A delegate that already has a base context, such as an application the framework
                // has attached, is not attached or created again.
                if (moduleContext.getBaseContext() == null) {
                    if (DEBUG) {
                        Log.d("ModuleContainer", "init module [" + moduleName + "] call attachBaseContext & onCreate");
                    }
                    moduleContext.attachBaseContext(context);
                    moduleContext.onCreate();
                }

                List<Provider<?>> services = moduleContext.getServices();
                if (services != null && !services.isEmpty()) {
                    for (Provider<?> service : services) {
                        // Null entries are skipped. A null or empty list registers nothing but
                        // still lets init succeed.
                        if (service == null) {
                            continue;
                        }
                        AppServiceManager.register(service);
                        if (DEBUG) {
                            Log.d("ModuleContainer", "register module service: name = " + moduleName + ", key = " + service.getType());
                        }
                    }
                }

                List<Provider<?>> providers = moduleContext.getProviders();
                if (providers != null && !providers.isEmpty()) {
                    for (Provider<?> provider : providers) {
                        if (provider == null) {
                            continue;
                        }
                        AppProviderManager.register(provider);
                        if (DEBUG) {
                            Log.d("ModuleContainer", "register module provider: name = " + moduleName + ", key = " + provider.getType());
                        }
                    }
                }

                inited = true;
                if (DEBUG) {
                    Log.d("ModuleContainer", "init module [" + moduleName + "] success");
                }
            }
        } catch (Throwable throwable) {
            // Outside DEBUG, a failure only prints the trace and init returns false, so a later
            // call may try again.
            inited = false;

            throwable.printStackTrace();
            if (DEBUG) {
                Log.d("ModuleContainer", "init module [" + moduleName + "] fail, exception = " + Log.getStackTraceString(throwable));
                throw new RuntimeException(throwable);
            }
        }
        return inited;
    }

    boolean isInited() {
        return inited;
    }

    /**
     * Copies all four fields, including inited, so the target reports ready without running init.
     * registerModule puts the target's own name back afterwards.
     */
    void copyTo(@NonNull ModuleInfo that) {
        that.moduleName = moduleName;
        that.moduleContext = moduleContext;
        that.contextClassName = contextClassName;
        that.inited = inited;
    }

    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 5863);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return "ModuleInfo{" +
                "name='" + moduleName + '\'' +
                ", context=" + moduleContext +
                ", contextClassName=" + contextClassName +
                ", inited=" + inited +
                '}';
    }
}
