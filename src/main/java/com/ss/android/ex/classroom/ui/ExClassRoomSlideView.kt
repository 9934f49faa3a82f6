/*
 * Contract for the classroom slide area: server-pushed messages, loading a room page for a user,
 * and student permission clicks.
 */
package com.ss.android.ex.classroom.ui

import com.tt.exkid.Common

interface ExClassRoomSlideView {

    /**
     * 接收服务端下推来的消息
     */
    fun onReceiveSlideMsg(message: Common.Message)

    /**
     * 加载链接
     */
    fun loadUrl(roomId: String, userId: String)

    /**
     * 用户授权
     */
    fun onReceiveStudentPermitClick(userId: String, mode: Int)

}
