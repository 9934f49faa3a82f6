/*
 * Loads point statistics for the crystal screen. fetchData moves the async state through Loading
 * and then Success or Fail. getPointStatistics reads the model's pointInfo synchronously and
 * leaves the state untouched. Both copy the same four fields into PointStatistics.
 */
package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ResultCallback
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics

class MagicCrystalViewModel(state: MagicCrystalState) : MvRxViewModel<MagicCrystalState>(state) {

    fun fetchData() {
        // Loading is set before the request; a failure replaces it with Fail, an empty response
        // leaves it showing.
        setState { copy(pointStatistics = Loading()) }
        MineModelImpl.getInstance().loadMotivationPointStatistics(object : ResultCallback<MotivationPointInfo> {
            override fun onSuccess(data: MotivationPointInfo?) {
                data?.let {
                    PointStatistics(it.balance, it.expiringAmount, it.expiringTime, it.unconfirmedOrderCount).let {
                        setState { copy(pointStatistics = Success(it)) }
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String) {
                // The error type and code are dropped, so only errTips reaches the Fail throwable
                // and the UI sees just that message.
                setState { copy(pointStatistics = Fail(Throwable(errTips))) }
            }
        })
    }

    fun getPointStatistics(): PointStatistics? {
        val model: IMineModel = MineModelImpl.getInstance()
        // Returns null when the model holds no pointInfo, so callers must handle the missing case.
        model.pointInfo?.let {
            return PointStatistics(it.balance, it.expiringAmount, it.expiringTime, it.unconfirmedOrderCount)
        }
        return null
    }
}
