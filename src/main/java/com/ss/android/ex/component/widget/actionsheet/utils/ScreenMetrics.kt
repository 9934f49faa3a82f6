/*
 * Exposes system display metrics; screen width and height are read once on first access and
 * cached.
 */
package com.ss.android.ex.component.widget.actionsheet.utils

import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenMetrics {

  val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
  val screenWidth by lazy { displayMetrics.widthPixels }
  val screenHeight by lazy { displayMetrics.heightPixels }
}
