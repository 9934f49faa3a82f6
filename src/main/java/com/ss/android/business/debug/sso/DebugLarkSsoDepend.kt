/*
 * Supplies the debug-build answers the Lark SSO library asks for: whether SSO is required and
 * passed, and when the last check ran, keeping that time in DataCache under one fixed key.
 */
package com.ss.android.business.debug.sso

import android.content.Context
import com.bytedance.sso.lark.ILarkSSODepend
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.framework.storage.DataCache

abstract class DebugLarkSsoDepend : ILarkSSODepend {

    companion object {
        private val LAST_CHECK_TIME_KEY = "com.ss.android.business.debug.sso.last_time_stamp"
        /**
         * Sentinel for a missing stored time; getLastCheckTime() turns it into 0.
         */
        private val INVALID_TIME_STAMP = -1L
    }

    /**
     * Stored value is what getLastCheckTime() returns later, unless a monkey run is going on.
     */
    override fun setLastCheckTime(lastCheckTime : Long) {
        DataCache.getInstance().putLong(LAST_CHECK_TIME_KEY, lastCheckTime)
    }

    override fun getValidationFilePath(): String {
        return "";
    }

    override fun isSsoRequired(context: Context?) : Boolean {
        return DeviceUtils.isSsoRequired()
    }

    override fun getLastCheckTime(): Long {
        // During a monkey run the current time is returned, so the last check always looks as if
        // it just happened.
        if (AppEnvironment.isMonkeyRunner()) {
            return System.currentTimeMillis()
        }
        var value = DataCache.getInstance().getLong(LAST_CHECK_TIME_KEY, INVALID_TIME_STAMP)
        return if (value == INVALID_TIME_STAMP) 0 else value
    }

    override fun isSsoPassed(context: Context?): Boolean {
        return ExConfig.isDebug()
    }
}
