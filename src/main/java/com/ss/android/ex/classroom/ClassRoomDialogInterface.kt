/*
 * Dialog contract that the host implements. The setters return the interface so that calls can be
 * chained, each button takes optional text and an optional listener, and show needs the Activity
 * to attach to.
 */
package com.ss.android.ex.classroom

import android.app.Activity

interface ClassRoomDialogInterface {
    fun setTitle(titleText: String?): ClassRoomDialogInterface

    fun setContent(contentText: String?): ClassRoomDialogInterface

    fun setSubContent(subContentText: String?): ClassRoomDialogInterface

    fun setLeftBtn(leftBtnText: String?, leftBtnListener: OnClickListener?): ClassRoomDialogInterface

    fun setRightBtn(rightBtnText: String?, rightBtnListener: OnClickListener?): ClassRoomDialogInterface

    fun show(activity: Activity)
    fun dismiss()

    interface OnClickListener {
        fun onClick()
    }
}
