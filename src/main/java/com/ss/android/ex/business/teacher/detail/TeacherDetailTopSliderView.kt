/*
 * Shows a teacher's media in a ViewPager slider with a "current/total" page counter and a
 * video-duration label, and keeps both in step with paging and the video player. setData builds
 * the page list, with the video as page 0 when there is one, and installs the adapter and a page
 * listener. On each page change the listener calls setPageVideoDuration, updateIndicator and
 * bindInteraction. getVideoPlayer finds the player among the ViewPager's attached pages. All child
 * views are reached through getCachedView, so findViewById runs only until a view is found.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.VideoImage
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.videoplayer.ExVideoPlayer
import com.ss.android.ex.component.videoplayer.VisibilityListener
import java.util.HashMap

class TeacherDetailTopSliderView : FrameLayout, View.OnClickListener {

    companion object {
        /**
         * Every method first passes its arguments to PatchProxy.proxy with this field. When the
         * result reports isSupported, the method returns at once, or returns the supplied result,
         * and skips its own body.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created lazily on the first getCachedView call. It maps view ids to views found under this
     * layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Every constructor inflates the same layout, so the child views exist whichever constructor
     * the framework or code uses.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopSliderView.patchRedirect, false, 22062).isSupported) {
            return
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which is what lets getCachedView find them by id.
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_detail_top_slider, this)
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, TeacherDetailTopSliderView.patchRedirect, false, 22063).isSupported) {
            return
        }
        // Clicks are only reported to ClickAgent; no other action is taken here.
        ClickAgent.onClick(v)
    }

    fun setData(data: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, TeacherDetailTopSliderView.patchRedirect, false, 22064).isSupported) {
            return
        }
        // With a video, a VideoImage flagged mIsVideo is inserted at index 0 of the list returned
        // by getImages, so the video always occupies page 0. Two images plus a video give three
        // pages.
        val dataVideoImage = data.getImages()
        val durationShow: String
        if (data.hasVideo()) {
            val image = VideoImage()
            image.mIsVideo = true
            dataVideoImage.add(0, image)
            val videoRecommend = data.videoRecommend
            durationShow = videoRecommend.durationShow
        } else {
            durationShow = ""
        }
        // A non-empty duration is shown. Otherwise the label is set INVISIBLE, which keeps its
        // layout space, unlike GONE.
        val sequence: CharSequence = durationShow
        if (!TextUtils.isEmpty(sequence)) {
            (getCachedView(R.id.tvVideoDuration) as TextView).text = sequence
            (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
        }
        (getCachedView(R.id.vpHeaderSlider) as ViewPager).adapter = VideoImageViewPagerAdapter(data, dataVideoImage, context)
        (getCachedView(R.id.vpHeaderSlider) as ViewPager).currentItem = 0
        (getCachedView(R.id.vpHeaderSlider) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Per-listener patch hook, used the same way as the companion field.
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null

            // Runs in a fixed order: pause and hide when leaving page 0, refresh the duration, the
            // counter and the player hook, and then the final page-0 check.
            override fun onPageSelected(position: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(position), this, patchRedirect, false, 22071).isSupported) {
                    return
                }
                // Leaving the video page pauses playback so it does not keep playing off screen.
                if (position != 0) {
                    getVideoPlayer()?.pause()
                    (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
                }
                setPageVideoDuration(position)
                updateIndicator(position, dataVideoImage.size)
                bindInteraction()
                // This runs after setPageVideoDuration, so a ready controller overrides the
                // duration label it may just have shown on page 0.
                if (position == 0) {
                    val ctrl = getVideoPlayer()?.controller
                    if (ctrl?.isReady() == true) {
                        (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The listener fires only on later page changes, so the counter for the first page is set
        // here.
        updateIndicator(0, dataVideoImage.size)
        (getCachedView(R.id.tvVideoDuration) as TextView).postDelayed(object : Runnable {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null

            // Runs one second after setData and retries bindInteraction, because getVideoPlayer
            // finds nothing until the ViewPager has attached its pages.
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 22072).isSupported) {
                    return
                }
                bindInteraction()
            }
        }, 1000)
    }

    /**
     * Only page 0 can show a duration. The text comes from the live player rather than the value
     * setData used.
     */
    fun setPageVideoDuration(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, TeacherDetailTopSliderView.patchRedirect, false, 22065).isSupported) {
            return
        }
        if (position > 0) {
            (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
            return
        }
        val videoPlayer = getVideoPlayer()
        // The label shows only when a player is attached and mDuration is positive. No player, or
        // a duration of 0, hides it.
        if (videoPlayer != null && videoPlayer.videoInfo.mDuration > 0) {
            (getCachedView(R.id.tvVideoDuration) as TextView).text = videoPlayer.videoInfo.durationShow
            (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
        }
    }

    /**
     * The position is 0-based and the text 1-based: position 2 with size 5 shows "3/5". A size of
     * 1 or 0 hides the counter with GONE.
     */
    fun updateIndicator(position: Int, size: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position, size), this, TeacherDetailTopSliderView.patchRedirect, false, 22066).isSupported) {
            return
        }
        val currentPosition = position + 1
        if (size > 1) {
            (getCachedView(R.id.tvSliderIndicator) as TextView).text = "$currentPosition/$size"
            (getCachedView(R.id.tvSliderIndicator) as TextView).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.tvSliderIndicator) as TextView).visibility = View.GONE
        }
    }

    /**
     * Installs the visibility listener at most once per player. It is safe to call on every page
     * change and from the delayed retry.
     */
    fun bindInteraction() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopSliderView.patchRedirect, false, 22067).isSupported) {
            return
        }
        val videoPlayer = getVideoPlayer() ?: return
        // An existing interaction is left in place, so repeated calls do not replace it.
        if (videoPlayer.interaction != null) {
            return
        }
        videoPlayer.interaction = object : VisibilityListener {

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null

            override fun onVisibilityChanged(visible: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, patchRedirect, false, 22073).isSupported) {
                    return
                }
                // When the player reports visible, the duration is hidden. When it reports not
                // visible, the page-0 rules in setPageVideoDuration restore the label.
                if (visible) {
                    (getCachedView(R.id.tvVideoDuration) as TextView).visibility = View.INVISIBLE
                } else {
                    setPageVideoDuration(0)
                }
            }
        }
    }

    /**
     * The player is looked up afresh on each call, so it can be null before pages are attached or
     * when no page holds a player.
     */
    fun getVideoPlayer(): ExVideoPlayer? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopSliderView.patchRedirect, false, 22068)
        return if (result.isSupported) {
            result.result as ExVideoPlayer?
        } else (getCachedView(R.id.vpHeaderSlider) as ViewPager?)?.let { viewPager ->
            for (i in 0 until viewPager.childCount) {
                // Only pages the ViewPager currently holds as children are searched, and the first
                // ExVideoPlayer found is returned.
                val child = (getCachedView(R.id.vpHeaderSlider) as ViewPager).getChildAt(i)
                val video = child.findViewById<View>(R.id.v_teacher_detail_ex_video_player)
                if (video is ExVideoPlayer) {
                    return video
                }
            }
            return null
        }
    }

    /**
     * A found view is kept for later calls. A null from findViewById is stored too, but it is
     * looked up again next time, so misses are not remembered.
     */
    fun getCachedView(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, TeacherDetailTopSliderView.patchRedirect, false, 22069)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        // This covers both an id never asked for and an earlier miss.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
