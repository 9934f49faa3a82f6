/*
 * Listener contract for account info being reset or updated; implementers must also handle
 * destroy, which comes from Destructible.
 */
package com.ss.android.ex.base.model

import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.model.bean.AccountInfo

interface AccountInfoCallback : Destructible {
    fun onReset()

    fun onAccountInfoUpdated(accountInfo: AccountInfo?)

    /**
     * The empty bodies let a subclass override only the callbacks it needs.
     */
    abstract class AccountInfoCallbackAdapter : AccountInfoCallback {
        override fun onReset() {

        }

        override fun onAccountInfoUpdated(accountInfo: AccountInfo?) {

        }

        override fun destroy() {

        }
    }
}
