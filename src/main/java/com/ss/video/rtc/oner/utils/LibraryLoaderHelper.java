/*
 * Loads native libraries by name or by file path. When an external loader has been registered,
 * both kinds of load go to it. Without one, a name is loaded by the system loader if no Context is
 * set, or through the relinker if one is, and a path always goes to the system loader. Loading and
 * loader registration are synchronized on the class, so the loader cannot be swapped in the middle
 * of a load; setsContext is not synchronized.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ss.video.rtc.oner.utils.relinker.ReLinker;

import java.io.File;

public class LibraryLoaderHelper {
    static private final String TAG = "OnerLibraryLoader";

    static public LibraryLoader sLoader;
    static public Context sContext;

    static public synchronized void setLibraryLoader(LibraryLoader loader) {
        sLoader = loader;
    }

    /**
     * A null or empty name throws before any loader is tried; the registered loader is read once
     * into a local.
     */
    static public synchronized void loadLibrary(String libraryName) throws  Exception {
        LibraryLoader loader = sLoader;

        if (TextUtils.isEmpty(libraryName)) {
            throw new Exception("Invalid library name.");
        }

        if (loader != null) {
            OnerLogUtil.i(TAG, "LibraryLoader Loading [" + libraryName + "] with external loader " + loader);
            // Use external loader to load require library
            loader.loadLibrary(libraryName);
        } else {
            if (sContext == null) {
                System.loadLibrary(libraryName);
            } else{
                ReLinker.loadLibrary(sContext, libraryName);
            }
        }
    }

    static public synchronized void loadLibraryFromPath(String path) throws Exception {
        LibraryLoader loader = sLoader;

        if (TextUtils.isEmpty(path)) {
            throw new Exception("Invalid library name.");
        }

        // The file must exist before anything is delegated, and its absolute path is what gets
        // loaded.
        File libfile = new File(path);
        if (!libfile.exists()) {
            throw new Exception("Not found library '" + path +"' file.");
        }

        if (loader != null) {
            OnerLogUtil.i(TAG, "LibraryLoader Loading [" + libfile.getAbsolutePath() + "] with external loader " + loader);
            // Use external loader to load require library
            loader.loadLibraryFromPath(libfile.getAbsolutePath());
        } else {
            System.load(libfile.getAbsolutePath());
        }
    }

    static public void setsContext(Context context) {
        sContext = context;
    }

    public interface LibraryLoader {
        void loadLibrary(String libName) throws Exception;
        void loadLibraryFromPath(String path) throws Exception;
    }

    /**
     * Reports only whether an external loader is registered; true means both load methods delegate
     * to it.
     */
    static public synchronized boolean hasLoader() {
        if (sLoader != null) {
            return true;
        }
        return false;
    }

}
