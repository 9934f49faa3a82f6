/*
 * Stand-in for the in-house app-context service API (not served): the app's identity as the
 * update library asks for it. Members are those the app's implementation overrides.
 */
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();

    String getStringAppName();

    String getAppName();

    String getVersion();

    String getFeedbackAppKey();

    String getSdkAppId();

    String getChannel();

    String getTweakedChannel();

    int getVersionCode();

    String getDeviceId();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    String getManifestVersion();

    int getAid();

    String getAbClient();

    long getAbFlag();

    String getAbVersion();

    String getAbGroup();

    String getAbFeature();
}
