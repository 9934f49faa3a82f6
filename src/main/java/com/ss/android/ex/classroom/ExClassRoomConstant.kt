/*
 * Holds string keys shared across the classroom module: URL parameter names for room and user
 * data, attribute names for video muting and visibility, and the attribute value that marks a
 * camera error.
 */
package com.ss.android.ex.classroom

object ExClassRoomConstant {
    const val GOGOKID_DOMAIN = "sampleapp"

    // 应用内部标准网络地址标识符
    const val PARAM_ROOM_ID = "room_id"
    const val PARAM_USER_ID = "user_id"
    const val PARAM_USER_NAME = "user_name"
    const val PARAM_USER_AVATAR = "user_avatar"
    const val PARAM_USER_ROLE = "user_role"
    const val PARAM_AUTH_CODE = "auth_code"

    // 属性类型
    const val ATTR_VIDEOMUTED = "videoMuted"        // 是否禁止视频
    const val ATTR_VISIBILITY = "visibility"        // 是否允许主动显示视频

    // 属性值
    const val ATTR_CAMERAERROR = "cameraError"      // 相机错误的属性值，用于表示相机无法工作的情况
}
