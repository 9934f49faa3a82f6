/*
 * Stand-in for the in-house React Native container SDK (not served): makes the React instance of
 * a bundle on disk or of the development server.
 */
package com.bytedance.react;

import android.app.Application;

import com.bytedance.react.react.model.ReactBundleInfo;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;

public final class ReactCacheManager {
    private static final ReactCacheManager INSTANCE = new ReactCacheManager();

    private ReactCacheManager() {
    }

    public static ReactCacheManager getInstance() {
        return INSTANCE;
    }

    public ReactInstanceManager createInstanceManager(Application application, ReactBundleInfo info) {
        return new ReactInstanceManager(info.getModuleName(), info.getBundlePath(), null);
    }

    public ReactInstanceManager createDebuggerInstanceManager(Application application, String moduleName,
                                                              DevBundleDownloadListener listener) {
        return new ReactInstanceManager(moduleName, null, listener);
    }
}
