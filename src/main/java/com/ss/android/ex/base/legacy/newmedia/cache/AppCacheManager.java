/*
 * Counts the app's started activities and, when that count falls to zero, decides whether to clear
 * the app's caches, doing the clearing in a background request. The decision reads a last-clean
 * timestamp from shared preferences, then the cache directory size and the device storage figures.
 * A config flag picks between a daily rule set and a five-minute test rule set, and the same flag
 * turns on toasts. Clearing empties the Fresco image pipeline caches, runs the clean dialog's
 * cleaning, deletes two directories under the app dir and only then stores the new timestamp.
 * Every method first asks PatchProxy and returns its result instead of running the body when it
 * reports support.
 */
package com.ss.android.ex.base.legacy.newmedia.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import androidx.annotation.WorkerThread;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.StorageUtils;
import com.ss.android.ex.base.legacy.common.ApiRequest;
import com.ss.android.ex.base.legacy.common.ui.CacheCleanDialog;
import com.ss.android.ex.base.legacy.common.utils.PlayerConfig;
import com.ss.android.ex.base.legacy.newmedia.MediaAppData;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.context.AppInfo;
import com.ss.android.ex.toolkit.activity.ActivityLifecycleCallbacksAdapter;

import java.io.File;
import java.util.Date;

public class AppCacheManager extends ActivityLifecycleCallbacksAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Started minus stopped activities; reaching zero in onActivityStopped is the only trigger for
     * autoClean.
     */
    private volatile int activityCount = 0;
    private SharedPreferences prefs;
    /**
     * Lazily builds the single instance and sets prefs before it is published, so methods that
     * read prefs can rely on it after getInstance.
     */
    private static final LazyHolder<AppCacheManager> holder = new LazyHolder<AppCacheManager>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public AppCacheManager newInstance(Object... args) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 13169);
            if (proxy.isSupported) {
                return (AppCacheManager) proxy.result;
            }

            AppCacheManager manager = new AppCacheManager();
            manager.prefs = MediaAppData.getPrefsByType(AppEnvironment.getAppContext(), 0);
            return manager;
        }
    };

    public static AppCacheManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13157);
        if (proxy.isSupported) {
            return (AppCacheManager) proxy.result;
        }

        return holder.get();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13158).isSupported) {
            return;
        }

        super.onActivityStarted(activity);

        // Paired with the decrement in onActivityStopped; the count only means "no visible
        // activity" when both callbacks fire for each activity.
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13159).isSupported) {
            return;
        }

        super.onActivityPaused(activity);

        activityCount--;

        // Runs on every transition to zero, so each return to the background re-evaluates the
        // clean rules.
        if (activityCount == 0) {
            autoClean();
        }
    }

    private synchronized void autoClean() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13160).isSupported) {
            return;
        }

        final boolean isTestConfig = PlayerConfig.getInstance().getBoolean("video_auto_clean_cache_test_btn_enabled", false);
        // The flag picks exactly one rule set: with it off only needDailyClean is consulted, and
        // the request launches only when that check returns true.
        if ((isTestConfig && needFrequentClean()) || (!isTestConfig && needDailyClean())) {
            new ApiRequest("AppCacheManager") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13170).isSupported) {
                        return;
                    }

                    // Exceptions are printed and dropped, so a failing step skips the timestamp
                    // write and the next check can trigger cleaning again.
                    try {
                        clearCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.launch();
        }
    }

    @WorkerThread
    private long getCacheSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13161);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }

        long cacheSize = StorageUtils.getDirectorySize(AppEnvironment.getAppContext().getCacheDir(), true);
        return cacheSize;
    }

    @WorkerThread
    private void clearCache() throws Exception {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13162).isSupported) {
            return;
        }

        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        new CacheCleanDialog(AppEnvironment.getAppContext()).clean();
        final String path = StorageUtils.getAppDirPath(AppEnvironment.getAppContext());
        StorageUtils.deletePath(path + "/ss-http-cache-v2/");
        StorageUtils.deletePath(path + "/org.chromium.android_webview/");
        // Written last, after every deletion returned without throwing; both rule checks read this
        // key.
        prefs.edit().putLong("last_clean_cache_time", new Date().getTime()).apply();
    }

    @WorkerThread
    private boolean needDailyClean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13163);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        final long now = new Date().getTime();
        final long lastCleanCacheTime = prefs.getLong("last_clean_cache_time", -1);
        // A missing key (-1) counts as never cleaned; 24 * 60 * 60 * 1000 = 86,400,000 ms. The
        // size checks below run only when the last clean was under a day ago.
        if (lastCleanCacheTime == -1 || (now - lastCleanCacheTime) >= 24 * 60 * 60 * 1000) {
            logAndToast("触发了自动清理缓存：距离上次清理超过20+4小时");
            return true;
        }

        // Bytes to whole MiB by integer division, e.g. 5,767,168 bytes gives 5, so anything under
        // 1 MiB counts as 0.
        int cacheSize = (int) (getCacheSize() / 1024 / 1024);

        // 触发自动清理的规则：
        // 1. 距离上次清理超过20+4小时
        // 2. 以下任意条满足：
        //    1) 绝对值大于300M
        //    2) 超过了手机本身的1%
        //    3) 当前手机空间不足（小于10%）
        if (cacheSize > 300) {
            logAndToast("触发了自动清理缓存：缓存文件超过300M");
            return true;
        } else if (cacheSize > getTotalStorageMb() * 0.01F) {
            logAndToast("触发了自动清理缓存：缓存总大小超过设备空间总大小的1%");
            return true;
        } else if (getFreeSpaceRatio() < 0.1f) {
            logAndToast("触发了自动清理缓存：当前设备空间不足（小于10%）");
            return true;
        }
        return false;
    }

    private boolean needFrequentClean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13164);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        final long now = new Date().getTime();
        final long lastCleanCacheTime = prefs.getLong("last_clean_cache_time", -1);
        // Same timestamp key as the daily rule, but the window is 5 * 60 * 1000 = 300,000 ms.
        if (lastCleanCacheTime == -1 || (now - lastCleanCacheTime) >= 5 * 60 * 1000) {
            logAndToast("触发了自动清理缓存：距离上次清理超过5分钟");
            return true;
        }

        int cacheSize = (int) (getCacheSize() / 1024 / 1024);

        // 触发自动清理的规则：
        // 1. 距离上次清理超过5分钟
        // 2. 以下任意条满足：
        //    1) 绝对值大于10M
        //    2) 超过了手机本身的0.1%
        //    3) 当前手机空间不足（小于50%）
        if (cacheSize > 10) {
            logAndToast("触发了自动清理缓存：缓存文件超过10M");
            return true;
        } else if (cacheSize > getTotalStorageMb() * 0.001F) {
            logAndToast("触发了自动清理缓存：缓存总大小超过设备空间总大小的0.1%");
            return true;
        } else if (getFreeSpaceRatio() < 0.5f) {
            logAndToast("触发了自动清理缓存：当前设备空间不足（小于50%）");
            return true;
        }
        return false;
    }

    /**
     * Always logs; shows a toast only when the test flag is on.
     */
    private void logAndToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13165).isSupported) {
            return;
        }

        Logger.d("AppCacheManager", msg);
        if (PlayerConfig.getInstance().getBoolean("video_auto_clean_cache_test_btn_enabled", false)) {
            ToastUtils.makeToast(AppInfo.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private int getTotalStorageMb() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13166);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        // Measures the data partition, not the cache directory itself. Example: 15,625,000 blocks
        // of 4,096 bytes is 64,000,000,000 bytes, giving 61,035 MiB after integer division.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return (int) (totalBlocks * blockSize / 1024 / 1024);
    }

    private float getFreeSpaceRatio() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13167);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block counts are held as floats so the division below yields a fraction, e.g. 1,000
        // available of 10,000 gives 0.1.
        float totalBlocks = stat.getBlockCount();
        float availableBlocks = stat.getAvailableBlocks();

        return availableBlocks / totalBlocks;
    }

    /**
     * Double-checked lazy holder: value is volatile so other threads see a fully built object.
     * Only the first successful get passes its args to newInstance; later args are ignored.
     */
    private static abstract class LazyHolder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private volatile T value;

        abstract public T newInstance(Object... args);

        public final T get(Object... args) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 13171);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }

            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = newInstance(args);
                    }
                }
            }

            return value;
        }
    }

}
