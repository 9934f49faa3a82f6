/*
 * Callback type accepted by both IAccountService.logIn overloads, with one completion hook.
 */
package com.ss.android.ex.base.moduleapis.account

interface LoginCallback {
    fun onComplete()
}
