/*
 * Mutable data holder for a classroom user's role, id, name, avatar, room id and auth code.
 */
package com.ss.android.ex.classroom.core

data class ClassUrlInfo(var userRole: Int,
                        var userId: String,
                        var userName: String,
                        var userAvatar: String,
                        var roomId: String,
                        var authCode: String) {
}
