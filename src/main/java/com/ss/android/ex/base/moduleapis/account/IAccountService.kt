/*
 * IService contract for account handling. It covers starting login with a nullable callback or for
 * an activity result keyed by requestCode, and an account auth flow. It also reads the login,
 * member and user id state, and logs out with a reason code.
 */
package com.ss.android.ex.base.moduleapis.account

import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.context.HostFragmentTags

interface IAccountService: IService {
    fun logIn(context: Context?, loginCallback: LoginCallback?, hostTag: HostFragmentTags?)

    fun logIn(context: Context?, callback: LoginCallback?,
              position: String?, isRegister: Boolean)

    fun logInForResult(context: Context?, position: String?,
                                     isRegister: Boolean, requestCode: Int)

    val isLogged: Boolean

    fun isMember(): Boolean

    fun logForAccountAuth(activity: Activity?, position: String?, requestCode: Int)

    val userId: Long

    fun logOut(reason: Int)
}
