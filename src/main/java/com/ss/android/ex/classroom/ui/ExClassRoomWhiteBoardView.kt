/*
 * Contract for the classroom whiteboard: it sets whose strokes are drawn, turns local drawing on
 * or off, replays remote touch actions, clears the board and shows or hides it.
 */
package com.ss.android.ex.classroom.ui

import com.ss.android.ex.classroom.component.board.ClassRoomTouchAction

interface ExClassRoomWhiteBoardView {

    /**
     * 设置绘制用户的用户Id
     */
    fun setUserIdToDrawBoard(userId: String)

    /**
     * 启动白板的绘制
     */
    fun enableDrawBoard()

    /**
     * 禁用白板绘制
     */
    fun disableDrawBoard()

    /**
     * 绘制远端的触摸事件
     */
    fun drawRemoteBoardAction(action: ClassRoomTouchAction)

    /**
     * 清除白板上的绘制内容
     */
    fun clearBoardAction()

    /**
     * 切换白板显示
     */
    fun switchWhiteBoard(showWhiteBoard: Boolean)

}
