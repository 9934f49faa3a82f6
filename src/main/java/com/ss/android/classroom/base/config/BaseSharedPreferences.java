/*
 * Base for a named preferences store that subclasses bind to a Context through getContext. Every
 * read and write opens the same SharedPreferences file named prefsName in MODE_PRIVATE and maps
 * the caller's key through saltKey first, so puts and gets agree on the stored key. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.ss.android.classroom.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

import com.ss.android.classroom.base.log.Logger;

public abstract class BaseSharedPreferences {
    public static ChangeQuickRedirect patchRedirect;
    private String prefsName;
    private int mode = Context.MODE_PRIVATE;
    /**
     * salt is never assigned in this class, so while it stays 0 saltKey leaves keys as given.
     */
    private long salt = 0; // 0 for not pre-salt

    public BaseSharedPreferences(String prefsName) {
        this.prefsName = prefsName;
    }

    public abstract Context getContext();

    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[] {key, new Integer(value)}, this, patchRedirect, false, 10019).isSupported) {
            return;
        }
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(prefsName, mode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(saltKey(key), value);
        editor.apply();
    }

    public int getInt2(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {key}, this, patchRedirect, false, 10023);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A missing key reads as 0, the same as a stored 0.
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {key, new Integer(defValue)}, this, patchRedirect, false, 10024);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(prefsName, mode);
        return sharedPreferences.getInt(saltKey(key), defValue);
    }

    /**
     * Subclasses may override this; it is the first condition saltKey checks.
     */
    public boolean isSaltEnabled() {
        return false;
    }

    public String saltKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {key}, this, patchRedirect, false, 10032);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Any one of these three conditions returns the key unchanged, including a null key.
        if (!isSaltEnabled() || key == null || salt == 0) return key;

        // With salt 7, key "score" becomes "score&7". A key that already contains "&7" is logged
        // and returned as is, so salting a stored key twice adds nothing.
        if (key.contains(String.format(Locale.ENGLISH, "&%d", salt))) {
            Logger.w("BaseSharedPreferences", "already pre Deal? %s %d", key, salt);
            return key;
        }

        return String.format(Locale.ENGLISH, "%s&%d", key, salt);
    }
}
