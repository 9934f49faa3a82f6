/*
 * Screen state for the logistics page, holding the fetched info as an Async result.
 */
package com.ss.android.ex.business.mine.motivation.logistics

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class LogisticsInfoState(val logisticsInfo: Async<LogisticsInfo> = Uninitialized) : MvRxState {
}
