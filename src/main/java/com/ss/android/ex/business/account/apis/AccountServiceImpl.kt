/*
 * Gives callers a login and account interface by forwarding each call to AccountManager, either to
 * its static login or auth-opening methods or to state read from its getInstance() object. Every
 * method first passes its arguments to PatchProxy with the shared changeQuickRedirect. If the
 * proxy reports the call as supported, the method returns at once, and getters return the proxy's
 * result cast to their type. Otherwise the logIn overloads finish early when a user is already
 * logged in, and the remaining methods delegate with no such check.
 */
package com.ss.android.ex.business.account.apis

import android.app.Activity
import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.business.account.AccountManager
import com.ss.android.ex.context.HostFragmentTags

class AccountServiceImpl : IAccountService {

    override fun logIn(context: Context?, callback: LoginCallback?, tags: HostFragmentTags?) {
        // When a user is already logged in, onComplete runs synchronously and no login flow
        // starts; with a null callback that branch does nothing at all.
        if (PatchProxy.proxy(arrayOf<Any?>(context, callback, tags), this, changeQuickRedirect, false, 15289).isSupported) {
            return
        }

        if (AccountManager.getInstance().isLoggedIn) {
            callback?.onComplete()
            return
        }

        AccountManager.login(context, callback, tags)
    }

    override fun logIn(context: Context?, callback: LoginCallback?, position: String?, register: Boolean) {
        // The Boolean goes into the argument array as a Byte, so register=true is passed as 1 and
        // false as 0.
        if (PatchProxy.proxy(arrayOf<Any?>(context, callback, position, (if (register) 1 else 0).toByte()), this, changeQuickRedirect, false, 15290).isSupported) {
            return
        }

        if (AccountManager.getInstance().isLoggedIn) {
            callback?.onComplete()
            return
        }

        AccountManager.login(context, callback, position, register)
    }

    override fun logInForResult(context: Context?, position: String?, register: Boolean, requestCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, position, (if (register) 1 else 0).toByte(), requestCode), this, changeQuickRedirect, false, 15291).isSupported) {
            return
        }

        // There is no logged-in check here, so the login flow starts even when a user is logged
        // in. The callback is null and true is passed alongside requestCode.
        AccountManager.login(context, null, position, register, true, requestCode)
    }

    /**
     * Reads the same logged-in state as the logIn short-circuits.
     */
    override val isLogged: Boolean get() {
        // A getter has no arguments, so an empty array is passed.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15292)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return AccountManager.getInstance().isLoggedIn
    }

    override fun logOut(type: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 15293).isSupported) {
            return
        }

        // The type value is passed through unchanged.
        AccountManager.getInstance().logout(type)
    }

    override fun isMember(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15294)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return AccountManager.getInstance().isMember
    }

    override val userId: Long get() {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15295)
        if (result.isSupported) {
            return (result.result as Long).toLong()
        }

        return AccountManager.getInstance().userId
    }

    override fun logForAccountAuth(activity: Activity?, position: String?, requestCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, position, requestCode), this, changeQuickRedirect, false, 15296).isSupported) {
            return
        }

        // Like logInForResult, this forwards directly without checking the logged-in state.
        AccountManager.openAccountAuth(activity, position, requestCode)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
