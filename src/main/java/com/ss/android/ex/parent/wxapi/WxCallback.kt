/*
 * Receives a single integer result code.
 */
package com.ss.android.ex.parent.wxapi

interface WxCallback {
    fun onResult(code: Int)
}
