/*
 * Turns a WeChat pay result code into a CommonPayResult for the waiting emitter and detaches
 * itself from WxApiHolder.
 */
package com.ss.android.ex.component.wallet.wxpay

import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.parent.wxapi.WxApiHolder
import com.ss.android.ex.parent.wxapi.WxCallback
import io.reactivex.ObservableEmitter

internal class WechatPayCallback(private val emitter: ObservableEmitter<CommonPayResult>) : WxCallback {
    override fun onResult(result: Int) {
        // Cleared first, so later answers no longer reach this emitter.
        WxApiHolder.setListener(null)
        val isSuccess = result == 0 // 支付成功
        val isCancel = result == -2 // 用户取消交易
        if (isSuccess) {
            emitter.onNext(CommonPayResult(1))
        } else if (isCancel) {
            emitter.onNext(CommonPayResult(3))
        } else {
            // Any other code, e.g. -1, gives failure code 2.
            emitter.onNext(CommonPayResult(2))
        }
    }
}
