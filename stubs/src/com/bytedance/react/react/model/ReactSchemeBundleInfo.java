/*
 * Stand-in for the in-house React Native container SDK (not served): a bundle named by a link
 * sslocal://react?channelName=..&bundleName=..&moduleName=..&fallbackUrl=..[&hide_back_button=1].
 * valueOf answers null when the link names no module.
 */
package com.bytedance.react.react.model;

import android.net.Uri;
import android.text.TextUtils;

public class ReactSchemeBundleInfo extends ReactBundleInfo {
    private final String fallbackUrl;
    private final boolean hideBackButton;

    private ReactSchemeBundleInfo(String channelName, String bundleName, String moduleName, String fallbackUrl,
                                  boolean hideBackButton) {
        super(channelName, bundleName, moduleName);
        this.fallbackUrl = fallbackUrl;
        this.hideBackButton = hideBackButton;
    }

    public static ReactSchemeBundleInfo valueOf(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String moduleName = uri.getQueryParameter("moduleName");
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        String channelName = uri.getQueryParameter("channelName");
        String bundleName = uri.getQueryParameter("bundleName");
        String hide = uri.getQueryParameter("hide_back_button");
        return new ReactSchemeBundleInfo(TextUtils.isEmpty(channelName) ? moduleName : channelName,
                TextUtils.isEmpty(bundleName) ? "index" : bundleName, moduleName,
                uri.getQueryParameter("fallbackUrl"), "1".equals(hide) || "true".equals(hide));
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public boolean hideBackButton() {
        return hideBackButton;
    }
}
