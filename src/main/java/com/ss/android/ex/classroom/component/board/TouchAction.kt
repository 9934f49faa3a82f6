/*
 * Holds one stroke: its id, relative points, pen color, width, tool type and optional text.
 */
package com.ss.android.ex.classroom.component.board

import android.graphics.PointF

import androidx.annotation.ColorInt

open class TouchAction(
    var id: String = "",
    var relativePointRadioList: ArrayList<PointF>,
    @ColorInt val penColor: Int,
    val penWidth: Int,
    val toolType: Int,
    val text: String = ""
)
