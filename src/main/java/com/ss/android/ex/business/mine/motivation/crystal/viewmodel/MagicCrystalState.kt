package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics

/**
 * Starts Uninitialized; the view model moves it to Loading, then Success, or Fail when the load fails.
 */
data class MagicCrystalState(val pointStatistics: Async<PointStatistics> = Uninitialized) : MvRxState
