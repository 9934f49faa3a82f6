package com.ss.android.ex.ui.image

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a network image into an ImageView through Glide, tied to the lifecycle of the view it was
 * started with: ImageLoader.with(view).load(url).size(px).into(imageView).
 */
object ImageLoader {

    @JvmStatic
    fun with(view: View): Request = Request(view)

    class Request internal constructor(private val view: View) {
        private var url: String? = null
        private var size = 0

        fun load(url: String?): Request {
            this.url = url
            return this
        }

        /** Decodes the image at size x size pixels; 0 keeps the target's own size. */
        fun size(px: Int): Request {
            size = px
            return this
        }

        fun into(target: ImageView) {
            if (!ContextChecker.isContextAlive(view.context)) {
                return
            }
            var request = Glide.with(view).load(url)
            if (size > 0) {
                request = request.override(size, size)
            }
            request.into(target)
        }
    }
}
