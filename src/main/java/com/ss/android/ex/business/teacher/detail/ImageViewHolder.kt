/*
 * Draws one cell in the teacher image row. setItem loads the picture resized for a 160×90 dp cell,
 * shows the play icon for video items, and gives only the first item of the adapter a 16 dp left
 * margin. ImageAdapter builds the holder and passes itself in so the holder can check its
 * position.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.common.utility.DimensionUtils
import com.ss.android.ex.base.model.bean.custom.VideoImage
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * mAdapter may be null; in that case no cell counts as first and every cell gets a zero margin.
 */
class ImageViewHolder(parent: ViewGroup?, private val mAdapter: ImageAdapter?) : BaseViewHolder<VideoImage>(parent, R.layout.book_item_teacher_image) {

    private var imageView: AsyncImageView? = null
    private var playIcon: ImageView? = null

    override fun onInit() {
        super.onInit()

        imageView = findView(R.id.image) as AsyncImageView?
        playIcon = findView(R.id.play_icon) as ImageView?
    }

    override fun setItem(image: VideoImage?) {
        super.setItem(image)
        // With no image info, the URL is left untouched, so a recycled cell keeps showing its
        // previous picture.
        if (image?.mImageInfo != null) {
            // The size is computed in pixels for the requested URL. For example, at density 2.0 a
            // 160×90 dp cell asks for a 320×180 px image.
            val displayWidth = DimensionUtils.dpToPx(AppEnvironment.getApplicationContext(), 160f)
            val displayHeight = DimensionUtils.dpToPx(AppEnvironment.getApplicationContext(), 90f)
            imageView!!.setUrl(AppUtils2.getResizedImageUrl(image.mImageInfo.mUrl, displayWidth.toInt(), displayHeight.toInt()))
        }

        // image must not be null here, because of the !!.
        playIcon!!.visibility = if (image!!.mIsVideo) View.VISIBLE else View.GONE
        // only the first image gets a left margin
        if (mAdapter != null && mAdapter.items != null && mAdapter.items[0] === item) {
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = DensityUtils.dpToPx(itemView.context, 16f)
            itemView.layoutParams = layoutParams
        } else {
            // The margin is reset explicitly because holders are reused, and a cell that was once
            // first would otherwise keep its 16 dp margin.
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = 0
            itemView.layoutParams = layoutParams
        }
    }

    /**
     * Only forwards to the base class; all drawing happens in setItem.
     */
    override fun onBindItem(image: VideoImage?) {
        super.onBindItem(image)
    }
}
