/*
 * Resolves service instances by type for callers in any module. getService first asks the provider
 * registered for that exact class. Next it reads a ServiceBinding annotation, which may initialise
 * the named module through ModuleManager and look again, or instantiate a named implementation.
 * Last, it falls back to defaultResolver's no-op proxy. Instances found through the implementation
 * or the fallback are registered as InstanceProviders, so the next call is answered by the first
 * lookup. Registration follows AppProviderManager's rules: plain providers overwrite, grouped ones
 * merge into one MultiProvider per type.
 */
package com.bytedance.module.container;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.module.container.provider.GroupedProvider;
import com.bytedance.module.container.provider.InstanceProvider;
import com.bytedance.module.container.provider.MultiProvider;
import com.bytedance.module.container.provider.Provider;
import com.bytedance.module.container.provider.ProxyProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServiceManager {
    public static ChangeQuickRedirect redirect;

    static final boolean DEBUG = Config.DEBUG;

    private static final Map<Class<?>, Provider<?>> services = new ConcurrentHashMap<>();

    /**
     * Builds a dynamic proxy whose methods return false, zero or null. Proxy.newProxyInstance
     * throws IllegalArgumentException when serviceClass is not an interface, and getService does
     * not catch that.
     */
    private static ServiceResolver defaultResolver = new ServiceResolver() {
        public static ChangeQuickRedirect redirect;

        @Override
        public <T> T resolve(@NonNull Class<T> serviceClass, @Nullable Object... args) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serviceClass, args}, this, redirect, false, 5849);
            if (patchProxyResult.isSupported) {
                return (T) patchProxyResult.result;
            }
            if (DEBUG) {
                Log.d("AppServiceManager", "onGetNotFoundService:" + serviceClass);
            }
            return DefaultReturnHandler.createProxy(serviceClass);
        }
    };

    public static void register(@NonNull Provider<?> provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, redirect, true, 5845).isSupported) {
            return;
        }
        if (provider == null) {
            return;
        }
        Class<?> key = provider.getType();
        if (key == null) {
            return;
        }

        // An earlier plain entry for the key is dropped when the first grouped provider for it
        // arrives.
        if (provider instanceof GroupedProvider
                || provider instanceof ProxyProvider && ((ProxyProvider) provider).getTarget() instanceof GroupedProvider) {
            Provider<?> old = services.get(key);
            MultiProvider multiProvider;
            if (old instanceof MultiProvider) {
                multiProvider = (MultiProvider) old;
            } else {
                multiProvider = new MultiProvider(key);
                services.put(key, multiProvider);
            }
            multiProvider.add(provider);
        } else {
            services.put(key, provider);
        }

        if (DEBUG) {
            Log.d("AppServiceManager", "register: key = " + key);
        }
    }

    @Nullable
    public static <T> T getService(Class<T> serviceClass, @Nullable Object... args) {
        // When PatchProxy reports the call as supported, its result is returned and no lookup
        // happens.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serviceClass, args}, null, redirect, true, 5847);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // Lookup is by exact class, so a provider registered under a supertype or subtype is not
        // found.
        Provider<T> provider = (Provider<T>) services.get(serviceClass);
        if (provider != null) {
            return provider.provide(args);
        }

        if (serviceClass.isAnnotationPresent(ServiceBinding.class)) {
            try {
                T object = null;
                ServiceBinding binding = serviceClass.getAnnotation(ServiceBinding.class);
                if (binding != null) {
                    String moduleName = binding.name();
                    if (!TextUtils.isEmpty(moduleName)) {
                        ModuleManager moduleManager = ModuleManager.peekInstance();
                        // isModuleReady initialises the module on first use, and ModuleInfo.init
                        // registers that module's services, so this second lookup can succeed
                        // where the first one missed.
                        if (moduleManager != null && moduleManager.isModuleReady(moduleName)) {
                            provider = (Provider<T>) services.get(serviceClass);
                            if (provider != null) {
                                object = provider.provide(args);
                                // A null result does not return; it falls through to the
                                // implementation class.
                                if (object != null) {
                                    return object;
                                }
                            }
                        }
                    }

                    Class<?> implementationClass = binding.implementation();
                    // Void.class is the annotation's default and means no implementation was
                    // named.
                    if (implementationClass != Void.class) {
                        // This needs an accessible no-argument constructor; any failure lands in
                        // the catch below.
                        Object service = implementationClass.newInstance();
                        // A class that does not implement serviceClass is neither cached nor
                        // returned, and the resolver runs instead.
                        if (serviceClass.isInstance(service)) {
                            //noinspection unchecked
                            T tService = (T) service;
                            AppServiceManager.register(new InstanceProvider<>(tService, serviceClass));
                            return tService;
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (DEBUG) {
                    throw new RuntimeException(throwable);
                }
            }
        }

        ServiceResolver resolver = defaultResolver;
        if (resolver != null) {
            T t = resolver.resolve(serviceClass, args);
            if (t != null) {
                // cache the fallback instance for later lookups
                register(new InstanceProvider<>(t, serviceClass));
                return t;
            }
        }

        // This is reached only when the resolver yields null.
        return null;
    }

    public interface ServiceResolver {
        <T> T resolve(@NonNull Class<T> serviceClass, @Nullable Object... args);
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ServiceBinding {
        /**
         * With both attributes left at their defaults, the binding adds nothing before the
         * resolver runs.
         */
        Class<?> implementation() default Void.class;
        String name() default "";
    }
}
