/*
 * A scroll listener that asks a subclass for the next page when the user nears the end of a
 * RecyclerView list. Each onScrolled reads the item count from the layout manager and finds the
 * last visible position, taking the largest one across spans for staggered grids. The loading flag
 * gates requests: it clears once the count grows past the remembered count and is set again right
 * after onLoadMore, so the list must grow before another request is made. reset returns the page,
 * count and flag to their starting values.
 */
package com.ss.android.ex.component.widget.remain

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// 向上滑动无限加载
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: RecyclerView.LayoutManager) : RecyclerView.OnScrollListener() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 距离底部还剩n个item时进行请求
    private var visibleThreshold = 5
    // 目前的页面
    private var currentPage = 0
    // 前一页总的item数
    private var previousTotalItemCount = 0
    // 是否代表在加载
    private var loading = true
    // 第一个index从几开始
    private var startingPageIndex = 0

    /**
     * Returns the largest entry of the per-span positions, so [7, 9, 8] gives 9; an empty array
     * gives 0.
     */
    fun getLastVisiblePosition(lastVisibleItemPositions: IntArray): Int {
        val positionPatch = PatchProxy.proxy(arrayOf<Any?>(lastVisibleItemPositions), this, changeQuickRedirect, false, 24476)
        if (positionPatch.isSupported) {
            return positionPatch.result as Int
        }
        var maxPosition = 0
        val length = lastVisibleItemPositions.size
        for (i in 0 until length) {
            maxPosition = if (i == 0) lastVisibleItemPositions[i]
            else if (lastVisibleItemPositions[i] > maxPosition) lastVisibleItemPositions[i] else maxPosition
        }
        return maxPosition
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (PatchProxy.proxy(arrayOf(view, dx, dy), this, changeQuickRedirect, false, 24477).isSupported) {
            return
        }
        val totalItemCount = layoutManager.itemCount

        // 如果列表至少有 1 项，或者先前的列表计数大于 0
        if (totalItemCount != 0 || previousTotalItemCount != 0) {
            // 获取最后一个视图项
            var lastVisibleItemPosition = 0
            val layoutManager = this.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                // Passing null lets the manager allocate the array, one entry per span.
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                // this.getLastVisiblePosition 此部分意思是判断所有的position中取最大的值
                lastVisibleItemPosition = getLastVisiblePosition(lastVisibleItemPositions)
            } else if (layoutManager is GridLayoutManager) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            } else if (layoutManager is LinearLayoutManager) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            }

            // 如果现在的item数目少于前面的数目，则重置页码和计数
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex
                this.previousTotalItemCount = totalItemCount
                // An empty list also re-arms loading, so the next non-empty count counts as a
                // finished load rather than a trigger.
                if (totalItemCount == 0) {
                    this.loading = true
                }
            }

            // 正在加载且item数目比前一页多，说明本次加载已完成
            if (loading && totalItemCount > previousTotalItemCount) {
                // On the first scroll, loading starts true and the remembered count starts at 0,
                // so any non-empty list is recorded here before a request can fire.
                loading = false
                previousTotalItemCount = totalItemCount
            }

            // 未在加载且最后可见项加上预加载阈值超过item总数时，加载下一页
            // 如果还没有到预加载的临界值，则预加载部分不会触发
            if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                // Example: with 20 items and last visible position 16, 16 + 5 = 21 > 20, so the
                // page goes from 0 to 1 and onLoadMore(1, 20, view) is called. At position 15 the
                // sum is 20, which is not greater, so nothing happens.
                currentPage++
                onLoadMore(currentPage, totalItemCount, view)
                // Set after the callback, so further scrolls send no request until the item count
                // grows past the recorded count.
                loading = true
            }
        }

    }

    /**
     * Clears the remembered count and re-arms loading, so the next non-empty count is treated as
     * the first load having finished.
     */
    fun reset() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    // 需要加载下一页时回调
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
