/*
 * Turns a class URL into a ClassUrlInfo by reading its query parameters. Each getter re-reads the
 * parsed Uri on every access. A missing text parameter becomes an empty string.
 */
package com.ss.android.ex.classroom.core

import android.net.Uri

class ExClassUrlParser(classUrl: String) {
    private val uri: Uri = Uri.parse(classUrl)

    private val userRole: Int
        get() {
            // An absent user_role gives role 0, but a non-numeric value makes parseInt throw
            // NumberFormatException.
            val roleStr = uri.getQueryParameter("user_role") ?: "0"
            return Integer.parseInt(roleStr);
        }

    private val userId: String
        get() {
            return uri.getQueryParameter("user_id") ?: ""
        }

    private val userName: String
        get() {
            return uri.getQueryParameter("user_name") ?: ""
        }

    private val userAvatar: String
        get() {
            return uri.getQueryParameter("user_avatar") ?: ""
        }

    private val roomId: String
        get() {
            return uri.getQueryParameter("room_id") ?: ""
        }
    private val authCode: String
        get() {
            return uri.getQueryParameter("auth_code") ?: ""
        }

    /**
     * Builds a new ClassUrlInfo on each read, with the fields in constructor order.
     */
    val classUrlInfo: ClassUrlInfo
        get() {
            return ClassUrlInfo(userRole, userId, userName, userAvatar, roomId, authCode)
        }
}
