package com.ss.android.ex.base.moduleapis.wallet

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import com.ss.android.ex.base.model.bean.order.PayPlatform
import io.reactivex.Observable

interface IWalletService : IService {

    /**
     * Pays the order on the given platform; the result codes arrive through the Observable.
     */
    fun pay(activity: Activity, orderInfo: OrderOnPayingInfo, payPlatform: PayPlatform): Observable<CommonPayResult>
}
