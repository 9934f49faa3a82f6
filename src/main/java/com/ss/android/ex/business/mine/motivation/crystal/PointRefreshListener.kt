/*
 * Callback a point list registers to receive refresh requests.
 */
package com.ss.android.ex.business.mine.motivation.crystal

interface PointRefreshListener {
    fun refresh()
}
