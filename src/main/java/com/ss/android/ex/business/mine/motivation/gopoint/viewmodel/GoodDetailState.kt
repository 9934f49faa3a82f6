/*
 * Holds the screen state for the goods detail flow: the loaded goods info, the check-order and
 * submit-order requests, and optional point statistics.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoodsDetailInfo

/**
 * Each request starts as Uninitialized, while pointStatistic is a plain nullable value that stays
 * null until it is set.
 */
data class GoodDetailState(val goodDetail: Async<GoodsDetailInfo> = Uninitialized,
                           val checkOrderRequest: Async<ParentMotivationV1GoGoodsCheck> = Uninitialized,
                           val submitOrderRequest: Async<ParentMotivationV1GoGoodsSubmit> = Uninitialized,
                           val pointStatistic: PointStatistics? = null) : MvRxState {
}
