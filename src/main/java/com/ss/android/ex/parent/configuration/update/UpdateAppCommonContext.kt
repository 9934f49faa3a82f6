/*
 * Feeds the update SDK the app identity it asks for, reading most values from the AppContextImpl
 * singleton and the device ID from AppLog. Each getter first asks PatchProxy and returns the
 * hot-patched value when a patch covers that method; otherwise it returns the live value, so
 * nothing is cached here. UpdateConfigImpl creates a new instance each time it builds an
 * UpdateConfig.
 */
package com.ss.android.ex.parent.configuration.update

import android.content.Context
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.context.AppContextImpl

class UpdateAppCommonContext : AppCommonContext {
    /**
     * Every patched getter below has the same shape: the patch result is cast to the declared
     * type, so a patch returning a different type makes the cast throw ClassCastException.
     */
    override fun getContext(): Context? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25552)
        return if (result.isSupported) {
            result.result as Context?
        } else AppContextImpl.getInstance().context

    }

    /**
     * getStringAppName answers with appLabel, whereas getAppName below answers with appId and
     * getFeedbackAppKey with appName, so the three name-like getters draw on three different
     * fields.
     */
    override fun getStringAppName(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25553)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().appLabel

    }

    override fun getAppName(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25554)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().appId

    }

    override fun getVersion(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25555)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().versionName

    }

    override fun getFeedbackAppKey(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25556)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().appName

    }

    /**
     * Not routed through PatchProxy, so no hot patch can change it; it always answers null.
     */
    override fun getSdkAppId(): String? {
        return null
    }

    override fun getChannel(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25557)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().channel
    }

    /**
     * The tweaked channel comes from channelName, which is a separate field from the channel used
     * by getChannel above.
     */
    override fun getTweakedChannel(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25558)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().channelName

    }

    /**
     * Patched Int results are unboxed through the cast; a null patch result would throw here
     * rather than yield zero.
     */
    override fun getVersionCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25559)
        return if (result.isSupported) {
            (result.result as Int).toInt()
        } else AppContextImpl.getInstance().versionCode

    }

    /**
     * Unlike the other getters, the device ID comes from AppLog rather than AppContextImpl.
     */
    override fun getDeviceId(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25560)
        return if (result.isSupported) {
            result.result as String?
        } else AppLog.getServerDeviceId()

    }

    override fun getUpdateVersionCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25561)
        return if (result.isSupported) {
            (result.result as Int).toInt()
        } else AppContextImpl.getInstance().updateVersionCode

    }

    /**
     * Manifest version code and name come from the package fields, while getVersionCode and
     * getUpdateVersionCode use versionCode and updateVersionCode.
     */
    override fun getManifestVersionCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25562)
        return if (result.isSupported) {
            (result.result as Int).toInt()
        } else AppContextImpl.getInstance().packageVersionCode

    }

    override fun getManifestVersion(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25563)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().packageVersionName

    }

    /**
     * The aid is AppContextImpl's productId.
     */
    override fun getAid(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25564)
        return if (result.isSupported) {
            (result.result as Int).toInt()
        } else AppContextImpl.getInstance().productId

    }

    /**
     * The five Ab getters answer with userId, loginTime, region, carrier and timezone from
     * AppContextImpl, in that order.
     */
    override fun getAbClient(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25565)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().userId

    }

    /**
     * A patched result must be a boxed Long; an Int from a patch would fail the cast.
     */
    override fun getAbFlag(): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25566)
        return if (result.isSupported) {
            (result.result as Long).toLong()
        } else AppContextImpl.getInstance().loginTime

    }

    override fun getAbVersion(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25567)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().region

    }

    override fun getAbGroup(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25568)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().carrier

    }

    override fun getAbFeature(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25569)
        return if (result.isSupported) {
            result.result as String?
        } else AppContextImpl.getInstance().timezone

    }

    companion object {
        /**
         * Hot patch redirect
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
