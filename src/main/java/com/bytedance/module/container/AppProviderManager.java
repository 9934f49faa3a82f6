/*
 * Keeps a process-wide registry from each provider's declared type to its provider, filled when
 * ModuleInfo.init walks a module's getProviders list. A plain provider overwrites any earlier
 * entry for its type. Grouped providers, given directly or wrapped in a ProxyProvider, are
 * collected into one MultiProvider per type.
 */
package com.bytedance.module.container;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.module.container.provider.GroupedProvider;
import com.bytedance.module.container.provider.MultiProvider;
import com.bytedance.module.container.provider.Provider;
import com.bytedance.module.container.provider.ProxyProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppProviderManager {
    public static ChangeQuickRedirect redirect;

    static final boolean DEBUG = Config.DEBUG;

    private static final Map<Class<?>, Provider<?>> providers = new ConcurrentHashMap<>();

    private static ProviderCallback defaultCallback = new ProviderCallback() {
    };

    public static void register(@NonNull Provider<?> provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, redirect, true, 5840).isSupported) {
            return;
        }
        // Null providers and providers that report a null type are ignored without any logging.
        if (provider == null) {
            return;
        }
        Class<?> key = provider.getType();
        if (key == null) {
            return;
        }
        // grouped providers for the same key are collected into one MultiProvider
        if (provider instanceof GroupedProvider
                || provider instanceof ProxyProvider && ((ProxyProvider) provider).getTarget() instanceof GroupedProvider) {
            Provider<?> old = providers.get(key);
            MultiProvider multiProvider;
            // An existing plain entry is not kept: registering plain A and then grouped G for type
            // K leaves a MultiProvider holding only G, and a later plain B replaces that
            // MultiProvider.
            if (old instanceof MultiProvider) {
                multiProvider = (MultiProvider) old;
            } else {
                multiProvider = new MultiProvider(key);
                providers.put(key, multiProvider);
            }
            multiProvider.add(provider);
        } else {
            providers.put(key, provider);
        }

        if (DEBUG) {
            Log.d("AppProviderManager", "register: key = " + key);
        }
    }

    public interface ProviderCallback {
    }
}
