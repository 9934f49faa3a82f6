/*
 * Feeds a ViewPager with zoomable image pages built from a list of ImageInfo. instantiateItem
 * picks a URL for each position and creates a holder, which inflates the page layout and starts an
 * asynchronous bitmap load. The holder's root is added to the container, and the holder itself is
 * returned as the page key. isViewFromObject and destroyItem find a page by comparing against that
 * holder's root view.
 */
package com.ss.android.ex.business.commonbiz

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class ViewImageAdapter(private val mImageInfos: List<ImageInfo>, private val mContext: Context) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position outside the list gives a null info and an empty URL instead of throwing an
        // exception.
        val imageInfo: ImageInfo? = if (position in 0 until mImageInfos.size) mImageInfos[position] else null
        val imageUrl = if (imageInfo != null) {
            // When no image extension can be read from mUrl, the big-image URL is loaded instead;
            // otherwise mUrl is loaded as is.
            if (TextUtils.isEmpty(AppUtils.getImageExtension(imageInfo.mUrl))) {
                mImageInfos[position].getBigImageUrl()
            } else {
                imageInfo.mUrl
            }
        } else {
            ""
        }

        val holder = ImageItemHolder(mContext, container)
        holder.loadImage(imageUrl)

        container.addView(holder.root)

        return holder
    }

    override fun getCount(): Int {
        return mImageInfos.size
    }

    override fun isViewFromObject(view: View, objAny: Any): Boolean {
        // The identity check links each returned holder to the one view it added.
        return objAny is ImageItemHolder && objAny.root === view
    }

    override fun destroyItem(container: ViewGroup, position: Int, objAny: Any) {
        if (objAny is ImageItemHolder) {
            container.removeView(objAny.root)
        }
    }

    private inner class ImageItemHolder(context: Context?, parent: ViewGroup) {
        val root: FrameLayout
        val imageView: ImageViewTouch

        init {
            // The context argument is only checked for null; inflation uses the adapter's
            // mContext.
            if (context == null) {
                throw NullPointerException("context must not is null")
            }
            // attachToRoot is false because instantiateItem adds the root to the container itself.
            root = LayoutInflater.from(this@ViewImageAdapter.mContext).inflate(R.layout.ex_image_preview_item, parent, false) as FrameLayout
            imageView = root.findViewById(R.id.image)
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        }

        fun loadImage(url: String) {
            ExImageLoader.loadBitmap(url, object : ImageCallback{
                override fun onLoaded(bitmap: Bitmap, paramString: String) {
                    // Posting to the view makes setImageBitmap run on the UI thread, whatever
                    // thread delivers the callback.
                    imageView.post(object: Runnable{
                        override fun run() {
                            imageView.setImageBitmap(bitmap)
                        }
                    })
                }

                // Load errors are ignored, so a failed page stays blank.
                override fun onError(paramInt: Int) {}

            })
        }
    }
}
