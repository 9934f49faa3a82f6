/*
 * Holds a point balance, an amount due to expire with its time, and an unconfirmed-order count
 * that defaults to zero.
 */
package com.ss.android.ex.business.mine.motivation.bean

import com.meituan.robust.ChangeQuickRedirect

data class PointStatistics(
    val balance: Int,
    val expiringAmount: Int,
    val expiringTime: Long,
    val unconfirmedOrderCount: Long = 0
) {
    companion object {
        private val changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
