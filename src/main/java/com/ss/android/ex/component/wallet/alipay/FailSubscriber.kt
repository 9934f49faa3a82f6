/*
 * One shared subscribe action that emits failure code 2 to each subscriber; AlipayPayer uses it
 * when the pay URL is empty.
 */
package com.ss.android.ex.component.wallet.alipay

import com.ss.android.ex.base.model.bean.CommonPayResult
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object  FailSubscriber: ObservableOnSubscribe<CommonPayResult> {
    override fun subscribe(emitter: ObservableEmitter<CommonPayResult>) {
        emitter.onNext(CommonPayResult(2))
    }
}
