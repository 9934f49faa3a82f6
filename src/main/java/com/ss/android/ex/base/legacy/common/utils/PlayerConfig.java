/*
 * Lazily created singleton that reads settings from the private SharedPreferences file
 * main_app_debug, with getPlayerType reading the key_video_player_type entry. Every getter fetches
 * the preferences again from the AppEnvironment app context instead of caching them, and each
 * method first lets PatchProxy supply a patched result.
 */
package com.ss.android.ex.base.legacy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.context.AppEnvironment;

public class PlayerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static PlayerConfig instance;

    public static synchronized PlayerConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12987);
        if (result.isSupported) {
            return (PlayerConfig) result.result;
        }
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12988);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        } else {
            // Looked up on each call, so every getter depends on AppEnvironment already holding an
            // app context.
            return AppEnvironment.getAppContext().getSharedPreferences("main_app_debug", Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String preKey, boolean defValue) {
        // The boolean default is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preKey, new Byte((byte)(defValue ? 1 : 0))}, this, changeQuickRedirect, false, 12992);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return getPreferences().getBoolean(preKey, defValue);
        }
    }

    public int getInt(String preKey, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preKey, new Integer(defValue)}, this, changeQuickRedirect, false, 12994);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return getPreferences().getInt(preKey, defValue);
        }
    }

    public int getPlayerType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12998);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // Returns -1 while no player type has been stored under this key.
            return getInt("key_video_player_type", -1);
        }
    }


}
