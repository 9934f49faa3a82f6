/*
 * Pays an Alipay order on a new thread and emits one CommonPayResult: 1 on success, 3 on cancel, 2
 * otherwise.
 */
package com.ss.android.ex.component.wallet.alipay

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.ss.android.ex.base.model.bean.CommonPayResult
import com.ss.android.ex.base.model.bean.PayResult
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

object AlipayPayer {
    @JvmStatic
    fun pay(payInfo: OrderOnPayingInfo, activity: Activity): Observable<CommonPayResult> {
        // A null or empty pay URL skips the SDK and emits failure code 2 at once.
        return if (TextUtils.isEmpty(payInfo.mPayUrl)) {
            Observable.create(FailSubscriber)
        } else Observable.create(ObservableOnSubscribe<CommonPayResult> { emitter ->
            val payTask = PayTask(activity)
            // payV2 waits for the Alipay flow to finish, so the subscribeOn below keeps it off the
            // subscriber's thread.
            val map = payTask.payV2(payInfo.mPayUrl, true)
            val payResult = PayResult(map)
            if (payResult.isSuccess) {
                emitter.onNext(CommonPayResult(1))
            } else if (payResult.isCancel) {
                emitter.onNext(CommonPayResult(3))
            } else {
                emitter.onNext(CommonPayResult(2))
            }
        }).subscribeOn(Schedulers.newThread())
    }
}
