/*
 * Wraps one SharedPreferences and one Editor that is created when the object is built.
 * putAndCommit writes a string through that editor and commits it right away. The name-based
 * constructor opens the preference file in private mode and then delegates to the other
 * constructor.
 */
package com.ss.android.ex.network.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences = null;

    public PreferenceStore(Context context, String name) {
        this(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public PreferenceStore(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.preferences = sharedPreferences;
        // The editor is created once and reused by every putAndCommit call on this instance.
        this.editor = this.preferences.edit();
    }

    public void putAndCommit(String key, String value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 25419).isSupported) {
            this.editor.putString(key, value);
            // commit writes synchronously on the calling thread, unlike apply.
            this.editor.commit();
        }
    }
}
