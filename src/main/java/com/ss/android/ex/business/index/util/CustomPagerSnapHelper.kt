/*
 * Snaps the pages of a RecyclerView so the target item's start edge lines up with the list's
 * padded start, instead of the centering PagerSnapHelper does by default.
 * calculateDistanceToFinalSnap asks an OrientationHelper for each axis the layout manager can
 * scroll. The helpers are cached per layout manager, so repeated snaps reuse them.
 */
package com.ss.android.ex.business.index.util

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CustomPagerSnapHelper : PagerSnapHelper() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Cached helpers; each is rebuilt whenever the layout manager passed in differs from the one
     * it was created for.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(layoutManager, targetView), this, patchRedirect, false, 16533)
        if (proxyResult.isSupported) {
            return proxyResult.result as IntArray?
        }

        // Index 0 holds the x distance and index 1 the y distance. An axis the manager cannot
        // scroll gets 0, so a horizontal list never snaps vertically.
        val out = IntArray(2)
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceFromStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            0
        }

        out[1] = if (layoutManager.canScrollVertically()) {
            distanceFromStart(targetView, getVerticalHelper(layoutManager))
        } else {
            0
        }

        return out
    }

    private fun distanceFromStart(targetView: View, helper: OrientationHelper?): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(targetView, helper), this, patchRedirect, false, 16534)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }

        // The result is positive when the item starts past the padded start, so scrolling by it
        // brings the item back to that start. For example, a decorated start of 340 with
        // startAfterPadding 16 gives 324 px.
        return helper!!.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun getVerticalHelper(manager: RecyclerView.LayoutManager): OrientationHelper? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(manager), this, patchRedirect, false, 16535)
        if (proxyResult.isSupported) {
            return proxyResult.result as OrientationHelper?
        }

        // Compared by identity, so a helper tied to a different layout manager is never reused.
        if (verticalHelper == null || verticalHelper?.layoutManager !== manager) {
            verticalHelper = OrientationHelper.createVerticalHelper(manager)
        }

        return verticalHelper
    }

    private fun getHorizontalHelper(manager: RecyclerView.LayoutManager): OrientationHelper? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(manager), this, patchRedirect, false, 16536)
        if (proxyResult.isSupported) {
            return proxyResult.result as OrientationHelper?
        }

        if (horizontalHelper == null || horizontalHelper?.layoutManager !== manager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(manager)
        }

        return horizontalHelper
    }
}
