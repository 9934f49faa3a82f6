/*
 * Turns RecyclerView scroll callbacks into page-change events with the help of a SnapHelper. Every
 * scroll and state change is forwarded to the optional listener. Each time scrolling comes to
 * rest, the adapter position of the snapped view is reported through onPageSelected.
 */
package com.ss.android.ex.business.index.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * listener may be null; scrolling then still runs the snap lookup but reports nothing.
 */
class RecyclerViewPageChangeListenerHelper(private val snapHelper: SnapHelper, private val listener: OnPageChangeListener?) : RecyclerView.OnScrollListener() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, newState), this, patchRedirect, false, 16537).isSupported) {
            return
        }

        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager
        var position = 0
        // When no snap view is found, the position stays 0.
        val view = snapHelper.findSnapView(layoutManager)
        if (view != null) {
            position = layoutManager!!.getPosition(view)
        }

        if (listener != null) {
            listener!!.onScrollStateChanged2(recyclerView, newState)
            // onPageSelected fires on every return to idle, even when the page did not change, so
            // listeners must tolerate repeats.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                listener!!.onPageSelected(position)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, dx, dy), this, patchRedirect, false, 16538).isSupported) {
            return
        }

        super.onScrolled(recyclerView, dx, dy)
        listener?.onScrolled2(recyclerView, dx, dy)
    }

    /**
     * The 2-suffixed methods receive the raw scroll and state callbacks; onPageSelected receives
     * only the settled position.
     */
    interface OnPageChangeListener {
        fun onScrolled2(recyclerView: RecyclerView?, dx: Int, dy: Int)
        fun onScrollStateChanged2(recyclerView: RecyclerView?, state: Int)
        fun onPageSelected(position: Int)
    }
}
