/*
 * Single-instance enum whose one entry point only shows a long toast saying installment viewing is
 * no longer available.
 */
package com.ss.android.ex.business.order.finance

import android.app.Activity
import com.ss.android.ex.base.utils.ToastUtils

enum class ExFinance {
    INSTANCE;

    companion object {
        /**
         * Returns the same object as INSTANCE, for callers that use the getter.
         */
        val instance: ExFinance
            get() = INSTANCE
    }

    /**
     * 分期查看功能已下架，仅提示用户联系课程顾问
     *
     * @param activity   action的Activity
     * @param orderId    订单ID
     * @param callback   回调
     */
    fun goInstallmentDetail(activity: Activity?, orderId: Long, callback: InstallmentCallback?) {
        // Nothing happens when activity is null.
        activity?.run {
            ToastUtils.showLongToast(activity, "分期查看功能已下架,请联系课程顾问!")
            return
        }
    }
}
