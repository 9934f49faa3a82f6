/*
 * Holds classroom settings for the whole process: fixed hosts and app-identity constants, debug
 * and isUsingBoe switches that copy themselves into ApiEnvironment when set, and device and
 * install ids that fall back to AppLog when unset. ClassRoomManager.init writes these values from
 * the host's config. getUnitId builds string ids from the clock plus a shared counter.
 */
package com.ss.android.ex.classroom

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.api.ApiEnvironment
import com.ss.android.classroom.base.log.ClassRoomLog
import com.ss.android.common.applog.AppLog
import java.util.concurrent.atomic.AtomicInteger

object ExClassRoomConfig {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // 教室配置
    const val RELEASE_HOST = "room.sampleapp.example"
    const val RELEASE_BACKUP_HOST = "classroom.sampleapp.example"
    const val BOE_HOST = "boe-classroom.sampleapp.example"

    // AppLog 配置
    const val AID = 0
    const val APP_NAME = "sampleapp学习端"
    const val CHANNEL = "beta"
    const val FPID = 70
    const val APP_KEY = "YOUR_APP_KEY"
    const val FEEDBACK_APPKEY = "YOUR_FEEDBACK_APP_KEY"
    const val UPDATE_VERSION_NAME = 1001
    const val VERSION_CODE = 100
    const val VERSION_NAME = "1.0.0"

    /**
     * Setting this also copies the value to ApiEnvironment.isLoggingEnabled; the default false is
     * not copied until the first assignment.
     */
    var isDebugMode = false
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 22263).isSupported) {
                return
            }

            field = value
            ApiEnvironment.isLoggingEnabled = value
        }

    /**
     * Setting this also copies the value to ApiEnvironment.isBoeEnabled; like isDebugMode, the
     * initial value is not copied.
     */
    var isUsingBoe = false
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 22264).isSupported) {
                return
            }

            field = value
            ApiEnvironment.isBoeEnabled = value
        }

    /**
     * An empty stored value means unset. In that case each read asks AppLog for the server device
     * id, logs an error when that id is empty, and returns "unknown" when it is null. A non-empty
     * value set through init is returned as it is.
     */
    var deviceId: String = ""
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22266)
            if (result.isSupported) {
                return result.result as String
            }

            return if (TextUtils.isEmpty(field)) {
                val appId = AppLog.getServerDeviceId()
                if (TextUtils.isEmpty(appId)) {
                    ClassRoomLog.error("ExClassRoom", "no deviceId")
                }
                appId ?: "unknown"
            } else field
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 22265).isSupported) {
                return
            }

            field = value
        }

    /**
     * Same rule as deviceId: an empty stored value makes each read ask AppLog.getInstallId, and a
     * null result becomes "unknown".
     */
    var installId: String = ""
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22268)
            if (result.isSupported) {
                return result.result as String
            }

            return if (TextUtils.isEmpty(field)) {
                val iid = AppLog.getInstallId()
                if (TextUtils.isEmpty(iid)) {
                    ClassRoomLog.error("ExClassRoom", "no installId")
                }
                iid ?: "unknown"
            } else field
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 22267).isSupported) {
                return
            }

            field = value
        }

    /**
     * Shared by all callers; incrementAndGet gives each call its own step even across threads.
     */
    private val increaseSuffix = AtomicInteger(0)
    /**
     * Adds the counter to the current millis: at time 1700, with the counter going from 4 to 5,
     * the id is "1705". Because the counter only grows, two calls in the same millisecond get
     * different values.
     */
    fun getUnitId(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22269)
        if (result.isSupported) {
            return result.result as String
        }

        return (System.currentTimeMillis() + increaseSuffix.incrementAndGet()).toString()
    }
}
