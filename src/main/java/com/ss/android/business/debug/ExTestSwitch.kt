package com.ss.android.business.debug

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExConfig

/**
 * Keeps an in-memory pay-now test flag in a single enum instance and reports it only in debug
 * builds.
 */
enum class ExTestSwitch {
    INS;

    fun getShowPayNow(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9675)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Outside debug builds this is always false, whatever setShowPayNow stored.
        return if (ExConfig.isDebug()) showPayNow else false
    }


    fun setShowPayNow(showPayNow: Boolean) {
        this.showPayNow = showPayNow
    }

    /**
     * Not persisted, so it is false again after the process restarts.
     */
    private var showPayNow = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun getInstance(): ExTestSwitch {
            return INS
        }
    }
}
