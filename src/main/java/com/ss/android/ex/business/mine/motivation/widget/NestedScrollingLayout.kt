/*
 * Scroll container that lets the header above a tab indicator and ViewPager scroll away before the
 * pager's nested scrolling child gets any scroll. As a result, the indicator ends up pinned under
 * the status and title bars. stickyOffset is the scroll distance at which that happens, computed
 * from the indicator's window position. It drives both the nested-scroll interception and the 0 to
 * 1 progress reported to ScrollProgressListener. onMeasure sizes the pager to fill the space that
 * remains once the header is gone.
 */
package com.ss.android.ex.business.mine.motivation.widget

import android.content.Context
import androidx.viewpager.widget.ViewPager
import androidx.core.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View
import com.ss.android.ex.parent.R
import com.ss.android.ex.toolkit.utils.StatusBarUtils

class NestedScrollingLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    private var magicCrystalHeader: View? = null
    private var indicator: View? = null
    private var viewPager: ViewPager? = null
    private var stickyOffset = 0f
    private val statusBarHeight: Int
    private val titleBarHeight: Int

    init {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        titleBarHeight = resources.getDimension(R.dimen.ex_default_title_bar_height).toInt()
    }

    override fun onNestedPreScroll(target: View,
                                   dx: Int,
                                   dy: Int,
                                   consumed: IntArray,
                                   type: Int) {
        // Upward content scroll is taken entirely by this layout until stickyOffset is reached.
        // Downward scroll is taken only once the child can no longer scroll toward its top.
        if (dy > 0 && scrollY < stickyOffset
                || (dy < 0 && scrollY >= 0 && !target.canScrollVertically(-1))) {
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(target: View,
                                dxConsumed: Int,
                                dyConsumed: Int,
                                dxUnconsumed: Int,
                                dyUnconsumed: Int,
                                type: Int) {
        // Downward scroll the child could not use moves this layout down, revealing the header
        // again.
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed)
        }
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    /**
     * Flings are neither consumed nor handled here, so only the child flings.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        magicCrystalHeader = findViewById(R.id.ll_magic_crystal_header)
        indicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.view_pager)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取viewpage的布局参数方便LayoutParams的更改
        val pagerLayoutParams = viewPager!!.layoutParams
        // Example: a 2000 px tall layout, 120 px indicator, 60 px status bar and 132 px title bar
        // give a 1688 px pager. Measuring a second time afterwards applies the new height in this
        // pass.
        val height = measuredHeight - indicator!!.measuredHeight - statusBarHeight - titleBarHeight
        pagerLayoutParams.height = height

        //重新设置viewpager的布局参数
        viewPager!!.layoutParams = pagerLayoutParams

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateStickyOffset()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The offset is recomputed here only while the stored value is zero or negative.
        if (stickyOffset.toInt() <= 0) {
            updateStickyOffset()
        }
    }

    private fun updateStickyOffset() {
        val location = IntArray(2)
        indicator?.let {
            it.getLocationInWindow(location)
            // The window position already reflects the current scroll, so add it back.
            location[1] += scrollY
        }
        // Example: an indicator at window y 700 with scrollY 100 gives 800 - 60 - 132 = 608.
        // Without an indicator, y stays 0 and the offset comes out negative.
        stickyOffset = (location[1] - statusBarHeight - titleBarHeight).toFloat()
    }

    interface ScrollProgressListener {
        fun onProgressChanged(progress: Float)
    }

    private var scrollListener: ScrollProgressListener? = null

    fun setScrollChangeListener(listener: ScrollProgressListener) {
        this.scrollListener = listener
    }

    init {
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val relativeScrollY = if (scrollY > stickyOffset) {
                stickyOffset.toInt()
            } else {
                scrollY
            }
            scrollListener?.onProgressChanged(relativeScrollY / stickyOffset)
        })
    }
}
