/*
 * Resolves and creates storage directories on external storage and in the app's internal cache.
 * The public getters build paths from getExternalStoragePath, which uses Environment's external
 * directory only while queryStorageState reports MEDIA_MOUNTED, and otherwise falls back to
 * /sdcard/. Directories are then made with mkdirsQuietly, which ignores failures, so callers may
 * get a path that does not exist. resolveCacheDir picks the external cache first, then
 * Context.getCacheDir, then a hard-coded internal path. The mount state is cached for five seconds
 * in two static volatile fields shared by all callers. Each method first calls PatchProxy.proxy,
 * and when result.isSupported it returns that result instead of running its own body.
 */
package com.ss.android.ex.framework.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

/**
 * 缓存路径管理类
 */

public class CacheDirUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Time in milliseconds of the last real state query, and -1 before the first one. Together
     * with cachedStorageState it gives queryStorageState a five-second cache.
     */
    private static volatile long lastStateCheckTime = -1;
    private static volatile String cachedStorageState;

    /**
     * 返回外部存储器是否可用
     *
     * @return 外部存储器是否可用
     */
    public static boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25021);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final String storageState = queryStorageState();
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

    /**
     * Re-queries Environment at most once per 5000 ms while the cached value is non-empty.
     * Example: a query at t=1000 ms sets lastStateCheckTime to 1000, a call at 5999 returns the
     * cached state (4999 < 5000), and a call at 6000 queries again.
     */
    private static String queryStorageState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25022);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty or never-set cache always forces a fresh query, whatever the elapsed time.
        if (!TextUtils.isEmpty(cachedStorageState) && System.currentTimeMillis() - lastStateCheckTime < 5000) {
            return cachedStorageState;
        }
        try {
            // The timestamp is set before the query. If getExternalStorageState throws, the time
            // still moves forward but the old state stays cached, so calls in the next five
            // seconds return that old value if it is non-empty.
            lastStateCheckTime = System.currentTimeMillis();
            cachedStorageState = Environment.getExternalStorageState();
            return cachedStorageState;
        } catch (Throwable throwable) {
        }
        // Returned when the query throws. It never equals MEDIA_MOUNTED, so
        // isExternalStorageMounted then reports false.
        return "";
    }

    /**
     * 返回外部存储器目录
     *
     * @return 获取外部存储器目录
     */
    public static String getExternalStoragePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25023);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getExternalStorageDir().getAbsolutePath();
    }

    /**
     * The body falls back to /sdcard/ both when storage is not mounted and when
     * getExternalStorageDirectory throws or yields null, so it never returns null itself.
     */
    private static File getExternalStorageDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25024);
        if (result.isSupported) {
            return (File) result.result;
        }
        File storagePath = null;
        if (isExternalStorageMounted()) {
            try {
                storagePath = Environment.getExternalStorageDirectory();
            } catch (Throwable throwable) {
            }
        }
        if (null == storagePath) {
            storagePath = new File("/sdcard/");
        }
        return storagePath;
    }

    /**
     * 根据文件目录名称，返回对应在SDcard的目录。
     *
     * @param file 文件夹名称
     * @return SDcard目录
     */
    public static String getStoragePath(final String file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 25025);
        if (result.isSupported) {
            return (String) result.result;
        }
        File dir;
        // A null or empty name yields the storage root itself, otherwise a child of it. For
        // example, name x with root /sdcard gives /sdcard/x.
        if (!TextUtils.isEmpty(file)) {
            dir = new File(getExternalStoragePath(), file);
        } else {
            dir = getExternalStorageDir();
        }
        // Creation failures are swallowed, so the returned path may not exist.
        mkdirsQuietly(dir);
        return dir.getAbsolutePath();
    }

    public static String getExternalCachePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25026);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: with root /sdcard and package a.b this gives /sdcard/Android/data/a.b/cache/,
        // including the trailing slash.
        final String cachePath = getExternalStoragePath() + "/Android/data/" + context.getPackageName() + "/cache/";
        ensureDirectoryPath(cachePath);
        return cachePath;
    }

    /**
     * 获取，或者创建缓存目录
     */
    public static File getExternalCacheSubDir(final Context context,
                                              final String subdir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, subdir}, null, patchRedirect, true, 25027);
        if (result.isSupported) {
            return (File) result.result;
        }
        final String cacheRoot = getExternalCachePath(context);
        // subdir must not be null, because File(String, String) throws on a null child. Creation
        // failures are ignored and the path is returned anyway.
        final File subfolder = new File(cacheRoot, subdir);
        mkdirsQuietly(subfolder);
        return subfolder.getAbsoluteFile();
    }

    public static String getExternalCacheSubDirPath(final Context context,
                                                    final String subdir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, subdir}, null, patchRedirect, true, 25028);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getExternalCacheSubDir(context, subdir).getAbsolutePath();
    }


    public static String getExternalFilesPath(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25029);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same layout as getExternalCachePath but under files/. The trailing slash matters to
        // DataCache, which appends ObjectCache directly to this string.
        final String cachePath = getExternalStoragePath() + "/Android/data/" + context.getPackageName() + "/files/";
        ensureDirectoryPath(cachePath);
        return cachePath;
    }

    public static File getCacheDirectory(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25030);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Always asks for external storage first; resolveCacheDir applies the fallbacks.
        return resolveCacheDir(context, true /* We can use SD card to cache app data */);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app_package_name]/cache") if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context                Application context
     * @param preferExternal         Whether prefer external location for cache
     * @return Cache {@link File directory}.<br />
     * <b>NOTE:</b> Can be null in some unpredictable cases (if SD card is unmounted and
     * {@link Context#getCacheDir() Context.getCacheDir()} returns null).
     */
    public static File resolveCacheDir(final Context context,
                                       final boolean preferExternal) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 25031);
        if (result.isSupported) {
            return (File) result.result;
        }
        File appCacheDir = null;
        // The external cache is tried only when it is preferred, storage is mounted and
        // WRITE_EXTERNAL_STORAGE is granted. ensureExternalCacheDir returns null if the directory
        // can't be made, which drops through to the internal cache.
        if (preferExternal && isExternalStorageMounted() && hasWriteExternalPermission(context)) {
            appCacheDir = ensureExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            // Get cache directory on device's file system
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Okay. Prepare for the worst)
            final String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Logger.w("EnvironmentUtils", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getCacheSubDir(final Context context,
                                      final String subdir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, subdir}, null, patchRedirect, true, 25032);
        if (result.isSupported) {
            return (File) result.result;
        }
        final File rootCacheDir = getCacheDirectory(context);
        final File subfolder = new File(rootCacheDir, subdir);
        // Unlike getExternalCacheSubDir, this creates only one level with mkdir. If that fails it
        // returns the root cache directory rather than a missing subfolder.
        return subfolder.exists() || subfolder.mkdir()
                ? subfolder
                : rootCacheDir;
    }

    private static File ensureExternalCacheDir(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25033);
        if (result.isSupported) {
            return (File) result.result;
        }
        // getExternalCachePath has already tried to create this directory quietly, so the exists
        // check catches the case where that failed.
        final File dataDir = new File(getExternalCachePath(context));
        File appCacheDir = dataDir;
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.w("EnvironmentUtils", "Unable to create external cache directory");
                return null;
            }
        }
        try {
            // An empty .nomedia marker tells the Android media scanner to skip this directory.
            // createNewFile returns false without error when the marker already exists, and an
            // IOException is only logged.
            new File(appCacheDir, ".nomedia").createNewFile();
        } catch (IOException e) {
            Logger.i("EnvironmentUtils", "Can't create \".nomedia\" file in application external cache directory");
        }
        return appCacheDir;
    }

    private static boolean hasWriteExternalPermission(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25034);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // checkCallingOrSelfPermission also passes when the app itself holds the permission, not
        // only when an IPC caller does.
        final int perm = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private static void ensureDirectoryPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 25035).isSupported) {
            return;
        }
        // Null or empty paths are ignored rather than turned into a File.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File directory = new File(path);
        mkdirsQuietly(directory);
    }

    private static void mkdirsQuietly(final File path) {
        if (PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 25036).isSupported) {
            return;
        }
        // The boolean from mkdirs is discarded and any Throwable is only printed, so callers
        // cannot tell whether the directory now exists.
        if (null == path) return;
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (final Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
