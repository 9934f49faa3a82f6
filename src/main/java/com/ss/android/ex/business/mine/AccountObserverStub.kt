/*
 * An account state listener whose login and logout callbacks both ignore their arguments and do
 * nothing.
 */
package com.ss.android.ex.business.mine

import com.ss.android.ex.base.moduleapis.account.AccountStateListener

class AccountObserverStub : AccountStateListener {
    override fun onLoggedIn(errorCode: Int, fromUser: Boolean) {}

    override fun onLoggedOut(errorCode: Int, fromUser: Boolean) {}
}
