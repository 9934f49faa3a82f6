/*
 * Holds the free-trial list state as an immutable MvRx state; itemList starts Uninitialized until
 * a load result replaces it through copying.
 */
package com.ss.android.ex.business.index.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.business.index.FreeTrialItemData

data class FreeTrialState constructor(
    val itemList: Async<List<FreeTrialItemData>> = Uninitialized
) : MvRxState {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
