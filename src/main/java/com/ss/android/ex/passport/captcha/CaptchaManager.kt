/*
 * Holds one lazily created wrapper around the SCCheckUtils captcha SDK and uses it to show the
 * captcha popup on request. The wrapper is built from the app context, its locale language and
 * AppLog/AppInfo identifiers. getInstance creates the manager under a class lock on first use.
 * showCheckCode then pushes the same parameters again, so the popup uses the current values rather
 * than those captured at construction, and opens the popup. SDK dialog events arrive in
 * CaptchaCheckListener, which forwards only results and closes to the caller's CheckCallback.
 */
package com.ss.android.ex.passport.captcha

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo
import com.ss.sys.ck.SCCheckListener
import com.ss.sys.ck.SCCheckUtils

/**
 * 验证码 sdk 的初始化及弹窗验证码的展示
 */
class CaptchaManager private constructor() {

    /**
     * Created once in init; every popup this manager shows goes through this same SDK object.
     */
    private val checkUtils: SCCheckUtils

    /**
     * Runs on the first getInstance call, reading the language from AppEnvironment's context and
     * the ids from AppLog and AppInfo.
     */
    init {
        val context = AppEnvironment.getAppContext()
        checkUtils = SCCheckUtils.getInstance(
            context,
            context.resources.configuration.locale.language,
            AppLog.getAppId(),
            AppInfo.getInstance().appId,
            AppLog.getInstallId(),
            AppLog.getServerDeviceId(),
            AppInfo.getInstance().channel
        )
    }

    /**
     * 更新请求参数后弹出验证码对话框
     */
    fun showCheckCode(
        activity: Activity?,
        verifyType: Int,
        checkCallback: CheckCallback?
    ) {
        // When the Robust PatchProxy reports the call as supported, a patch has handled it and the
        // whole body is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity, verifyType, checkCallback),
                this,
                changeQuickRedirect,
                false,
                25676
            ).isSupported
        ) {
            return
        }

        // The language here comes from the Application held by AppInfo, while init read it from
        // AppEnvironment's context.
        val application = AppInfo.getInstance().application
        checkUtils.updateHttpParams(
            application.resources.configuration.locale.language,
            AppLog.getAppId(),
            AppInfo.getInstance().appId,
            AppLog.getInstallId(),
            AppLog.getServerDeviceId(),
            AppInfo.getInstance().channel
        )

        // A new listener is made per call, so each popup reports to the callback given with it;
        // the session key is read from AppLog at call time.
        checkUtils.popupCheckCode(activity, AppLog.getSessionKey(), verifyType, CaptchaCheckListener(checkCallback))
        checkUtils.setDialogTouch(false)
    }

    /**
     * Caller contract: onResult receives the SDK's success flag and its raw JSON string, and
     * onClose fires when the dialog closes.
     */
    interface CheckCallback {
        fun onResult(bSuccess: Boolean, s: String?)
        fun onClose()
    }

    /**
     * Adapts SDK events to CheckCallback; ready and error events only reach the superclass, so
     * callers never hear of them, and a null callback is simply ignored.
     */
    private class CaptchaCheckListener(private val callback: CheckCallback?) : SCCheckListener() {

        override fun dialogOnReady() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25681).isSupported) {
                return
            }
            super.dialogOnReady()
        }

        override fun dialogOnError(error: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 25680).isSupported) {
                return
            }
            super.dialogOnError(error)
        }

        override fun dialogOnClose(type: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 25679).isSupported) {
                return
            }
            super.dialogOnClose(type)
            callback?.onClose()
        }

        override fun dialogOnResult(bSuccess: Boolean, json: String) {
            // The Boolean goes to the proxy as a byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(
                    arrayOf<Any?>((if (bSuccess) 1 else 0).toByte(), json),
                    this,
                    changeQuickRedirect,
                    false,
                    25682
                ).isSupported
            ) {
                return
            }
            super.dialogOnResult(bSuccess, json)
            callback?.onResult(bSuccess, json)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var instance: CaptchaManager? = null

        /**
         * Takes the class lock on every call and builds a manager only when none exists yet; a
         * patch that handles the call returns its own result instead.
         */
        fun getInstance(): CaptchaManager? {
            val patchProxy: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                25678
            )
            if (patchProxy.isSupported) {
                return patchProxy.result as CaptchaManager?
            }
            synchronized(CaptchaManager::class.java) {
                if (instance == null) {
                    instance = CaptchaManager()
                }
            }
            return instance
        }
    }
}
