/*
 * Holds one process-wide WxCallback slot. Setting a listener replaces the previous one, and null
 * clears it.
 */
package com.ss.android.ex.parent.wxapi

object WxApiHolder {
    private var listener: WxCallback? = null

    fun getListener(): WxCallback? {
        return listener
    }

    fun setListener(listener: WxCallback?) {
        this.listener = listener
    }
}
