/*
 * Gives every RecyclerView item the same four fixed pixel insets regardless of its position. Two
 * adjacent items in a vertical list are therefore separated by spaceBottom plus spaceTop, for
 * example 8 + 8 = 16.
 */
package com.ss.android.ex.component.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 设置item间距
 */

class SpaceItemDecoration(private val spaceLeft: Int, private val spaceTop: Int, private val spaceRight: Int,
                          private val spaceBottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spaceLeft
        outRect.top = spaceTop
        outRect.right = spaceRight
        outRect.bottom = spaceBottom
    }
}
