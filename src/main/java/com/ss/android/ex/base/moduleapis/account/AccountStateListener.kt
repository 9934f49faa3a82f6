/*
 * Callbacks for login and logout outcomes, each with a type code and success flag.
 */
package com.ss.android.ex.base.moduleapis.account

interface AccountStateListener {
    fun onLoggedIn(type: Int, success: Boolean)

    fun onLoggedOut(type: Int, success: Boolean)
}
