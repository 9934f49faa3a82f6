/*
 * Mutable holder for one delivery's recipient, carrier and tracking data. Every field is nullable
 * except the entry list, which defaults to empty.
 */
package com.ss.android.ex.business.mine.motivation.logistics

data class LogisticsInfo(
    var recipient: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var vendor: String? = null,
    var vendorLogo: String? = null,
    var trackingNumber: String? = null,
    var logisticsInfoList: List<LogisticsItemInfo> = mutableListOf()
)
