/*
 * Stand-in for the in-house React Native container SDK (not served): which bundle a React view
 * runs. Bundles live under <files>/react_native/<channel>/<bundle>.jsbundle.
 */
package com.bytedance.react.react.model;

import android.content.Context;

import com.bytedance.react.ReactNativeSdk;

import java.io.File;

public class ReactBundleInfo {
    private final String channelName;
    private final String bundleName;
    private final String moduleName;

    public ReactBundleInfo(String channelName, String bundleName, String moduleName) {
        this.channelName = channelName;
        this.bundleName = bundleName;
        this.moduleName = moduleName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getBundlePath() {
        Context app = ReactNativeSdk.getApplication();
        File root = app != null ? new File(app.getFilesDir(), "react_native") : new File("react_native");
        return new File(new File(root, String.valueOf(channelName)), bundleName + ".jsbundle").getPath();
    }
}
