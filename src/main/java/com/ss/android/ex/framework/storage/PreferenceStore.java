package com.ss.android.ex.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Base class for retrieving and storing key-value pairs in a named SharedPreferences file.
 */
public abstract class PreferenceStore {
    public static ChangeQuickRedirect patchRedirect;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private static Context appContext;
    public PreferenceStore(Context context, String fileName){
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Store an boolean data with the specified key to SharedPreferences.
     */
    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 25055).isSupported) {
            return;
        }
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    /**
     * Load an boolean data with the specified key from SharedPreferences.
     */
    public boolean getBoolean(String key, boolean def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 25056);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return prefs.getBoolean(key, def);
    }
}
