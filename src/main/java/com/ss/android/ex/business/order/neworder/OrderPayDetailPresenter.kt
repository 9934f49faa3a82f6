/*
 * Takes the order id from the launching intent and loads the matching OrderInfo through
 * MineModelImpl. On success it stores the order and passes it to the activity's bindOrderInfo; on
 * failure it switches the view to its error state.
 */
package com.ss.android.ex.business.order.neworder

import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderInfoWrapper
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter

class OrderPayDetailPresenter : BasePresenter<OrderPayDetailActivity>() {
    /**
     * Stays 0 until onCreate reads the intent. loadOrderInfo treats 0 or below as an error and
     * does not query.
     */
    private var orderId: Long = 0
    var orderInfo: OrderInfo? = null
        private set

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val activity = getView()!!
        orderId = activity.intent.getLongExtra("KEY_ORDER_ID", 0)
    }

    fun loadOrderInfo() {
        if (orderId <= 0) {
            getView()!!.showError()
            return
        }
        val cb: IExCallback<OrderInfoWrapper> = object : IExCallback<OrderInfoWrapper> {
            override fun isEnabled(): Boolean {
                return false
            }

            override fun onSuccess(orderInfoWrapper: OrderInfoWrapper?) {
                // A null wrapper or a null inner order is treated as a failure, the same as
                // onError.
                if (orderInfoWrapper == null || orderInfoWrapper.mOrderInfo == null) {
                    getView()!!.showError()
                    return
                }
                // The order is stored before binding so the activity's refreshOrderInfo can read
                // it through the public getter.
                orderInfo = orderInfoWrapper.mOrderInfo
                getView()!!.showContent()
                getView()!!.bindOrderInfo(orderInfo as OrderInfo)
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                getView()!!.showError()
            }
        }
        MineModelImpl.getInstance().queryOrderInfo(orderId, cb)
    }
}
