/*
 * Wraps a Context so that, in a process whose name ends with ":ad", directories from getDir and
 * databases from openOrCreateDatabase get an "ad_" name prefix. In other processes, or when either
 * the process name or the requested name is empty, those calls pass straight to the wrapped
 * context. getCacheDir is never renamed. Each override first asks PatchProxy and returns its
 * result when supported.
 */
package com.ss.android.ex.base.legacy.newmedia.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.ProcessUtils;

import java.io.File;

public class AdContextWrapper extends ContextWrapper {
    public static ChangeQuickRedirect patchRedirect;

    public AdContextWrapper(Context rawContext) {
        super(rawContext);
    }

    @Override
    public File getCacheDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13139);
        if (result.isSupported) {
            return (File) result.result;
        }
        return super.getCacheDir();
    }

    @Override
    public File getDir(String name, int mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, patchRedirect, false, 13140);
        if (result.isSupported) {
            return (File) result.result;
        }
        if (Logger.debug()) {
            Logger.d("AdService", "getDir name = " + name);
        }
        // The process name is looked up on every call, not kept in a field, so the rule applies to
        // whichever process the wrapper is running in.
        String processName = ProcessUtils.getProcessName(this);
        // In the ":ad" process, directories get an "ad_" prefix so they stay apart from the main process's.
        if (!StringUtils.isEmpty(processName) && !StringUtils.isEmpty(name) && processName.endsWith(":ad")) {
            // Example: getDir("webview", mode) in process "com.app:ad" hands "ad_webview" to
            // super.getDir; in process "com.app" the name stays "webview".
            name = "ad_" + name;
            if (Logger.debug()) {
                Logger.d("AdService", "getDir new name = " + name);
            }
        }
        return super.getDir(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, new Integer(mode), factory}, this, patchRedirect, false, 13141);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        if (Logger.debug()) {
            Logger.d("AdService", "openOrCreateDatabase name = " + name);
        }
        String processName = ProcessUtils.getProcessName(this);
        // Same rule as getDir: a database named "feed.db" opened in the ":ad" process becomes
        // "ad_feed.db", so it is kept apart from the main process's "feed.db".
        if (!StringUtils.isEmpty(processName) && !StringUtils.isEmpty(name) && processName.endsWith(":ad")) {
            name = "ad_" + name;
            if (Logger.debug()) {
                Logger.d("AdService", "openOrCreateDatabase new name = " + name);
            }
        }
        return super.openOrCreateDatabase(name, mode, factory);
    }
}
