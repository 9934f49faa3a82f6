/*
 * Holds a singleton that registers itself with ListenerRegistry as a PrefsPersistable and sets up
 * the StcSDKFactory SDK. The SDK can only be set up once AppLog has both a server device id and an
 * install id. Of the persistence callbacks, only clear does any work: it re-runs initSdk, while
 * the others stop after the PatchProxy check and readJson reports false. The sdkInitialized flag
 * in the companion limits setup to one successful run per process. Calls made before both ids
 * exist return without effect and can be repeated later.
 */
package com.ss.android.ex.passport.secsdk

import android.content.SharedPreferences
import android.text.TextUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.legacy.PrefsPersistable
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo
import com.ss.sys.ces.out.StcSDKFactory
import org.json.JSONObject

class SecSdkConfig private constructor() : PrefsPersistable {
    private val configName = "SecSDKConfig"

    init {
        // Registration happens in the private constructor, so ListenerRegistry calls back on the
        // single instance that getInstance creates.
        ListenerRegistry.register(PrefsPersistable::class.java, this)
    }

    fun initSdk() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25694).isSupported) {
            return
        }
        if (sdkInitialized) {
            return
        }

        val netId = AppLog.getServerDeviceId()
        val installId = AppLog.getInstallId()
        // Both ids must be non-empty. If either is missing, the flag stays false and a later
        // initSdk call, for example through clear, tries again.
        if (!TextUtils.isEmpty(netId) && !TextUtils.isEmpty(installId)) {
            val sdk = StcSDKFactory.getSDK(AppEnvironment.getAppContext(), AppInfo.getInstance().productId)
            sdk.SetRegionType(0)
            sdk.setSession(AppLog.getSessionKey())
            sdk.setParams(netId, installId)
            // The flag is set only after the session and params have been passed to the SDK, so it
            // marks a fully configured SDK.
            sdkInitialized = true
        }
    }

    override fun setEnabled(enabled: Boolean) {

    }

    override fun clear() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25701).isSupported) {
            return
        }
        // This is a no-op once initSdk has succeeded. Until then, clearing gives setup another
        // chance.
        initSdk()
    }

    override fun commit() {

    }

    override fun saveTo(editor: SharedPreferences.Editor) {
        if (PatchProxy.proxy(arrayOf<Any>(editor), this, changeQuickRedirect, false, 25699).isSupported) {
            return
        }

    }

    override fun loadFrom(sp: SharedPreferences) {
        if (PatchProxy.proxy(arrayOf<Any>(sp), this, changeQuickRedirect, false, 25700).isSupported) {
            return
        }

    }

    override fun loadFromJson(userData: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(userData), this, changeQuickRedirect, false, 25697).isSupported) {
            return
        }

    }

    override fun readJson(appData: JSONObject): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(appData), this, changeQuickRedirect, false, 25698)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Without a redirect, this always reports false.
        return false
    }

    override fun release() {

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var sdkInitialized = false

        @Volatile
        private var sInstance: SecSdkConfig? = null

        // Lazily creates the shared instance with double-checked locking.
        fun getInstance(): SecSdkConfig? {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25703)
            if (result.isSupported) {
                return result.result as SecSdkConfig?
            }
            // sInstance is @Volatile, so the unlocked check sees a fully constructed object. The
            // second check inside the lock stops two threads from both constructing, which would
            // also register two listeners.
            if (sInstance == null) {
                synchronized(SecSdkConfig::class.java) {
                    if (sInstance == null) {
                        sInstance = SecSdkConfig()
                    }
                }
            }
            return sInstance
        }
    }
}
