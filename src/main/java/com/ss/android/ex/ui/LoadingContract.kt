/*
 * Declares the loading calls a view must offer: start and error, each with and without a message,
 * plus stop. A helper turns each message-less call into the message form with an empty string.
 * BaseActivity implements this view and routes its message-less calls through the helper.
 */
package com.ss.android.ex.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoadingContract<V : LoadingContract.LoadingView?> {
    interface LoadingView {
        fun startLoading(msg: String)
        fun stopLoading()
        fun errorLoading(msg: String)
        fun startLoading()
        fun errorLoading()

        /**
         * Default loading actions that show the dialogs with an empty message.
         */
        object LoadingHelper {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @JvmStatic
            fun startLoading2(_this: LoadingView) {
                // Passes null as receiver and true as the static flag, since the helper methods
                // are static.
                if (PatchProxy.proxy(arrayOf<Any?>(_this), null, changeQuickRedirect, true, 26096).isSupported) {
                    return
                }
                _this.startLoading("")
            }

            @JvmStatic
            fun errorLoading2(_this: LoadingView) {
                if (PatchProxy.proxy(arrayOf<Any?>(_this), null, changeQuickRedirect, true, 26097).isSupported) {
                    return
                }
                _this.errorLoading("")
            }
        }
    }
}
