/*
 * Feeds the goods pictures to the shared BannerAdapter: each page is a plain AsyncImageView made
 * in code that fills the page, and each bind loads that picture's URL.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.view.ViewGroup
import com.ss.android.ex.base.model.bean.image.ImageInfo2
import com.ss.android.ex.base.utils.ExUtils
import com.ss.android.ex.component.widget.banner.adapter.BannerAdapter
import com.ss.android.image.AsyncImageView

/**
 * The goods pictures of the goods detail banner, one full-size picture a page.
 */
class BannerImageAdapter(images: MutableList<ImageInfo2>) : BannerAdapter<ImageInfo2, ImageHolder>(images) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = AsyncImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ImageHolder(imageView)
    }

    override fun bindViewHolder(holder: ImageHolder, image: ImageInfo2, position: Int, realCount: Int) {
        // The URL is set on every bind, so a reused page view always loads the picture now at its
        // position.
        holder.imageView.setUrl(ExUtils.getImageUrl(image.url, 0, 0))
    }
}
