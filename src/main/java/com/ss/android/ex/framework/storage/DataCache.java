/*
 * Keeps small app-wide values in a SharedPreferences file named after the package, and arbitrary
 * serializable objects as one file per key under the external files path plus ObjectCache. init
 * must receive the Application before the first getInstance, because the lazily built singleton's
 * constructor reads appContext to open the preferences and create the object directory. Primitive
 * puts go through one shared Editor followed by apply, and reads go straight to prefs. putObject,
 * getObject, removeObject and clear all build paths from cacheDirPath, with the key used as the
 * file name.
 */
package com.ss.android.ex.framework.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Simple data storage implementation using SharedPreference (key-value pairs)
 * and file (serialized objects).
 */
public class DataCache {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created lazily by getInstance; the static appContext is set separately by init.
     */
    private static DataCache instance;
    private static Context appContext;
    private SharedPreferences prefs;
    /**
     * Created once and reused by every put. apply writes to disk asynchronously but updates the
     * in-memory preferences at once, so a get right after a put sees the new value.
     */
    private SharedPreferences.Editor prefsEditor;
    private String cacheDirPath; // the directory path used for caching objects

    private DataCache() {
        // Mode 0 is Context.MODE_PRIVATE, and the file name is the package name.
        prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
        prefsEditor = prefs.edit();

        // getExternalFilesPath ends in a slash. With root /sdcard and package a.b this gives
        // /sdcard/Android/data/a.b/files/ObjectCache.
        cacheDirPath = CacheDirUtils.getExternalFilesPath(appContext) + "ObjectCache";
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            // mkdir creates only this last level; getExternalFilesPath has already tried to create
            // files/ above it.
            dir.mkdir();
        }
    }

    public static void init(final Application baseContext) {
        appContext = baseContext;
    }

    /**
     * synchronized makes the null check and the construction atomic, so concurrent first calls
     * build only one instance.
     */
    public static synchronized DataCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25037);
        if (result.isSupported) {
            return (DataCache) result.result;
        }
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * Store an integer data with the specified key to SharedPreferences.
     */
    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, patchRedirect, false, 25038).isSupported) {
            return;
        }
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    /**
     * Load an integer data with the specified key from SharedPreferences.
     */
    public int getInt(String key, int def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(def)}, this, patchRedirect, false, 25039);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return prefs.getInt(key, def);
    }

    /**
     * Load an long data with the specified key from SharedPreferences.
     */
    public long getLong(String key, long def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(def)}, this, patchRedirect, false, 25041);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return prefs.getLong(key, def);
    }

    /**
     * Store an long data with the specified key to SharedPreferences.
     */
    public void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, patchRedirect, false, 25042).isSupported) {
            return;
        }
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    /**
     * Store an boolean data with the specified key to SharedPreferences.
     */
    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 25044).isSupported) {
            return;
        }
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    /**
     * Load an boolean data with the specified key from SharedPreferences.
     */
    public boolean getBoolean(String key, boolean def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 25045);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return prefs.getBoolean(key, def);
    }

    /**
     * Store an arbitrary object data with the specified key to local file.
     */
    public void putObject(String key, Object o) {
        if (PatchProxy.proxy(new Object[]{key, o}, this, patchRedirect, false, 25046).isSupported) {
            return;
        }
        // Any existing file is deleted first so createNewFile can succeed. If it still returns
        // false, nothing is written and no error is reported.
        File file = new File(cacheDirPath + "/" + key);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (file.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    // A value that is not Serializable makes writeObject throw
                    // NotSerializableException. That is caught below and only printed, leaving a
                    // file without a complete object.
                    out.writeObject(o);
                    // Closing out flushes the object stream. fos is closed again in finally so it
                    // is released even if writing throws.
                    out.close();
                } finally {
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load an arbitrary object data with the specified key from local file.
     */
    public Object getObject(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 25047);
        if (result.isSupported) {
            return result.result;
        }
        Object o = null;
        File file = new File(cacheDirPath + "/" + key);
        // A missing key returns null, the same as a failed read.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fis);
                o = in.readObject();
                in.close();
                return o;
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException, for example from an unreadable or corrupt entry, deletes the file so
            // the next read simply misses. A ClassNotFoundException leaves the file in place.
            removeObject(key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * remove an arbitrary object data with the specified key from local file.
     */
    public void removeObject(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 25048).isSupported) {
            return;
        }
        File file = new File(cacheDirPath + "/" + key);
        if (file.exists()) {
            file.delete();
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 25049).isSupported) {
            return;
        }
        File file = new File(cacheDirPath);
        // The directory is removed and then recreated empty, so later putObject calls still have a
        // place to write. SharedPreferences values are untouched.
        if (file.exists() && file.isDirectory()) {
            deleteRecursively(file);
            file.mkdir();
        }
    }

    /**
     * Recursively delete {@code dir} and the files in it.
     */
    private void deleteRecursively(final File dir) {
        if (PatchProxy.proxy(new Object[]{dir}, this, patchRedirect, false, 25050).isSupported) {
            return;
        }
        // Depth-first: children are deleted before their parent, because File.delete fails on a
        // non-empty directory.
        if (dir.isDirectory() && dir.listFiles().length > 0) {
            for (File child : dir.listFiles()) {
                deleteRecursively(child);
            }
        }
        dir.delete();
    }
}
