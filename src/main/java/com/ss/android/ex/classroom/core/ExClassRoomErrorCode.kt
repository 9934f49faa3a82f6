/*
 * Error codes for classroom failures: one positive code marks a finished class, and the negative
 * codes -1 to -6 each name a network request or an RTC connection failure.
 */
package com.ss.android.ex.classroom.core

object ExClassRoomErrorCode {
    const val ERROR_CODE_CLASS_FINISHED = 400102   // 课程已结束

    const val ERROR_CODE_NET_CHECK_ROOM = -1
    const val ERROR_CODE_NET_SYNC_INFO = -2
    const val ERROR_CODE_NET_FETCH_ROOM_USERS = -3
    const val ERROR_CODE_RTC_CONNECTION_INTERRUPTED = -4
    const val ERROR_CODE_RTC_CONNECTION_LOST = -5
    const val ERROR_CODE_NET_FETCH_ROOM_FILES = -6
}
