/*
 * Exposes the shared AsyncTask thread pool typed as a ThreadPoolExecutor, unless PatchProxy
 * supplies a replacement result.
 */
package com.ss.android.ex.base.utils

import android.os.AsyncTask
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ThreadPoolExecutor

object AsyncTaskExecutors {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun getThreadPoolExecutor(): ThreadPoolExecutor {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14696)
        if (result.isSupported) {
            return result.result as ThreadPoolExecutor
        }
        // THREAD_POOL_EXECUTOR is declared as an Executor, so this cast throws ClassCastException
        // if the platform backs it with any other type.
        return AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
    }
}
