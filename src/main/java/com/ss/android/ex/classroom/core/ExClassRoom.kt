/*
 * Contract for a classroom session: entering, leaving, destroying and refreshing the room, reading
 * its ids and status, setting a listener and attaching remote render views.
 */
package com.ss.android.ex.classroom.core

import android.view.View

interface ExClassRoom {
    fun enterRoom()

    fun leaveRoom()

    fun destroyRoom()

    fun refreshRoom(self: Boolean)

    fun isJoinedRoomChannel(): Boolean

    fun getRoomId(): String

    fun getUserId(): String

    fun getRoomStatus(): Int

    fun setRoomListener(listener: ExClassRoomListener)

    fun setupRemoteRenderView(uid: String, renderView: View)
}
