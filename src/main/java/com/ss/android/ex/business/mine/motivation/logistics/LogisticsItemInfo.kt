/*
 * One tracking entry: an epoch-millisecond time and its description.
 */
package com.ss.android.ex.business.mine.motivation.logistics

data class LogisticsItemInfo(
    val time: Long,
    val text: String
)
