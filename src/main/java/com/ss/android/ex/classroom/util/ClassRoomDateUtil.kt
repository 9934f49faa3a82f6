/*
 * Formats a timestamp as a short label whose detail depends on how far it is from now: the time
 * only for the same day, the date and time within the same year, and a numeric date with year
 * otherwise. Two `Time` objects are created lazily, shared across calls, and touched only while
 * the DateUtils class lock is held.
 */
package com.ss.android.ex.classroom.util

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Time
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.math.abs

object ClassRoomDateUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Reused on every call for the current instant. Like sThenTime, it is created on first use
     * inside the lock.
     */
    private var sNowTime: Time? = null
    private var sThenTime: Time? = null

    fun getRelativeTimeSpanString(c: Context, millis: Long): CharSequence {
        val patchRedirectResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf(c, millis), this, changeQuickRedirect, false, 23125)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as CharSequence
        }
        val now: Long = System.currentTimeMillis()
        // The absolute difference means a future moment is classified the same way as a past one
        // equally far away.
        val span = abs(now - millis)

        var format: String
        // Locking on the DateUtils class makes all uses of the two shared Time fields take turns,
        // so one call cannot overwrite another's values between set and compare.
        synchronized(DateUtils::class.java) {
            if (sNowTime === null) {
                sNowTime = Time()
            }
            if (sThenTime === null) {
                sThenTime = Time()
            }
            sNowTime?.set(now)
            sThenTime?.set(millis)
            val flags: Int
            // same day: time only; other year: numeric date with year; otherwise date with abbreviated month
            format = if (span < DateUtils.DAY_IN_MILLIS && sNowTime?.weekDay == sThenTime?.weekDay) {
                flags = DateUtils.FORMAT_SHOW_TIME
                DateUtils.formatDateRange(c, millis, millis, flags).toString()
            } else if (sNowTime?.year != sThenTime?.year) {
                flags = DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE
                DateUtils.formatDateRange(
                    c,
                    millis,
                    millis,
                    flags
                ).toString()
            } else {
                flags = DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
                DateUtils.formatDateRange(
                    c,
                    millis,
                    millis,
                    flags
                ).toString()
            }
        }
        return format
    }

}
