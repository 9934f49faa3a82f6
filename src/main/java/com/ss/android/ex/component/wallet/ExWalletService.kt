/*
 * Routes a payment to the WeChat or Alipay payer by platform and returns that payer's observable
 * of the result as is.
 */
package com.ss.android.ex.component.wallet

import android.app.Activity
import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import com.ss.android.ex.base.model.bean.order.PayPlatform
import com.ss.android.ex.base.moduleapis.wallet.IWalletService
import com.ss.android.ex.component.wallet.alipay.AlipayPayer
import com.ss.android.ex.component.wallet.wxpay.WechatPayer
import io.reactivex.Observable

class ExWalletService : IWalletService {
    override fun pay(activity: Activity, orderInfo: OrderOnPayingInfo, payPlatform: PayPlatform): Observable<CommonPayResult> {
        // Every platform other than WXPAY, whatever its value, goes to Alipay.
        return if (payPlatform == PayPlatform.WXPAY) {
            WechatPayer.pay(orderInfo, activity)
        } else {
            AlipayPayer.pay(orderInfo, activity)
        }
    }
}
