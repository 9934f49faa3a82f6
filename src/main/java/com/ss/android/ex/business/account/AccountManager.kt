/*
 * Exposes the current account through one shared AccountManager. Login state and user id are read
 * from UserSessionStore on each access, and logout is passed straight to it. Membership combines
 * that login state with the account info held by MineModelImpl. The companion object starts login
 * and account verification: each records a login event tagged with the position when one is given,
 * then hands navigation to LoginNavigator.
 */
package com.ss.android.ex.business.account

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.passport.UserSessionStore

class AccountManager private constructor() {

    val isLoggedIn: Boolean
        get() = UserSessionStore.obtainInstance().isLoggedIn

    val userId: Long
        get() = UserSessionStore.obtainInstance().userId

    /**
     * True only when logged in and the account info exists and marks a member; a null info yields
     * false, not an error. Nothing is cached, so each read queries both sources again.
     */
    val isMember: Boolean
        get() {
            val model: IMineModel = MineModelImpl.getInstance()
            val info = model.accountInfo2
            return isLoggedIn && info != null && info.isMember
        }

    /**
     * 退出登录
     */
    fun logout(unregisterType: Int) {
        UserSessionStore.obtainInstance().logout(unregisterType)
    }

    /** Only a debug configuration counts the signed-in account as a debug account. */
    val isDebugAccount: Boolean
        get() = ExConfig.isDebug()

    companion object {
        // Created eagerly with the companion, so getInstance, getAccountManager and helper all
        // return this same object and never null, despite the nullable types of the last two.
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance(): AccountManager = instance

        fun getAccountManager(): AccountManager? {
            return instance
        }

        val helper: AccountManager?
            get() = getAccountManager()

        // Opens the mobile code page for registration when register is true and for code login
        // otherwise, with showClose and autoExit on. Only a BaseActivity context receives the
        // callback and the bottom slide animation; for any other context the callback goes unused.
        fun login(context: Context?, callback: LoginCallback?, position: String?, register: Boolean,
                  needResult: Boolean = false, requestCode: Int = 0) {
            if (!TextUtils.isEmpty(position)) {
                EventTracker.loginEvent().position(position).send()
            }
            LoginNavigator.openLogin(context!!, if (register) LoginTypeEnum.MOBILE_REG else LoginTypeEnum.MOBILE_CODE,
                "", true, position, true, needResult, requestCode)
            if (context is BaseActivity) {
                context.setLoginCallback(callback)
                context.overridePendingTransition(R.anim.show_in_from_bottom, R.anim.show_out_to_bottom)
            }
        }

        // Uses the tag's log name as the tracking position and always opens code login, never
        // registration; a null tag does nothing.
        fun login(context: Context?, callback: LoginCallback?, tags: HostFragmentTags?) {
            if (tags != null) {
                val logName = tags.logName
                login(context, callback, logName, false)
            }
        }

        /**
         * 账号验证：打开发送验证码页面并等待结果
         */
        fun openAccountAuth(activity: Activity?, position: String?, requestCode: Int) {
            if (!TextUtils.isEmpty(position)) {
                EventTracker.loginEvent().position(position).send()
            }
            // Verification always waits for a result keyed by requestCode, unlike login, which
            // waits only when needResult is set.
            LoginNavigator.openMobileCodeForResult(activity!!, position, requestCode)
        }
    }
}
