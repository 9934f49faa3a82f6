/*
 * Callbacks for board drawing controls: pen color and choice, eraser, clearing, disabling drawing
 * and size.
 */
package com.ss.android.ex.classroom.component.board

import androidx.annotation.ColorInt

interface DrawActionListener {
    fun setPen(@ColorInt color: Int)
    fun setDisableDraw()
    fun choosePen()
    fun setEraser()
    fun clearPaint()
    fun setSize(width: Int, height: Int)
}
