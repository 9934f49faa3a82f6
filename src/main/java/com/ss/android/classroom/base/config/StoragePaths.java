/*
 * Fixes a set of absolute cache paths at class load, all under the directory
 * StorageUtils.getCacheDir picks for the app context. ensureDirs creates the paths listed in
 * allDirs when called. Reading any field first runs the whole static setup, which needs
 * AppContextProvider.getContext() to be ready. ensureDirs also logs a negative ApkConfig version
 * and resets it to 0.
 */
package com.ss.android.classroom.base.config;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.ss.android.classroom.base.app.AppContextProvider;
import com.ss.android.classroom.base.log.Logger;

public class StoragePaths {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * rootDir is the parent of the cache directory, for example /data/data/p when the internal
     * cache /data/data/p/cache is used for package p.
     */
    @NonNull
    public static final String rootDir = StorageUtils.getCacheDir(AppContextProvider.getContext()).getParentFile().getAbsolutePath();
    /**
     * baseDir must stay declared before the fields that call getDir. Static fields initialize in
     * text order, and with baseDir still null, new File(null, "tmp") would give a relative path.
     */
    @NonNull
    public static final String baseDir = StorageUtils.getCacheDir(AppContextProvider.getContext()).getAbsolutePath();

    @NonNull
    public static final String tmpDir = getDir("tmp").getAbsolutePath();
    @NonNull
    public static final String imgDir = getDir("img").getAbsolutePath();
    @NonNull
    public static final String crashDir = getDir("crash").getAbsolutePath();
    @NonNull
    public static final String logDir = getDir("log").getAbsolutePath();
    @NonNull
    public static final String exDir = getDir("ex").getAbsolutePath();
    @NonNull
    public static final String animDir = getDir("anim").getAbsolutePath();
    /**
     * mediaDir sits inside tmpDir rather than directly under baseDir, so it is built from tmpDir,
     * which is set just above.
     */
    @NonNull
    public static final String mediaDir = new File(tmpDir, "media").getAbsolutePath();
    @NonNull
    public static final String okHttpDir = getDir("ok_http").getAbsolutePath();
    @NonNull
    public static final String vesdkDir = getDir("vesdk").getAbsolutePath();

    /**
     * ensureDirs creates only these seven paths; rootDir, baseDir, exDir and animDir are not in
     * the list.
     */
    private static List<String> allDirs = new ArrayList<>();

    static {
        allDirs.add(tmpDir);
        allDirs.add(imgDir);
        allDirs.add(crashDir);
        allDirs.add(logDir);
        allDirs.add(mediaDir);
        allDirs.add(okHttpDir);
        allDirs.add(vesdkDir);
    }

    public static File getDir(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {name}, null, patchRedirect, true, 10040);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Null or empty names give null. Every caller in this class passes a literal name, so the
        // getAbsolutePath calls above never see null.
        if (name == null || name.length() <= 0) return null;
        return new File(baseDir, name);
    }

    public static void ensureDirs() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10042).isSupported) {
            return;
        }
        for (String s: allDirs) {
            File f = new File(s);
            if (!f.exists()) {
                // mkdirs also creates missing parents, so mediaDir succeeds even if tmpDir were
                // absent. Its boolean result is not checked.
                f.mkdirs();
            }
        }

        final int version = ApkConfig.INSTANCE.getVersion();

        // Only a negative stored version triggers the log and the reset to 0; zero and positive
        // values are left alone.
        if (version < 0) {
            logUpgrade(version, 0);
            ApkConfig.INSTANCE.setVersion(0);
        }
    }

    private static void logUpgrade(int version, int code) {
        if (PatchProxy.proxy(new Object[] {new Integer(version), new Integer(code)}, null, patchRedirect, true, 10043).isSupported) {
            return;
        }
        Logger.i("ExPath", "upgrade path version %d %d", version, code);
    }

}
