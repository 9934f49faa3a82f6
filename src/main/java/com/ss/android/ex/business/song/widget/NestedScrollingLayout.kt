/*
 * Lets a header collapse before a song list scrolls, and reports how far it has collapsed. Nested
 * pre-scroll takes upward drags from the list until scrollY reaches headerHeight, and takes
 * downward drags once the list is at its top; downward drags the list leaves unconsumed are taken
 * afterwards too. onMeasure sizes the list so that, with the header gone, it fills the view below
 * the top bar.
 */
package com.ss.android.ex.business.song.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.ss.android.ex.business.song.R

class NestedScrollingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0) : NestedScrollView(context, attrs, defStyleAttr) {
    private var headerView : View? = null

    private var topView : View? = null

    private var songListView : View? = null

    private var scrollChangeListener : ScrollChangeListener? = null

    /**
     * Header height in pixels, set only from the header's measured height; it is both the collapse
     * limit and the divisor of the progress ratio.
     */
    private var headerHeight = 0f;

    init{
       setOnScrollChangeListener(object : OnScrollChangeListener{
           override fun onScrollChange(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
               var currentScrollY = scrollY
               // The ratio is clamped at 1: with headerHeight 200, scrollY 150 reports 0.75 and
               // scrollY 260 reports 1.0.
               if(scrollY > headerHeight) {
                   currentScrollY = headerHeight.toInt()
               }
               scrollChangeListener?.apply {
                   onScrollProgress(currentScrollY / headerHeight) }
           }
       })
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean
    ): Boolean {
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // Scrolling up collapses the header first; scrolling down expands it once the child is at its top
        val hiddenTop = dy > 0 && scrollY < headerHeight

        val showTop = (dy < 0 && scrollY >= 0 && !target.canScrollVertically(-1))

        // The whole dy is marked consumed, so the list does not scroll during the same step.
        if (hiddenTop || showTop) {
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedScroll(target: View,
                       dxConsumed: Int,
                       dyConsumed: Int,
                       dxUnconsumed: Int,
                       dyUnconsumed: Int,
                       type: Int) {
        // A negative dyUnconsumed means the list is at its top and still being pulled down, so the
        // rest of the drag reveals the header.
        if (dyUnconsumed < 0) scrollBy(0, dyUnconsumed)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        headerView = findViewById(R.id.llHeader)
        topView = findViewById(R.id.llTop)
        songListView = findViewById(R.id.rvSongList)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The song list fills the whole height below the top bar
        val params = songListView?.layoutParams
        params?.height = measuredHeight - (topView?.measuredHeight ?: 0)
        songListView?.layoutParams = params
        // Measures again so that the list height, set from this pass's measuredHeight, takes
        // effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateHeaderHeight()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Retries in case size changes happened before the header had a measured height.
        if(headerHeight.toInt() <= 0) {
            updateHeaderHeight()
        }
    }
    private fun updateHeaderHeight() {
        headerHeight = headerView?.measuredHeight?.toFloat() ?: 0f
    }

    fun setScrollChangeListener(scrollChangeListener : ScrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener
    }

    interface ScrollChangeListener{
        fun onScrollProgress(ratio: Float)
    }
}
