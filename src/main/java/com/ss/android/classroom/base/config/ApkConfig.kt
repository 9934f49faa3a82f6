package com.ss.android.classroom.base.config

import android.content.Context
import com.ss.android.classroom.base.app.ExClassRoomContext

object ApkConfig : BaseSharedPreferences("ex.sp.apk.config") {

  override val context: Context
    get() = ExClassRoomContext.getContext()

  // region keys

  private const val KEY_PATH_VERSION = "path.version"
  // endregion

  var version: Int
    get() {
      return getInt(KEY_PATH_VERSION)
    }
    set(value) {
      putInt(KEY_PATH_VERSION, value)
    }
}
