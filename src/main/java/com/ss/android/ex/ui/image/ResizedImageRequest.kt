/*
 * Creates a Glide request tied to the view through GlideApp.with(view), for the url with a size
 * suffix added by ImageUrlHelper. The returned GlideRequest has not started, so callers still
 * chain options, listener and into. The two methods differ only in which side of the suffix gets
 * the number. For example, 300 gives "~300x0.image" by width and "~0x300.image" by height.
 */
package com.ss.android.ex.ui.image

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.CheckResult
import androidx.annotation.NonNull
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.ui.GlideApp
import com.ss.android.ex.ui.GlideRequest

class ResizedImageRequest(private val view: View, private val url: String) {
  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  @CheckResult
  @NonNull
  fun loadByWidth(dimenRes: Int): GlideRequest<Drawable> {
    val result = PatchProxy.proxy(arrayOf<Any?>(dimenRes), this, patchRedirect, false, 26421)
    if (result.isSupported) {//方法支持
      return result.result as GlideRequest<Drawable>
    } else {
      return GlideApp.with(view).load(ImageUrlHelper.appendWidth(dimenRes, url))
    }
  }

  @CheckResult
  @NonNull
  fun loadByHeight(dimenRes: Int): GlideRequest<Drawable> {
    val result = PatchProxy.proxy(arrayOf<Any?>(dimenRes), this, patchRedirect, false, 26422)
    if (result.isSupported) {//方法支持
      return result.result as GlideRequest<Drawable>
    } else {
      return GlideApp.with(view).load(ImageUrlHelper.appendHeight(dimenRes, url))
    }
  }
}
