/*
 * Loads network images into an ImageView with Glide, with an optional placeholder and callback.
 * Both loadImgFromNetWork overloads, and the two function forms that call them, end in
 * loadInternal. loadInternal checks that the view's context is alive and builds RequestOptions. It
 * then requests the url sized to half the screen width through ImageBuilder and
 * ResizedImageRequest, and passes Glide's success or failure to the optional ImageLoadCallback.
 * Exceptions thrown while the request is built or started are logged and not rethrown.
 */
package com.ss.android.ex.ui.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.log.Logger

/**
 * One redirect serves all top-level functions here; their proxy calls pass null as the receiver
 * and true as the static flag.
 */
@JvmField
var patchRedirect: ChangeQuickRedirect? = null

fun ImageView.loadImgFromNetWork(url: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, url), null, patchRedirect, true, 26444).isSupported) {//方法支持
        return
    } else {
        loadInternal(this, url, null, null, null, null)
    }
}

fun ImageView.loadImgFromNetWork(url: String, @DrawableRes placeHolderResId: Int) {
    if (PatchProxy.proxy(arrayOf<Any?>(this, url, placeHolderResId), null, patchRedirect, true, 26445).isSupported) {//方法支持
        return
    } else {
        // The same drawable serves as both placeholder and error image, and it is resolved through
        // the application context rather than the view's.
        val placeHolder = ContextCompat.getDrawable(AppContextProvider.getContext(), placeHolderResId)
        loadInternal(this, url, placeHolder, placeHolder, null, null)
    }
}

/**
 * Function forms of loadImgFromNetWork for callers that pass the view; a null url loads nothing.
 */
fun loadFromNetwork(view: ImageView, url: String?) {
    view.loadImgFromNetWork(url ?: "")
}

fun loadFromNetworkWithPlaceholder(view: ImageView, url: String?, @DrawableRes placeHolderResId: Int) {
    // Treats a null url the same way loadFromNetwork does, and the placeholder also serves as the
    // error image.
    view.loadImgFromNetWork(url ?: "", placeHolderResId)
}

private fun loadInternal(view: ImageView,
                         url: String,
                         placeHolder: Drawable?,
                         error: Drawable?,
                         transformation: com.bumptech.glide.load.resource.bitmap.BitmapTransformation?,
                         callback: ImageLoadCallback?) {
    if (PatchProxy.proxy(arrayOf<Any?>(view, url, placeHolder, error, transformation, callback), null, patchRedirect, true, 26451).isSupported) {//方法支持
        return
    } else {
        // The load is skipped and only a warning is logged while the view's Activity is finishing
        // or destroyed, so GlideApp.with(view) is not called with a dead context.
        if (!ContextChecker.isContextAlive(view.context)) {
            Logger.warn("ImageViewEx", "context is invalid")
            return
        }
        try {
            val options = com.bumptech.glide.request.RequestOptions()
                    .placeholder(placeHolder)
                    .error(error)
            if (transformation != null) {
                options.transform(transformation)
            }
            if (!ContextChecker.isContextAlive(view.context)) {
                Logger.warn("ImageViewEx", "context is invalid")
                return
            }
            // Requests width widthPixels / 2, for example 540 on a 1080-pixel screen.
            // ImageUrlHelper appends that to the url as "~540x0.image" unless the url already
            // carries a size suffix.
            ImageBuilder(view).withUrl(url)
                    .loadByWidth(view.resources.displayMetrics.widthPixels / 2)
                    .apply(options)
                    .listener(object : RequestListener<Drawable> {
                        var patchRedirect: ChangeQuickRedirect? = null

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            val result = PatchProxy.proxy(arrayOf<Any?>(e, model, target, if (isFirstResource) 1.toByte() else 0.toByte()), this, patchRedirect, false, 26459)
                            if (result.isSupported) {//方法支持
                                return result.result as Boolean
                            } else {
                                // A null GlideException is replaced so the callback always gets a
                                // non-null exception. Returning false lets Glide go on to show the
                                // error drawable.
                                callback?.onLoadFailed(url, e ?: IllegalStateException("glide do not now why"))
                                return false
                            }
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            val result = PatchProxy.proxy(arrayOf<Any?>(resource, model, target, dataSource, if (isFirstResource) 1.toByte() else 0.toByte()), this, patchRedirect, false, 26460)
                            if (result.isSupported) {//方法支持
                                return result.result as Boolean
                            } else {
                                // Returning false lets Glide set the drawable on the view itself
                                // after the callback runs.
                                callback?.onLoadSuccess(url)
                                return false
                            }
                        }
                    })
                    .into(view)
        } catch (e: Exception) {
            // Any exception here is logged and swallowed, and the callback is not told about it.
            Logger.error("ImageViewEx", e, "load error")
        }
    }
}
