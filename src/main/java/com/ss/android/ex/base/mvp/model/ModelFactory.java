/*
 * Builds models in two layers. getModelInstance creates one shared BaseModel per interface class
 * from its ModelBinding annotation and caches it for the whole process. createProxy then wraps
 * that shared instance in a dynamic proxy tied to a caller's DestructibleFactory. On each proxied
 * call, the last argument that is a com.bytedance.retrofit2.e or an IExCallback is replaced by a
 * session from that factory, and a b_2 result is bound to the session. destroyAll releases the
 * cached models and clearCache forgets them. All cache access locks on the map itself.
 */
package com.ss.android.ex.base.mvp.model;

import androidx.annotation.NonNull;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.DefaultDestructibleFactory;
import com.ss.android.ex.base.destructible.CallSession;
import com.ss.android.ex.base.destructible.DestructibleFactory;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.log.LogDispatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ModelFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A plain HashMap shared by all providers. Every read and write goes through synchronized
     * (modelCache).
     */
    private static final Map<Class, Model> modelCache = new HashMap();

    /**
     * Forwards each proxied call to the shared target after rerouting one callback argument
     * through the owning DestructibleFactory.
     */
    private static final class ModelInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final DestructibleFactory callback;
        private final Object target;

        private ModelInvocationHandler(DestructibleFactory destructibleFactory, Object target) {
            this.callback = destructibleFactory;
            this.target = target;
        }

        @Override
        public final Object invoke(Object proxyInstance, Method method, Object[] args) throws Throwable {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proxyInstance, method, args}, this, changeQuickRedirect, false, 14404);
            if (proxy.isSupported) {
                return proxy.result;
            }
            // Replace the last callback argument with a session created by the factory
            CallSession callSession = null;
            if (args != null) {
                // Scans backwards and stops at the first match, so at most one argument is
                // replaced. Example: args (id, cbA, cbB), both IExCallback: index starts at 2, cbB
                // is wrapped, and cbA passes through unchanged.
                int index = args.length - 1;
                while (true) {
                    if (index < 0) {
                        break;
                    } else if (args[index] instanceof com.bytedance.retrofit2.e) {
                        callSession = this.callback.createCallSession((com.bytedance.retrofit2.e) args[index]);
                        args[index] = callSession;
                        break;
                    } else if (args[index] instanceof IExCallback) {
                        callSession = this.callback.createCallbackSession((IExCallback) args[index]);
                        args[index] = callSession;
                        break;
                    } else {
                        index--;
                    }
                }
            }
            // The array passed here is the one that was edited in place, so the target sees the
            // session rather than the original callback.
            Object result = method.invoke(this.target, args);
            // Binding happens only when a callback was replaced and the method returned a b_2. Any
            // other return value leaves the session unbound.
            if (callSession != null && (result instanceof b_2)) {
                callSession.bind((b_2) result);
            }
            return result;
        }
    }

    /**
     * Each call builds a new proxy around the same cached instance, so two providers share model
     * state but keep separate DestructibleFactory objects.
     */
    public static <T extends Model> T createProxy(@NonNull Class<T> cls, @NonNull DestructibleFactory destructibleFactory) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, destructibleFactory}, null, changeQuickRedirect, true, 14398);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return (T) Proxy.newProxyInstance(ModelFactory.class.getClassLoader(), new Class[]{cls}, new ModelInvocationHandler(destructibleFactory, getModelInstance(cls)));
    }

    /**
     * Returns the cached instance for cls or creates it on first use: it reads the ModelBinding,
     * constructs baseClass through its no-argument constructor, caches the result and calls init.
     * Returns null when cls has no ModelBinding or when construction throws. Errors are printed
     * and logged, not rethrown.
     */
    public static <T extends Model> T getModelInstance(@NonNull Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 14399);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // The lock is held through construction and init, so a concurrent caller for the same
        // class waits and then gets the cached instance instead of creating a second one.
        synchronized (modelCache) {
            Model model = modelCache.get(cls);
            if (model == null) {
                try {
                    ModelBinding modelBinding = cls.getAnnotation(ModelBinding.class);
                    if (modelBinding == null) {
                        return (T) model;
                    }
                    Class<? extends BaseModel> baseClass = modelBinding.baseClass();
                    Constructor<? extends BaseModel> declaredConstructor = baseClass.getDeclaredConstructor();
                    // This lets a private or package-private constructor be used.
                    declaredConstructor.setAccessible(true);
                    model = declaredConstructor.newInstance();
                    // The instance is cached before init runs, so if init throws it stays cached
                    // and is still returned.
                    modelCache.put(cls, model);
                    ((BaseModel) model).init();
                } catch (Throwable t) {
                    t.printStackTrace();
                    LogDispatcher.error("ModelFactory", Arrays.toString(t.getStackTrace()));
                }
            }
            return (T) model;
        }
    }

    /**
     * Each provider gets its own new DestructibleFactory, so destroying one provider does not
     * destroy another provider's factory.
     */
    public static ModelProvider createModelProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14400);
        if (proxy.isSupported) {
            return (ModelProvider) proxy.result;
        }
        return new DefaultModelProvider(createDestroyHandler());
    }

    /**
     * Creates a new factory on every call. ModelFactory keeps no reference to it.
     */
    public static DestructibleFactory createDestroyHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14401);
        if (proxy.isSupported) {
            return (DestructibleFactory) proxy.result;
        }
        return new DefaultDestructibleFactory();
    }

    /**
     * Calls release on each cached model but leaves the entries in place, so getModelInstance will
     * later return the released object rather than build a new one.
     */
    public static void destroyAll() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14402).isSupported) {
            return;
        }
        synchronized (modelCache) {
            for (Map.Entry<Class, Model> value : modelCache.entrySet()) {
                Model model = value.getValue();
                // The cast is valid because every cached value comes from a BaseModel subclass
                // constructor.
                if (model != null) {
                    ((BaseModel) model).release();
                }
            }
        }
    }

    /**
     * Drops the cached instances without calling release; run destroyAll first if they need
     * releasing. Proxies already handed out keep their own reference to the old target.
     */
    public static void clearCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14403).isSupported) {
            return;
        }
        synchronized (modelCache) {
            modelCache.clear();
        }
    }
}
