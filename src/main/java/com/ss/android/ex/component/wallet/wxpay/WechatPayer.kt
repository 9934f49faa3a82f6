/*
 * Starts a WeChat payment from an order's prepay fields and reports the outcome through an
 * observable. On each subscription it creates an API instance, registers a WechatPayCallback with
 * WxApiHolder, then sends the pay request; the callback emits the result once WeChat answers.
 */
package com.ss.android.ex.component.wallet.wxpay

import android.content.Context
import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import com.ss.android.ex.parent.wxapi.WxApiHolder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

object WechatPayer {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    @JvmStatic
    fun pay(payInfo: OrderOnPayingInfo, context: Context): Observable<CommonPayResult> {
        return Observable.create(ObservableOnSubscribe<CommonPayResult> { emitter ->
            val mWxApi = WXAPIFactory.createWXAPI(context, APP_ID, true)
            // Code 4 is emitted before any listener is set, so no callback can reach this emitter.
            if (!mWxApi.isWXAppInstalled) {
                // WeChat is not installed
                emitter.onNext(CommonPayResult(4))
                return@ObservableOnSubscribe
            }
            WxApiHolder.setListener(WechatPayCallback(emitter))
            mWxApi.registerApp(APP_ID)
            val req = PayReq()
            // All PayReq fields are copied unchanged from the order.
            req.appId = payInfo.mAppId
            req.partnerId = payInfo.mParnerId
            req.prepayId = payInfo.mPrepayId
            req.packageValue = payInfo.mPackage
            req.nonceStr = payInfo.mNonceStr
            req.timeStamp = payInfo.mTimestamp
            req.sign = payInfo.mSign
            mWxApi.sendReq(req)
        })
    }
}
