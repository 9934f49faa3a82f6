/*
 * Draws a divider drawable between the cells of a RecyclerView and reserves room for it. The
 * drawable comes from the theme's listDivider attribute at construction, or from setDrawable2. The
 * orientation set through setOrientation picks the layout. For VERTICAL, getItemOffsets adds space
 * below each item and onDraw paints horizontal strips into it; otherwise it adds space on the
 * right and paints vertical strips. Offsets and drawing use the same position test, so a divider
 * is drawn only where space was reserved.
 */
package com.ss.android.ex.business.account.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 默认的Divider绘制类
 */
class DividerItemDecoration(context: Context, orientation: Int) : RecyclerView.ItemDecoration() {

    companion object {
        private val attrs = intArrayOf(android.R.attr.listDivider)
    }

    private var divider: Drawable? = null
    private var orientation = 0
    private val bounds = Rect()

    init {
        // Index 0 of the returned array is listDivider, the only attribute requested; a theme
        // without it leaves divider null, and then no offsets or drawing happen.
        val a = context.obtainStyledAttributes(attrs)
        divider = a.getDrawable(0)
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this " + "DividerItemDecoration. Please set that attribute all call setDrawable()")
        }
        // The TypedArray must not be read after recycle, so the drawable is fetched first.
        a.recycle()
        // Reuses the setter's check, so the constructor throws IllegalArgumentException for any
        // orientation other than HORIZONTAL or VERTICAL.
        setOrientation(orientation)
    }

    /**
     * 设置列表的展示风格
     * @param orientation 列表要展示的风格，垂直还是水平
     */
    fun setOrientation(orientation: Int) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        this.orientation = orientation
    }

    /**
     * Only swaps the drawable; its intrinsic size is picked up at the next layout and draw pass.
     */
    fun setDrawable2(drawable: Drawable) {
        divider = drawable
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // drawHorizontal dereferences layoutManager with !!, so this guard must stay in front of
        // both draw paths.
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent, state)
        } else {
            drawHorizontal(c, parent, state)
        }
    }

    private fun drawVertical(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the strips span only the padded area, and the clip hides dividers of
        // items scrolled into the padding; save and restore undo the clip afterwards.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(left, view.paddingTop, right, view.height - view.paddingBottom)
        } else {
            left = 0
            right = view.width
        }
        val childCount = view.childCount
        val itemCount = getContentItemCount(state)
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            val position = view.getChildAdapterPosition(child)
            // Same test as getItemOffsets; NO_POSITION (-1) and position 0 fail it.
            if (position > 0 && position < itemCount) {
                view.getDecoratedBoundsWithMargins(child, bounds)
                // The strip sits flush with the bottom of the decorated bounds, inside the bottom
                // offset. Example: bounds bottom 200, translationY 4.6 rounds to 5, intrinsic
                // height 2, giving a divider from 203 to 205.
                val bottom = bounds.bottom + Math.round(child.translationY)
                val top = bottom - divider!!.intrinsicHeight
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (view.clipToPadding) {
            top = view.paddingTop
            bottom = view.height - view.paddingBottom
            canvas.clipRect(view.paddingLeft, top, view.width - view.paddingRight, bottom)
        } else {
            top = 0
            bottom = view.height
        }
        val childCount = view.childCount
        val itemCount = getContentItemCount(state)
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            val position = view.getChildAdapterPosition(child)
            if (position > 0 && position < itemCount) {
                view.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
                // Mirrors the vertical case on the right edge, following translationX during
                // animations.
                val right = bounds.right + Math.round(child.translationX)
                val left = right - divider!!.intrinsicWidth
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    /**
     * Runs before onDraw positions are known; a missing drawable or an excluded position gets zero
     * offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            val itemCount = getContentItemCount(state)
            val position = parent.getChildAdapterPosition(view)
            if (position > 0 && position < itemCount) {
                outRect.set(0, 0, 0, divider!!.intrinsicHeight)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {
            val itemCount = getContentItemCount(state)
            val position = parent.getChildAdapterPosition(view)
            if (position > 0 && position < itemCount) {
                outRect.set(0, 0, divider!!.intrinsicWidth, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    /**
     * Treats the first and last two adapter positions as outside the content. Example: itemCount
     * 10 gives 8, so positions 1 to 7 get dividers and 0, 8 and 9 do not. Below 2 items the result
     * is negative and nothing qualifies.
     */
    private fun getContentItemCount(state: RecyclerView.State) = state.itemCount - 2

}
