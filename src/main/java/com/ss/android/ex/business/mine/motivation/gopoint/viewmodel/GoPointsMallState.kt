/*
 * Holds the MvRx state for the points mall screen: async results for point statistics and the
 * goods list, plus the list's loading state.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import com.ss.android.ex.component.widget.epoxy.LoadingState

/**
 * With the defaults, a fresh state has no requests started and loadingState is NO_MORE.
 */
data class GoPointsMallState constructor(
        val pointStatistic: Async<PointStatistics> = Uninitialized,
        val goodsList: Async<List<GoGoodsBriefInfo>> = Uninitialized,
        val loadingState : LoadingState = LoadingState.NO_MORE
) : MvRxState
