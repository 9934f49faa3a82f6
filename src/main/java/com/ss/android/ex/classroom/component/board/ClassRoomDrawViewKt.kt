/*
 * Maps each ratio point to view pixels through ExDrawBoardUtil.getUnRelativePoint, returning a new
 * list in the same order, as drawDoodling uses it.
 */
@file:JvmName("ClassRoomDrawViewKt")

package com.ss.android.ex.classroom.component.board

import android.graphics.PointF

fun getLocalPointList(
    relativePointRadioList: ArrayList<PointF>,
    width: Int,
    height: Int
): ArrayList<PointF> {
    val result = ArrayList<PointF>()
    relativePointRadioList.forEach {
        val localPoint = ExDrawBoardUtil.getUnRelativePoint(it, width, height)
        result.add(localPoint)
    }
    return result
}
