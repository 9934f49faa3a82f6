/*
 * Stores an integer version under one key in the preferences named "ex.sp.apk.config".
 */
package com.ss.android.classroom.base.config

import android.content.Context
import com.ss.android.classroom.base.app.AppContextProvider as ExClassRoomContext

object ApkConfig : BaseSharedPreferences("ex.sp.apk.config") {

  /**
   * Asks the provider for the context on every call instead of caching it.
   */
  override fun getContext(): Context = ExClassRoomContext.getContext()

  // region keys

  private const val KEY_PATH_VERSION = "path.version"
  // endregion

  var version: Int
    get() {
      return getInt2(KEY_PATH_VERSION)
    }
    set(value) {
      putInt(KEY_PATH_VERSION, value)
    }
}
