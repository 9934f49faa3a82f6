/*
 * Keeps one process-wide settings store backed by the preference file "app_setting", created
 * lazily by init.
 */
package com.ss.android.ex.base;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.framework.storage.PreferenceStore;

public class AppSettings extends PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint({"CI_StaticFieldLeak"})
    private static volatile AppSettings instance;

    private AppSettings(Context context) {
        super(context, "app_setting");
    }

    public static void init(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized check skip the lock
        // once the store is set. Calls after the first keep the first Context and ignore later
        // ones.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12108).isSupported && instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(context);
                }
            }
        }
    }
}
