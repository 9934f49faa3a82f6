/*
 * Stand-in for the in-house React Native container SDK (not served): the React view of a
 * sslocal://react link; it falls back to the link's fallbackUrl.
 */
package com.bytedance.react.wrapper;

import android.app.Activity;

import com.bytedance.react.ReactCacheManager;
import com.bytedance.react.ReactNativeSdk;
import com.bytedance.react.react.model.ReactSchemeBundleInfo;
import com.facebook.react.ReactInstanceManager;

public class ReactSchemeReactViewModule extends BaseReactViewModule {

    public ReactSchemeReactViewModule(Activity activity, ReactSchemeBundleInfo bundleInfo) {
        super(activity, bundleInfo);
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        return ReactCacheManager.getInstance().createInstanceManager(ReactNativeSdk.getApplication(), bundleInfo);
    }

    @Override
    protected String getFallbackUrl() {
        return ((ReactSchemeBundleInfo) bundleInfo).getFallbackUrl();
    }
}
