/*
 * Stand-in for the in-house JS bridge SDK (not served): attach(webView) lets the page call the
 * app; attach(module, lifecycle) registers a module for every WebView until the lifecycle is
 * destroyed; detach(module, webView) removes it again. See BridgeDispatcher for the protocol.
 */
package com.bytedance.sdk.bridge.js;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.bridge.BridgeDispatcher;

public final class JsBridge {
    private JsBridge() {
    }

    public static void attach(WebView view) {
        BridgeDispatcher.attach(view);
    }

    public static void attach(final Object module, final Lifecycle lifecycle) {
        BridgeDispatcher.registerGlobal(module);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        BridgeDispatcher.unregisterGlobal(module);
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
    }

    public static void detach(Object module, WebView view) {
        BridgeDispatcher.unregister(module, view);
        BridgeDispatcher.unregisterGlobal(module);
    }
}
