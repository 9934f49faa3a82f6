/*
 * Hands out model proxies to a single owner, creating each one lazily through ModelFactory with
 * this provider's own DestructibleFactory. Repeated requests for the same interface return the
 * same proxy. Destroying the provider destroys that factory, which is the one every proxy from
 * this provider uses to wrap callbacks.
 */
package com.ss.android.ex.base.mvp.model;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.BaseDestructible;
import com.ss.android.ex.base.destructible.DestructibleFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultModelProvider extends BaseDestructible implements ModelProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DestructibleFactory callback;
    /**
     * Keyed by the requested interface class. The values are proxies, not the shared model
     * instances behind them.
     */
    private final Map<Class, Model> models = new ConcurrentHashMap();

    DefaultModelProvider(DestructibleFactory destructibleFactory) {
        this.callback = destructibleFactory;
    }

    @Override
    public <MT extends Model> MT getModel(@NonNull Class<MT> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 14405);
        if (proxy.isSupported) {
            return (MT) proxy.result;
        }
        // The first request for a class builds its proxy and stores it, and later requests return
        // the stored object.
        Model model = this.models.get(cls);
        if (model == null) {
            model = ModelFactory.createProxy(cls, this.callback);
            this.models.put(cls, model);
        }
        return (MT) model;
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14406).isSupported) {
            return;
        }
        // Only the callback factory is destroyed; the shared models stay alive and are not
        // released.
        this.callback.destroy();
    }
}
