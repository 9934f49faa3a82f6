/*
 * getInstance builds one shared instance on its first call, under the companion's lock, and
 * returns that same instance afterwards.
 */
package com.ss.android.ex.component.web.offline

import com.ss.android.ex.context.AppEnvironment
import java.io.File

/**
 * 离线包管理：离线资源放在应用 files 目录下的 offline 子目录中。
 */
class GeckoManager private constructor(val offlineDir: File) {

    companion object {
        private var instance: GeckoManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): GeckoManager {
            // The folder is created only here, once per process; later calls do not check it
            // again.
            return instance ?: GeckoManager(File(AppEnvironment.getAppContext().filesDir, "offline")).also {
                it.offlineDir.mkdirs()
                instance = it
            }
        }
    }
}
