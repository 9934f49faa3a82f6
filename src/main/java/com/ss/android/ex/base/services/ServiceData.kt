/*
 * Serializable request that travels from callers to ApiWorkService inside an intent extra; each
 * setter returns the same instance so a request can be built in one chained expression.
 */
package com.ss.android.ex.base.services

import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

internal class ServiceData : Serializable {
    @JvmField
    var mServiceType: ServiceType? = null
    @JvmField
    var mVideoId: String? = null
    fun setServiceType(serviceType: ServiceType?): ServiceData {
        mServiceType = serviceType
        return this
    }

    fun setVideoId(videoId: String?): ServiceData {
        mVideoId = videoId
        return this
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A fixed serialVersionUID lets serialized instances be read back while the class layout
         * stays compatible.
         */
        private const val serialVersionUID: Long = 1
    }
}
