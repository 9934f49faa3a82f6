/*
 * A deferred callback that passes the stored touch action, with the stored message's board id, to
 * the impl's current listener when invoked. It does nothing if no listener is set.
 */
package com.ss.android.ex.classroom.core

import com.ss.android.ex.classroom.component.board.ClassRoomTouchAction
import com.tt.exkid.Common

internal class ReceiveDrawBoardActionNotifier(
        private val action: ClassRoomTouchAction,
        private val impl: ExClassRoomImpl,
        private val boardDataMsg: Common.BoardDataMsg)
    : () -> Unit {

    override fun invoke() {
        impl.exRoomListener?.apply {
            onReceiveDrawBoardAction(boardDataMsg.boardId, action)
        }
    }
}
