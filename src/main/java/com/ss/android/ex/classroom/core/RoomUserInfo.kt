/*
 * Holds mutable state for one room user. The defaults describe a visible user who has not joined
 * and has no camera or video flags set.
 */
package com.ss.android.ex.classroom.core

data class RoomUserInfo(
        var uid: String,
        var userRole: Int,
        var joined: Boolean = false,
        var cameraError: Boolean = false,
        var videoMuted: Boolean = false,
        var visible: Boolean = true,
        var userName: String = "",
        var userAvatar: String = "")
