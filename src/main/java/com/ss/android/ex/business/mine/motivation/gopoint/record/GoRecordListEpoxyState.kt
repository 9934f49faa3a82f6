/*
 * Holds the MvRx state of the go-point record list: the async order load and a loading marker.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.epoxy.LoadingState

/**
 * Both fields default to their not-started values, Uninitialized and UN_SET, so a state built with
 * no arguments means nothing has loaded yet.
 */
data class GoRecordListEpoxyState(
        val orderList: Async<List<CrystalState>> = Uninitialized,

        val loadingState: LoadingState = LoadingState.UN_SET
) : MvRxState{
    companion object{
        @JvmStatic var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
