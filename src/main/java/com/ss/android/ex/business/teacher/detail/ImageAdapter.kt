/*
 * Feeds a horizontal row of teacher pictures and video covers (VideoImage items) to
 * ImageViewHolder. Each holder gets an interceptor that handles taps. A tap opens the shared image
 * slider route with the full images list, starting at the tapped item's mImagePosition, and then
 * reports an atlas click tagged with teacherId.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.view.ViewGroup
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.model.bean.custom.VideoImage
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import java.io.Serializable

class ImageAdapter(context: Context) : RecyclerAdapter<VideoImage>(context) {


    /**
     * Used only to tag the tracking event.
     */
    var teacherId: Long = 0
    /**
     * Full list handed to the slider, which mImagePosition indexes into. It must be set before any
     * tap, because the interceptor dereferences it with !!.
     */
    var images: List<ImageInfo>? = null
    /** The pictures and video covers the row shows. */
    var videoImages: List<VideoImage>
        get() = data
        set(value) = setData(value)

    /**
     * Every holder gets its own interceptor; pos is not used to pick a holder type.
     */
    override fun createItemViewHolder(parent: ViewGroup, pos: Int): BaseViewHolder<VideoImage> {
        val holder = ImageViewHolder(parent, this)
        holder.setInterceptor(object : BaseViewHolder.Interceptor<VideoImage> {
            override fun intercept(holder: BaseViewHolder<VideoImage>?, item: VideoImage?, pos: Int): Boolean {
                // For example, with 3 images, mImagePosition 1 opens at index 1, while 5 or -1
                // opens at index 0.
                val index = item!!.mImagePosition
                // out-of-range positions open the slider at the first image
                val realIndex = if (index >= 0 && index < images!!.size)
                    index
                else
                    0
                PageRouter.buildRoute(context, "//common/image_slider")
                        .putExtra("extra_current_index", realIndex)
                        .putExtra("extra_images_data", images as ArrayList<*>? as Serializable?)
                        .open()
                // The report runs after open() has been called.
                EventTracker.clickTeacherDetailAtlas().setTeacherUid(teacherId.toString()).report()
                return false
            }
        })
        return holder
    }
}
