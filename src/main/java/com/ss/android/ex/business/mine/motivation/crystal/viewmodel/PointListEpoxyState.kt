package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo
import com.ss.android.ex.component.widget.epoxy.LoadingState

/**
 * 魔石列表的state
 */
data class PointListEpoxyState(
    val pointList: Async<List<PointItemInfo>> = Uninitialized,
    val loadingState: LoadingState = LoadingState.UN_SET
) : MvRxState
