/*
 * Builds a vertical stack of full-screen-width images for a goods description, one per usable
 * ImageInfo2 entry. setData clears earlier children and skips entries without a positive width and
 * height. It sizes each inflated AsyncImageView to the screen width with the height kept in
 * proportion. It then builds an image URL for that size, capped by the largest texture the device
 * reports, and hands it to FrescoHelper.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.image.ImageInfo2
import com.ss.android.ex.base.utils.ExUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.image.AsyncImageView
import com.ss.android.image.BitmapUtils
import com.ss.android.image.FrescoHelper
import kotlinx.android.extensions.LayoutContainer

class GoodDetailDescView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LayoutContainer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View
        get() = this

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 19293).isSupported) {
            return
        }
        orientation = VERTICAL
    }

    fun setData(data: MutableList<ImageInfo2>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 19294).isSupported) {
            return
        }
        // Each call replaces the whole list, so repeated setData calls never stack duplicate
        // images.
        removeAllViews()

        data.forEach {
            // A zero or negative dimension would break the aspect-ratio division below, so such
            // entries are dropped.
            if (it.height <= 0 || it.width <= 0) {
                return@forEach
            }
            val view = LayoutInflater.from(context).inflate(
                R.layout.ex_good_detail_desc_item, this, false) as AsyncImageView
            addView(view)
            val displayWidth = PhoneDisplayUtils.getScreenWidth(context)
            // Multiplying before dividing keeps integer precision: a 750x1500 image on a 1080px
            // screen gets 1500*1080/750 = 2160px.
            val targetHeight = it.height * displayWidth / it.width

            ViewUtils.setSize(view, displayWidth, targetHeight)

            val maxSize = BitmapUtils.getMaxTextureSize()
            LogDispatcher.debug("GoodDetailDescView", "Max size: $maxSize, image height: $targetHeight")
            // Images taller than the texture limit are requested scaled down to that height
            val url: String? = if (maxSize > 0 && targetHeight > maxSize) {
                // Passes width 0 with the height capped: for targetHeight 2160 and maxSize 2048
                // the request uses 0 and 2048; a maxSize of 0 or less skips the cap entirely.
                ExUtils.getImageUrl(it.url, 0, maxSize)
            } else {
                ExUtils.getImageUrl(it.url, displayWidth, targetHeight)
            }
            // The view itself stays at the full targetHeight even when the URL request was capped.
            FrescoHelper.loadIntoView(view, url, displayWidth, targetHeight)
        }
    }
}
