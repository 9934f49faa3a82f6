/*
 * Loads a delivery order and exposes it as MvRx state that goes from Loading to either Success
 * with a built LogisticsInfo or Fail. fetchData sets Loading first, then hands an inner callback
 * to the model layer. The callback's success and error paths each write the final async state.
 * buildLogisticsInfo maps the network struct field by field and turns each process entry into a
 * LogisticsItemInfo.
 */
package com.ss.android.ex.business.mine.motivation.logistics

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationDeliveryOrderStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.toolkit.utils.CollectionUtils

class LogisticsInfoViewModel(
    state: LogisticsInfoState
) : MvRxViewModel<LogisticsInfoState>(state) {

    fun fetchData(userId: Int, orderId: Long) {
        // Loading is written before the request is issued, so the callback's Success or Fail is
        // what replaces it.
        setState { copy(Loading()) }
        MineModelImpl.getInstance()
            .queryDeliveryOrder(userId, orderId, FetchCallback())
    }

    inner class FetchCallback : SimpleCallback<ParentMotivationDeliveryOrderStruct>() {
        override fun onSuccess(data: ParentMotivationDeliveryOrderStruct?) {
            super.onSuccess(data)
            // A successful call with no body is reported as Fail, so the state never holds a
            // Success wrapping null.
            if (data != null) {
                setState {
                    copy(Success(buildLogisticsInfo(data)))
                }
            } else {
                setState {
                    copy(Fail(Throwable("Data is null")))
                }
            }

        }

        override fun onError(error: IExCallback.ERROR?, code: Int, errTips: String?) {
            super.onError(error, code, errTips)
            setState {
                // When errTips is null, the Throwable carries no message.
                copy(Fail(Throwable(errTips)))
            }
        }
    }

    private fun buildLogisticsInfo(struct: ParentMotivationDeliveryOrderStruct): LogisticsInfo {
        val logisticsInfo = LogisticsInfo().apply {
            recipient = struct.recieverName
            phone = struct.recieverPhone
            address = CollectionUtils.joinArray(
                "",
                struct.provinceName,
                struct.cityName,
                struct.countyName,
                struct.addressDetail
            )
            vendorLogo = struct.shippingLogoUrl
            vendor = struct.shippingName
            trackingNumber = struct.shippingOrderNo
        }
        val list = mutableListOf<LogisticsItemInfo>()
        // Without a process list, the info keeps its default empty list instead of null.
        if (struct.processList != null) {
            struct.processList.forEach {
                val timestamp = it.ts
                val content = it.content
                list.add(LogisticsItemInfo(timestamp, content))
            }
            logisticsInfo.logisticsInfoList = list
        }
        return logisticsInfo
    }

}
