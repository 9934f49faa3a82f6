/*
 * Shows a course's content image at the full screen width, keeping its aspect ratio. setItem sizes
 * the image view first. It then builds a resized image URL, capping the height at the device's
 * maximum texture size. Finally it loads the image through Fresco at the computed size.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.image.AsyncImageView
import com.ss.android.image.BitmapUtils
import com.ss.android.image.FrescoHelper

internal class CourseDescViewHolder(parent: ViewGroup) : BaseViewHolder<CourseStruct>(
        parent, R.layout.ex_minor_course_detail_desc) {

    private var titleView: TextView? = null
    private var descImageView: AsyncImageView? = null

    override fun onInit() {
        super.onInit()
        titleView = findView(R.id.tv_title)
        descImageView = findView(R.id.iv_desc)
    }

    override fun setItem(item: CourseStruct?) {
        super.setItem(item)
        item?.let {
            item.contentImage?.let { image ->
                if (image.mHeight > 0 && image.mWidth > 0) {
                    val screenWidth = PhoneDisplayUtils.getScreenWidth(context)
                    val originWidth = image.mWidth
                    val originHeight = image.mHeight
                    val resizeWidth = screenWidth
                    // Integer math: a 750x1500 image on a 1080-pixel screen gives 1500 * 1080 /
                    // 750 = 2160.
                    val resizeHeight = originHeight * screenWidth / originWidth

                    ViewUtils.setSize(descImageView, resizeWidth, resizeHeight)

                    var imgUrl: String
                    val maxSize: Int = BitmapUtils.getMaxTextureSize()
                    LogDispatcher.debug(TAG, "Max size: $maxSize, image height: $resizeHeight")

                    // Keep the requested image within the maximum texture size
                    imgUrl = if (maxSize > 0 && resizeHeight > maxSize) {
                        AppUtils2.getResizedImageUrl(image.mUrl, 0, maxSize)
                    } else {
                        AppUtils2.getResizedImageUrl(image.mUrl, resizeWidth, resizeHeight)
                    }

                    FrescoHelper.loadIntoView(descImageView,
                            imgUrl, resizeWidth, resizeHeight)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CourseDescViewHolder"
    }
}
