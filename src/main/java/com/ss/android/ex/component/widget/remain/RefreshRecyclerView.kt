/*
 * The view is itself the SwipeRefreshLayout, with one RecyclerView child added in init. The
 * layout's own refresh listener is set once, in init, to call refreshAction, so each refresh
 * setter below only swaps that action. A scroll listener calls loadMoreAction. showRefreshing and
 * finishRefresh only toggle the spinner and call neither action. The list methods pass straight
 * through to the inner RecyclerView.
 */
package com.ss.android.ex.component.widget.remain

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.OnLoadListener

/**
 * A list with pull-to-refresh: a SwipeRefreshLayout around its own RecyclerView (vertical linear
 * layout until another layout manager is set). A refresh pull runs the refresh action; a
 * load-more action runs when the list is scrolled to its end.
 */
class RefreshRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    val recyclerView: RecyclerView = RecyclerView(context)

    /**
     * Returns this view itself, for callers that want the refresh layout as such.
     */
    val swipeRefreshLayout: SwipeRefreshLayout
        get() = this

    private var refreshAction: AdapterCallback? = null
    private var loadMoreAction: AdapterCallback? = null

    init {
        // Default layout until setLayoutManager replaces it.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Registered once, so later setters only change refreshAction. A null action makes a pull
        // call nothing.
        super.setOnRefreshListener(OnRefreshListener { refreshAction?.onAction() })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that shows the last row asks for more.
                if (dy > 0 && loadMoreAction != null && !view.canScrollVertically(1)) {
                    // A list that fits on screen never scrolls down, so it never asks for more.
                    loadMoreAction?.onAction()
                }
            }
        })
    }

    fun setRefreshAction(action: AdapterCallback?) {
        refreshAction = action
    }

    fun setOnRefreshListener(action: AdapterCallback?) = setRefreshAction(action)

    fun setOnRefreshCallback(action: AdapterCallback?) = setRefreshAction(action)

    /**
     * Wraps the OnLoadListener in an AdapterCallback that calls onLoad; a null listener clears the
     * refresh action.
     */
    fun setRefreshListener(listener: OnLoadListener?) =
        setRefreshAction(listener?.let { AdapterCallback { it.onLoad() } })

    fun setLoadMoreAction(action: AdapterCallback?) {
        loadMoreAction = action
    }

    fun setSwipeRefreshColors(vararg colors: Int) {
        setColorSchemeColors(*colors)
    }

    fun showRefreshing() {
        // Shows the spinner without calling the refresh action.
        isRefreshing = true
    }

    /**
     * Hides the spinner. The pull that started a refresh leaves it showing until a call here.
     */
    fun finishRefresh() {
        isRefreshing = false
    }

    fun stopRefresh() = finishRefresh()

    fun stopRefreshing() = finishRefresh()

    fun finishRefreshing() = finishRefresh()

    fun hideRefreshing() = finishRefresh()

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = recyclerView.adapter

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun getLayoutManager(): RecyclerView.LayoutManager? = recyclerView.layoutManager

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decoration)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }

    fun setItemViewCacheSize(size: Int) {
        recyclerView.setItemViewCacheSize(size)
    }

    /**
     * Expects a direct child of the inner RecyclerView, not of this layout.
     */
    fun getChildViewHolder(child: View): RecyclerView.ViewHolder = recyclerView.getChildViewHolder(child)
}
