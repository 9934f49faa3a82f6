/*
 * Callback that receives settings values and stores them in package-visible static fields, so
 * every instance writes to, and any class in this package can read, the same appName, deviceTag
 * and cacheLevel.
 */
package com.ss.android.ex.base.legacy;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.settings.CommonSettings;

public class SettingsHolder implements CommonSettings.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setAppName(String appName) {
        SettingsHolder.appName = appName;
    }

    @Override
    public void setDeviceTag(String deviceTag) {
        SettingsHolder.deviceTag = deviceTag;
    }

    @Override
    public void setCacheLevel(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 12742).isSupported) {
            return;
        }
        // The level is kept as text, for example 3 becomes "3".
        cacheLevel = String.valueOf(level);
    }

    /**
     * The attach, update and detach callbacks do nothing.
     */
    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onUpdate(Context context) {

    }

    @Override
    public void onDetach(Context context) {

    }

    static String appName;
    static String deviceTag;
    static String cacheLevel;
}
