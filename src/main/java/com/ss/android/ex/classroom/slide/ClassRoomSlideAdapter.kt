/*
 * Declares what slide code needs from its host: whether class has started, posting work to the
 * main thread, and sending PPT messages.
 */
package com.ss.android.ex.classroom.slide

import org.json.JSONObject

interface ClassRoomSlideAdapter {
    /* 是否已经上课 */
    fun isClassBegin(): Boolean
    /* 运行到主线程 */
    fun runOnUiThread(runnable: Runnable)
    /* 发送PPT消息给服务 */
    fun sendPPTMsg(msgType: Int, data: JSONObject)
}
