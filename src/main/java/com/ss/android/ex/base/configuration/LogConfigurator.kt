/*
 * Raises the log level to 2 only on non-release builds that have a debug.flag file in the external
 * cache path.
 */
package com.ss.android.ex.base.configuration

import android.content.Context
import com.bytedance.common.utility.Logger
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.framework.storage.CacheDirUtils
import java.io.File

object LogConfigurator {
    @JvmStatic
    fun setupLogging(app: Context) {
        // 仅在 isReleaseBuild() 为 false 时才去检查 debug.flag 文件
        var debug = false
        if (!AppEnvironment.isReleaseBuild()) {
            try {
                val cacheDir = CacheDirUtils.getExternalCachePath(app)
                // The file name is appended straight onto the cache path string, and any exception
                // counts as no flag.
                debug = File(cacheDir + "debug.flag").exists()
            } catch (e: Exception) {
                debug = false
            }
        }

        if (debug)
            Logger.setLogLevel(2)
    }
}
