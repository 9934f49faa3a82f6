/*
 * Holds the point list screen's state: pointList for first-page or refresh loads, moreItems for
 * each page after that, and noMore once a response reports no further pages.
 */
package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo

data class PointListState(
    val pointList: Async<List<PointItemInfo>> = Uninitialized,
    val moreItems: Async<List<PointItemInfo>> = Uninitialized,
    val noMore: Boolean = false
) : MvRxState {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
