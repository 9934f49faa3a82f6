package com.ss.android.ex.business.account.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect

/**
 * Holds the age update's progress; Uninitialized until updateStudentAge first runs.
 */
data class CompleteInfoState constructor(
        val updateRequest: Async<Any?> = Uninitialized
): MvRxState{
    companion object {
        // Hot-patch hook, assigned at runtime when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
