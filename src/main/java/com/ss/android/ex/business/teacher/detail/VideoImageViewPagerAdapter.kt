/*
 * Presents a teacher's media as ViewPager pages, each item being either a video or an image.
 * instantiateItem builds a holder for the position, attaches its view to the container and returns
 * the holder itself as the page key. isViewFromObject matches that key back to its view, and
 * destroyItem detaches the view and queues image holders for reuse. Video pages always get a new
 * holder that plays the teacher's recommended video. Image pages load a large bitmap
 * asynchronously and open a full-screen image slider when clicked.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.VideoImage
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.videoplayer.ExVideoPlayer
import com.ss.android.ex.component.videoplayer.ExVideoPlayerMode
import com.ss.android.image.AsyncImageView
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback

import java.util.ArrayList
import java.util.LinkedList

/**
 * <pre>
 * desc   : 视频＋大图浏览界面 ViewPager适配器
 * </pre>
 */
internal class VideoImageViewPagerAdapter(val teacherInfo: TeacherInfo,
                                          val mDataList: List<VideoImage>,
                                          val mContext: Context) : PagerAdapter() {
    /**
     * Image holders detached by destroyItem wait here, and instantiateItem takes from the front,
     * so reuse is first in, first out; video holders are never pooled.
     */
    private val recycledHolders = LinkedList<ImageViewHolder>()

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = PatchProxy.proxy(arrayOf(container, position), this, patchRedirect, false, 22133)
        if (result.isSupported) {
            return result.result
        }
        // A position outside the data list gets a new image holder that is neither bound nor added
        // to the container.
        if (position in mDataList.indices) {
            val holder: BaseViewHolder2
            val videoImage = mDataList[position]
            if (videoImage.mIsVideo) {
                // The video page is bound to the whole teacher record rather than to the item at
                // this position.
                holder = VideoViewHolder(mContext, container).apply {
                    bind(teacherInfo)
                    container.addView(itemView)
                }
            } else {
                val url = videoImage.mImageInfo.bigImageUrl
                // A pooled holder is taken when one exists; its view keeps whatever bitmap it last
                // showed until the new load arrives.
                holder = (if (recycledHolders.isEmpty()) {
                    ImageViewHolder(mContext, container)
                } else {
                    recycledHolders.first.apply {
                        recycledHolders.removeFirst()
                    }
                }).apply {
                    bindImage(url, position)
                    container.addView(itemView)
                }
            }
            return holder
        }
        return ImageViewHolder(mContext, container)
    }

    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22134)
        if (result.isSupported) {
            return result.result as Int
        }
        return mDataList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        val result = PatchProxy.proxy(arrayOf(view, obj), this, patchRedirect, false, 22135)
        if (result.isSupported) {
            return result.result as
                    Boolean
        }
        // The page key is the holder, so a view belongs to a key only when it is that holder's
        // itemView.
        return obj is BaseViewHolder2 && obj.itemView == view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (PatchProxy.proxy(arrayOf(container, position, obj), this, patchRedirect, false, 22136).isSupported) {
            return
        }
        if (obj is BaseViewHolder2) {
            container.removeView(obj.itemView)
            // Only image holders go back to the pool; a video holder is dropped once its view is
            // removed.
            if (obj is ImageViewHolder) {
                recycledHolders.add(obj)
            }
        }
    }

    private inner class VideoViewHolder(context: Context, parent: ViewGroup) :
            BaseViewHolder2(context,
                    LayoutInflater.from(this@VideoImageViewPagerAdapter.mContext)
                            .inflate(R.layout.slider_video_view_item, parent, false)){
        fun bind(info: TeacherInfo) {
            if (PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 22143).isSupported) {
                return
            }
            val videoPlayer = findViewById<ExVideoPlayer>(R.id.v_teacher_detail_ex_video_player)

            videoPlayer.setPosterImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            videoPlayer.setPlayerMode(ExVideoPlayerMode.ITEM_VIEW)
            videoPlayer.setSupportFullscreen(true)

            val videoInfo = info.videoRecommend

            // The tracking extras are written onto the teacher's videoRecommend object itself
            // before it reaches the player, tagging it with the introduce category and this
            // teacher's id.
            val extraInfo = ExVideoExtraInfo().apply {
                category_name = TrackingEvents.introduce
                teacherId = info.mId
            }
            videoInfo.exVideoExtraInfo = extraInfo
            videoPlayer.setVideoInfo(videoInfo, this)
            videoPlayer.setDurationView(false)
        }
    }

    private inner class ImageViewHolder(mContext: Context, parent: ViewGroup) :
            BaseViewHolder2(mContext,
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.slider_image_view_item, parent, false)){
        val imageView = findViewById<AsyncImageView>(R.id.ivImage)

        val progressBar = findViewById<ProgressBar>(R.id.pbProgress)

        /**
         * Holds the URL most recently requested through this holder, so that a load finishing
         * after the holder was rebound can be recognised as stale.
         */
        private var boundUrl: String? = null

        fun bindImage(imageUrl: String, position: Int) {
            if (PatchProxy.proxy(arrayOf(imageUrl, position), this, patchRedirect, false, 22137).isSupported) return
            progressBar.visibility = View.VISIBLE
            boundUrl = imageUrl

            ExImageLoader.loadBitmap(imageUrl, object : ImageCallback {
                override fun onLoaded(bitmap: Bitmap, url: String) {
                    if (PatchProxy.proxy(arrayOf(bitmap, url), this, patchRedirect, false, 22138).isSupported) {
                        return
                    }
                    // The result is posted to the view before any view is touched. If the holder
                    // was recycled and rebound in the meantime, say from URL A to URL B, then
                    // boundUrl is B when A's bitmap arrives, and that bitmap is discarded.
                    imageView.post {
                        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22141).isSupported) return@post
                        if (boundUrl != imageUrl) return@post
                        imageView.setImageBitmap(bitmap)
                        progressBar.visibility = View.GONE
                    }
                }

                override fun onError(code: Int) {
                    if (PatchProxy.proxy(arrayOf(code), this, patchRedirect, false, 22139).isSupported) {
                        return
                    }
                    progressBar.post {
                        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22140).isSupported) {
                            return@post
                        }
                        // The same stale check applies to failures: an error for an earlier URL
                        // leaves the spinner for the current load running.
                        if (boundUrl != imageUrl) return@post
                        progressBar.visibility = View.GONE
                    }
                }
            })

            // Each bind replaces any listener left from a previous binding, so the captured
            // position always belongs to the current item.
            imageView.setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 22142).isSupported) {
                    return@setOnClickListener
                }
                ClickAgent.onClick(it)
                if (mDataList[position].mIsVideo) {
                    return@setOnClickListener
                }

                // Only image entries are gathered, in order, and the loop notes whether any video
                // exists, because the slider receives images alone.
                var hasVideo = false
                val imageInfoList = ArrayList<ImageInfo>()
                mDataList.forEach {
                    if (!it.mIsVideo) {
                        imageInfoList.add(it.mImageInfo)
                    } else {
                        hasVideo = true
                    }
                }
                // The index is shifted down by one when a video is present: for [video, image,
                // image], tapping position 2 opens the slider at index 1, which is the second
                // image.
                PageRouter.buildRoute(context, "//common/image_slider")
                        .withInt("extra_current_index", if (hasVideo) position - 1 else position)
                        .withSerializable("extra_images_data", imageInfoList)
                        .open()

                // A click event carrying the teacher id is sent after the slider opens.
                EventTracker.clickTeacherDetailAtlas()
                        .teacherId(teacherInfo.mId.toString())
                        .send()
            }
        }

    }
}
