/*
 * Sets up AppLog's channel and custom version, then starts AppLog, and works out the app's version
 * name. The version name comes first from a metadata lookup keyed "SS_VERSION_NAME", then from the
 * package's versionName. setApplication supplies a fallback context when callers pass null.
 */
package com.ss.android.ex.applog

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import com.bytedance.common.utility.StringUtils
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.ApplogServiceImpl
import com.ss.android.common.applog.UrlConfig

object AppLogInitializer {

    /**
     * Fallback context used by getVersionName only when the caller's context is null; stays null
     * until setApplication is called.
     */
    private var application: Application? = null

    fun setApplication(app: Application?) {
        application = app
    }

    @JvmStatic
    fun init(context: Context?, allowInsecureInteraction: Boolean, config: UrlConfig?, channel: String?) {
        // Channel and custom version are set only before the service is prepared; AppLog.init runs
        // either way.
        if (!ApplogServiceImpl.isServicePrepared) {
            AppLog.setChannel(channel ?: "gogokid")
            AppLog.setCustomVersion(getVersionName(context))
        }

        AppLog.init(context, allowInsecureInteraction, config)
    }

    fun getVersionName(context: Context?): String? {
        // The caller's context is tried first, then the stored application; with neither, a fixed
        // version string is returned.
        val ctx: Context =
            context?.applicationContext ?: application?.applicationContext ?: return "3.5.0"
        var versionName = ""
        try {
            versionName =
                com.bytedance.common.utility.a.b.a(ctx.applicationContext, "SS_VERSION_NAME")
        } catch (e: Exception) {
        }

        var info: PackageInfo? = null
        try {
            info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Package versionName is used only when the metadata lookup threw or gave an empty value;
        // both failing leaves an empty string.
        if (StringUtils.isEmpty(versionName) && info != null) {
            versionName = info.versionName ?: ""
        }
        return versionName
    }
}
