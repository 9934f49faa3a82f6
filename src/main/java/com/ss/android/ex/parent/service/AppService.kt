/*
 * Initialization is gated. When passCheck succeeds, the current time is stored under
 * key_personal_info_guide and the app initializes. Otherwise the app initializes only if a nonzero
 * time was stored under that key earlier, so a device that has neither passed the check nor stored
 * the time skips initialization. Both initializing paths make the same AppInitializer call.
 */
package com.ss.android.ex.parent.service

import android.app.Application
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.moduleapis.application.IAppService
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.parent.AppInitializer
import com.ss.android.ex.parent.ArticleApplication

class AppService : IAppService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun initApplication(appContext: Application) {
        // When PatchProxy reports isSupported, a patch has handled the call and the body below is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(appContext), this, changeQuickRedirect, false, 25597).isSupported) {
            return
        }
        if (passCheck()) {
            DataCache.getInstance().putLong("key_personal_info_guide", System.currentTimeMillis())
            // The cast requires appContext to be an ArticleApplication. Any other Application
            // subclass throws ClassCastException here.
            AppInitializer.initialize(appContext, appContext as ArticleApplication)
        } else {
            // Initialize only once the personal info guide time has been stored
            if (DataCache.getInstance().getLong("key_personal_info_guide", 0L) == 0L) {
                return
            }
            AppInitializer.initialize(appContext, appContext as ArticleApplication)
        }
    }

    private fun passCheck(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25598)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // A null channel becomes empty, so it never matches and only the environment flags decide.
        // A "monkey" channel passes even when the user is not logged in.
        val channel = AppInfo.getInstance().channel ?: ""
        val isMonkey = channel == "monkey"
        return (AppEnvironment.isSkipCheckEnabled() && AppEnvironment.isLoggedIn()) || isMonkey
    }
}
