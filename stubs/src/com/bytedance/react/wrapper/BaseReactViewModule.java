/*
 * Stand-in for the in-house React Native container SDK (not served): one React view. Its root is a
 * FrameLayout; onCreateRNView asks the React instance to load the bundle, and a failure reaches the
 * BundleLoadErrorCallback with the page to fall back to (see getFallbackUrl).
 */
package com.bytedance.react.wrapper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.react.api.BundleLoadErrorCallback;
import com.bytedance.react.jsbridge.RNBridgeProcessor;
import com.bytedance.react.react.model.ReactBundleInfo;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

public abstract class BaseReactViewModule implements NativeModuleCallExceptionHandler {
    protected final Activity activity;
    protected final ReactBundleInfo bundleInfo;
    protected final FrameLayout rootView;
    protected final RNBridgeProcessor processor = new RNBridgeProcessor();
    protected ReactInstanceManager mReactInstanceManager;
    protected long startTime;
    private BundleLoadErrorCallback errorCallback;

    public BaseReactViewModule(Activity activity, ReactBundleInfo bundleInfo) {
        this.activity = activity;
        this.bundleInfo = bundleInfo;
        this.rootView = new FrameLayout(activity);
    }

    protected abstract ReactInstanceManager createReactInstanceManager();

    /** Page opened instead when the bundle cannot be loaded; null = none. */
    protected String getFallbackUrl() {
        return null;
    }

    public View getView() {
        return rootView;
    }

    public void setNativeModuleCallExceptionHandler(BundleLoadErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void onCreateRNView() {
        startTime = System.currentTimeMillis();
        mReactInstanceManager = createReactInstanceManager();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.createReactContextInBackground(this);
        }
    }

    @Override
    public void handleException(Exception e) {
        if (errorCallback != null) {
            errorCallback.onError(e, getFallbackUrl());
        }
    }

    /** True when the React view consumed the back press; without a running bundle it never does. */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(activity);
        }
    }

    public void onPause() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(activity);
        }
    }

    public void onDestroy() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(activity);
        }
    }
}
