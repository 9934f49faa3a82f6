package com.ss.android.ex.business.scan

import com.ss.android.ex.business.scan.beans.Result

/** Hears the one result a decode run delivers. */
interface ScanResultListener {
    fun onResult(result: Result)
}
