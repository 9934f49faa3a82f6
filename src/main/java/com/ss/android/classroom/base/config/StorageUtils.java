/*
 * Chooses the app's cache directory, trying three places in turn. The first is the external
 * Android/data/<package>/cache path, tried only when requested, when storage is mounted and when
 * writing is allowed. The second is Context.getCacheDir, and the last is a fixed
 * /data/data/<package>/cache/ path. getCacheDir always requests the external choice, and
 * hasWritePermission decides whether it may be tried. getExternalCacheDir creates that directory
 * and a .nomedia marker on first use.
 */
package com.ss.android.classroom.base.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

import com.ss.android.classroom.base.log.Logger;

/**
 * Provides application storage paths
 */
public final class StorageUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * StoragePaths builds all of its paths on this result.
     */
    public static File getCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, patchRedirect, true, 10044);
        if (result.isSupported) {
            return (File) result.result;
        }
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 10045);
        if (result.isSupported) {
            return (File) result.result;
        }
        File appCacheDir = null;
        // An empty state never equals MEDIA_MOUNTED. So if reading the state throws either of the
        // two caught errors, the external path is skipped.
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // state stays empty
        } catch (
                IncompatibleClassChangeError e) { // state stays empty

        }
        // All three conditions must hold. Because && stops early, with preferExternal false
        // neither the storage state nor the permission matters.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasWritePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            // This branch is reached when external storage was not requested or not usable, or
            // when getExternalCacheDir returned null after mkdirs failed.
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // The fallback path is built as a string and is not created here; for package p it is
            // /data/data/p/cache/.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Logger.w("StorageUtils", "Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, patchRedirect, true, 10050);
        if (result.isSupported) {
            return (File) result.result;
        }
        // For an external root of /sdcard and package p, this yields /sdcard/Android/data/p/cache.
        File dataDir =
                new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir =
                new File(new File(dataDir, context.getPackageName()), "cache");
        // The .nomedia marker is written only on the call that creates the directory; later calls
        // return the existing directory as is.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.e("StorageUtils", "Unable to create external cache directory");
                // Null makes getCacheDirectory fall back to the internal cache.
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Logger.w("StorageUtils",
                        "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static boolean hasWritePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {context}, null, patchRedirect, true, 10051);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // From API 19 an app's own external data folder needs no storage permission, so no check
        // is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }

        // Before API 19, the grant state of WRITE_EXTERNAL_STORAGE for this process or its caller
        // decides.
        boolean hasPermission = (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        Logger.i("StorageUtils", "[hasWriteExternalStoragePermission %s]", hasPermission);

        return hasPermission;
    }
}
