/*
 * Wraps a pull-to-refresh list. init inflates its layout into this FrameLayout and looks up the
 * RecyclerView, the SwipeRefreshLayout and a top spacer view. The first two are exposed for
 * callers to configure.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ss.android.ex.widget.R

class ExRefreshListView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val recyclerView: RecyclerView

    val swipeRefreshLayout: SwipeRefreshLayout

    private val topPaddingView: View

    init {
        View.inflate(context, R.layout.ex_pull_to_refresh_view, this)
        recyclerView = findViewById(R.id.ex_recycle_view)
        swipeRefreshLayout = findViewById(R.id.ex_swipe_refresh_layout)
        topPaddingView = findViewById(R.id.v_top_padding)
    }

    /**
     * The height is in pixels. Reassigning layoutParams, rather than only mutating them, triggers
     * a relayout with the new spacer height.
     */
    fun setTopPadding(height: Int) {
        val layoutParams = topPaddingView.layoutParams
        layoutParams.height = height
        topPaddingView.layoutParams = layoutParams
    }
}
