/*
 * Holds a presenter's view, a model provider and a scope of destructible objects, and follows the
 * lifecycle calls its screen forwards to it. onDestroy logs and then calls destroy, which tears
 * down every object given to register and afterwards the model provider. Each method first hands
 * its arguments to PatchProxy, and when the returned result is supported, that result replaces the
 * method body. A main-looper Handler is built on first request for posting work to the UI thread.
 */
package com.ss.android.ex.base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.destructible.Destructible;
import com.ss.android.ex.base.destructible.DestructibleScope;
import com.ss.android.ex.base.log.Logger2;
import com.ss.android.ex.base.mvp.model.ModelFactory;
import com.ss.android.ex.base.mvp.model.ModelProvider;

public class BasePresenter<V> implements DestructibleScope {
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Created per presenter and returned by both getPresenterHost and getModelManager; it is
     * destroyed after the registered objects.
     */
    private final ModelProvider presenterHost = ModelFactory.createModelProvider();
    /**
     * Collects the Destructible objects passed to register, and its state alone decides
     * isDestroyed.
     */
    private final DestructibleScope destructible = DestructibleScope.ScopeFactory.create();
    private final Logger2 logger = Logger2.Companion.forTag(BasePresenter.class);
    private V view;
    private Handler mainHandler;

    public BasePresenter() {
        // Runs before any subclass field initializer, so an overriding onViewAttached sees the
        // model provider cast to V as the view and its own fields still at their defaults; a later
        // attachView call replaces that view.
        attachView((V) presenterHost);
    }

    public void attachView(V view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14408).isSupported) {
            return;
        }
        this.view = view;
        onViewAttached();
    }

    public void onViewAttached() {

    }

    public V getView() {
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 14409).isSupported) {
            return;
        }
        logger.log(new Object[]{"onCreate"});
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14410).isSupported) {
            return;
        }
        logger.log(new Object[]{"onResume"});
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14411).isSupported) {
            return;
        }
        logger.log(new Object[]{"onDestroy"});
        destroy();
    }

    public Handler getHandler() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14412);
        if (patchProxyResult.isSupported) {
            return (Handler) patchProxyResult.result;
        }
        // Checked again inside the lock so that two threads racing on the first call build only
        // one Handler.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }


    public final ModelProvider getPresenterHost() {
        return presenterHost;
    }

    /**
     * The same provider as getPresenterHost, under the name the presenters use.
     */
    public final ModelProvider getModelManager() {
        return presenterHost;
    }

    @Override
    public final void register(Destructible destructible) {
        if (PatchProxy.proxy(new Object[]{destructible}, this, patchRedirect, false, 14413).isSupported) {
            return;
        }
        this.destructible.register(destructible);
    }

    @Override
    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14415).isSupported) {
            return;
        }
        // Registered objects go first, then the provider; isDestroyed reflects only the scope, not
        // the provider.
        destructible.destroy();
        presenterHost.destroy();
    }

    @Override
    public final boolean isDestroyed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14416);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean isDestroyed = destructible.isDestroyed();
        return isDestroyed;
    }
}
