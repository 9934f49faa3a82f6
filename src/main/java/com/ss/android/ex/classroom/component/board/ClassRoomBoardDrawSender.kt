/*
 * Receives each finished local drawing action from the draw view so it can be sent on.
 */
package com.ss.android.ex.classroom.component.board

interface ClassRoomBoardDrawSender {

    fun sendAction(action: ClassRoomTouchAction)
}
