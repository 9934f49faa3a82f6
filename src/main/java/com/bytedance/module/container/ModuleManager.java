/*
 * Singleton that finds modules and decides when each is initialised. On the first getInstance it
 * registers the application itself as "app_module" when the application implements ModuleDelegate.
 * It then scans the manifest's application meta-data for keys prefixed "module_info#", passing
 * each value to addModule as a JSON config. Modules are initialised at registration unless
 * lazyLoad is set, which it is by default. Otherwise they are initialised on the first
 * isModuleReady call, which AppServiceManager makes when a ServiceBinding names a module.
 */
package com.bytedance.module.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ModuleManager {
    public static ChangeQuickRedirect redirect;

    @SuppressLint("StaticFieldLeak")
    private static volatile ModuleManager INSTANCE;

    private static final boolean DEBUG = Config.DEBUG;

    /**
     * Keyed by module name; outside DEBUG, a repeated name overwrites the earlier record.
     */
    final Map<String, ModuleInfo> modules = new ConcurrentHashMap<>();

    private Context appContext;

    /**
     * Only the first caller's context is used to build the manager; later arguments are ignored.
     */
    public static ModuleManager getInstance(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 5854);
        if (patchProxyResult.isSupported) {
            return (ModuleManager) patchProxyResult.result;
        }
        if (INSTANCE == null) {
            synchronized (ModuleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ModuleManager(context);
                    INSTANCE.loadModules();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null until getInstance has run; unlike getInstance, it never creates the manager or
     * loads modules.
     */
    static ModuleManager peekInstance() {
        return INSTANCE;
    }

    private ModuleManager(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold an Activity.
        this.appContext = context.getApplicationContext();
    }

    private void loadModules() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5855).isSupported) {
            return;
        }
        if (appContext instanceof ModuleDelegate) {
            // The app module is initialised immediately (lazyLoad false). Its contextClassName
            // becomes the application's class name, which later registrations compare against.
            registerModule(createModuleInfo("app_module", (ModuleDelegate) appContext, null), false);
        }

        try {
            final PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required for metaData to be filled in; without it metaData is
                // null and no module is found.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Set<String> keySet = appInfo.metaData.keySet();
                    if (keySet != null && !keySet.isEmpty()) {
                        for (String key : keySet) {
                            if (!TextUtils.isEmpty(key) && key.startsWith("module_info#")) {
                                // For example, "module_info#video" gives pos 11 and module name
                                // "video". The bare key "module_info#" fails pos + 1 < length (12
                                // < 12) and is skipped.
                                int pos = key.indexOf("#");
                                if (pos >= 0 && pos + 1 < key.length()) {
                                    String moduleName = key.substring(pos + 1);
                                    // Bundle.getString returns null for a non-string value, and
                                    // addModule then rejects it.
                                    addModule(moduleName, appInfo.metaData.getString(key));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (DEBUG) {
                Log.d("ModuleContainer", "init exception: " + Log.getStackTraceString(throwable));
                throw new RuntimeException(throwable);
            }
        }
    }

    public boolean addModule(String moduleName, String config) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{moduleName, config}, this, redirect, false, 5856);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            // For example, {"contextClass":"a.B","lazyLoad":false} registers a.B and initialises
            // it now. Without contextClass, createModuleInfo gets no class name and returns null,
            // so registerModule returns false.
            JSONObject jsonObject = new JSONObject(config);
            return registerModule(
                    createModuleInfo(moduleName, null, jsonObject.optString("contextClass")),
                    jsonObject.optBoolean("lazyLoad", true));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (DEBUG) {
                Log.d("ModuleContainer", "add module exception, " +
                        "moduleName = " + moduleName + ", config = " + config +
                        ", exception = " + Log.getStackTraceString(throwable));
                throw new RuntimeException(throwable);
            }
        }
        return false;
    }

    public boolean isModuleReady(String moduleName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{moduleName}, this, redirect, false, 5857);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }

        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        ModuleInfo moduleInfo = modules.get(moduleName);
        if (moduleInfo == null) {
            return false;
        }
        // Initialises lazily. The first query for a registered but uninitialised module runs init
        // and returns false if that fails; an unknown name returns false.
        return moduleInfo.isInited() || moduleInfo.init(appContext);
    }

    @Nullable
    ModuleInfo createModuleInfo(String moduleName, ModuleDelegate moduleContext, String contextClassName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{moduleName, moduleContext, contextClassName}, this, redirect, false, 5858);
        if (patchProxyResult.isSupported) {
            return (ModuleInfo) patchProxyResult.result;
        }
        // A record needs a name and either a delegate or a class name; otherwise this returns
        // null, which registerModule treats as failure.
        if (TextUtils.isEmpty(moduleName) || moduleContext == null && TextUtils.isEmpty(contextClassName)) {
            return null;
        }
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.moduleName = moduleName;
        moduleInfo.moduleContext = moduleContext;
        moduleInfo.contextClassName = contextClassName;
        // When only a delegate is given, its runtime class name fills contextClassName so
        // registerModule can match it against the app module.
        if (TextUtils.isEmpty(contextClassName) && moduleContext != null) {
            moduleInfo.contextClassName = moduleContext.getClass().getName();
        }
        return moduleInfo;
    }

    boolean registerModule(ModuleInfo moduleInfo, boolean lazyLoad) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{moduleInfo, new Byte(lazyLoad ? (byte) 1 : (byte) 0)}, this, redirect, false, 5859);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (moduleInfo == null) {
            return false;
        }
        // Duplicate names throw only in DEBUG; otherwise the put below replaces the earlier
        // record.
        if (DEBUG && modules.containsKey(moduleInfo.moduleName)) {
            throw new IllegalStateException("module[" + moduleInfo.moduleName + "] already exists.");
        }

        // a module whose context class is the application's shares the app module's state
        ModuleInfo old = modules.get("app_module");
        // For example, a meta-data module whose contextClass equals the application's class
        // receives the app module's delegate and inited flag, so no second instance is built; only
        // its name is restored.
        if (old != null && TextUtils.equals(old.contextClassName, moduleInfo.contextClassName)) {
            String moduleName = moduleInfo.moduleName;
            old.copyTo(moduleInfo);
            moduleInfo.moduleName = moduleName;
        }


        // Runs before the put, so isModuleReady cannot yet find an eagerly initialised module
        // while its onCreate is running.
        if (!lazyLoad && !moduleInfo.isInited()) {
            moduleInfo.init(appContext);
        }
        modules.put(moduleInfo.moduleName, moduleInfo);
        if (DEBUG) {
            Log.d("ModuleContainer", "add module: moduleName = " + moduleInfo.moduleName + ", moduleInfo = " + moduleInfo);
        }

        return true;
    }
}
