/*
 * Provides the passport module's session service by handing every call to the shared
 * UserSessionStore singleton. Login state is read from it, loadData fills it from stored
 * preferences using the app context, saveData writes it back through the default AppEnvironment,
 * and logoutOfNetwork logs out only when a session is active. Each member first offers the call to
 * PatchProxy under its own id and returns early when a redirect handles it.
 */
package com.ss.android.ex.passport.apis

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.moduleapis.passport.IPassportService
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.passport.UserSessionStore

class PassportService : IPassportService {

  override val isLoggedIn: Boolean get() {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25644)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return UserSessionStore.getInstance().isLoggedIn
  }

  override fun loadData() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25645).isSupported) {
      return
    }
    UserSessionStore.getInstance().loadFromPreferences(AppInfo.getInstance().context)
  }

  override fun saveData() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25646).isSupported) {
      return
    }
    UserSessionStore.getInstance().saveToPreferences(AppEnvironment.getDefaultInstance())
  }

  override fun logoutOfNetwork() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25647).isSupported) {
      return
    }
    // The guard makes a call while logged out do nothing, so logout is never sent for an absent
    // session.
    if (UserSessionStore.getInstance().isLoggedIn) {
      UserSessionStore.getInstance().logout(2)
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
