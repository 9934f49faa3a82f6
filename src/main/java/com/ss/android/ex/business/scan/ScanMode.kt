/*
 * Enumerates two scan modes, MODE_QRCODE and MODE_AI.
 */
package com.ss.android.ex.business.scan

import com.meituan.robust.ChangeQuickRedirect

enum class ScanMode {
    /** 二维码扫描模式  */
    MODE_QRCODE,
    MODE_AI;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
