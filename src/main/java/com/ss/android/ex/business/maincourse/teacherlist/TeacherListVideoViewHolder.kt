/*
 * Binds one list row that shows a teacher's video player above the teacher's info card, for the
 * recommended-teacher list page. onBindInfo sets the order: it shows the player and info views and
 * registers the holder on EventBus. It then attaches video info to the current player, swaps in a
 * fresh ExVideoPlayer through updateBookButton, and finally binds the teacher card. The player,
 * teacher and category fields are shared between these steps, so the category and poster scale
 * type must be set through the fluent setters before binding to take effect. ON_TEACHER_VIDEO_PLAY
 * events from EventBus let playback elsewhere in the list act on this row's player.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.event.ExTagEvent
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.TeacherVideoSource
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.maincourse.MainCourseTeacherItemViewHolder
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.videoplayer.ExVideoPlayer
import com.ss.android.ex.component.videoplayer.ExVideoPlayerMode
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * 老师头像和视频介绍，同时展示
 *
 */
class TeacherListVideoViewHolder private constructor(itemView: View) :
    MainCourseTeacherItemViewHolder(itemView, 4) {

    /**
     * Taken lazily from the container's first child in bindVideo, and replaced by updateBookButton
     * with the fresh player it adds, so it always holds the newest player.
     */
    private var player: ExVideoPlayer? = null

    /**
     * Holds the single ExVideoPlayer child; updateBookButton empties it and adds a new player on
     * each bind.
     */
    private var playerContainer: FrameLayout? = null
    private var teacherItemView: LinearLayout? = null
    private var videoTopView: View? = null
    /**
     * Last bound teacher; updateBookButton and showNoScheduleToast both read it and skip their
     * video work while it is null.
     */
    private var teacher: TeacherInfo? = null
    /**
     * Starts as the item view's context; create overwrites it with the context passed in.
     */
    override var holderContext: Context = itemView.context

    /**
     * Null means bindVideo leaves the player's poster scale type untouched.
     */
    private var posterScaleType: ScalingUtils.ScaleType? = null
    /**
     * Written into ExVideoExtraInfo.category_name each time video info is attached; defaults to
     * the recommend-teacher-video tracking event.
     */
    private var category: String = TrackingEvents.recommendTeacherVideo

    // 非首项是否显示顶部View
    private val topViewEnabled: Boolean = true

    /**
     * Like most methods here, first hands the call to PatchProxy with its own number; when the
     * returned proxy is supported, its result is used and the body is skipped. Otherwise returns
     * the context stored in holderContext.
     */
    override fun getContext(): Context {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17643)
        return if (proxy.isSupported) {
            proxy.result as Context
        } else holderContext!!
    }

    /**
     * Fluent setter with no proxy check; the value is only read on the next bindVideo.
     */
    fun setPosterScaleType(scaleType: ScalingUtils.ScaleType?): TeacherListVideoViewHolder {
        posterScaleType = scaleType
        return this
    }

    /**
     * Returns this for chaining; it must run before onBindInfo for the new category to reach the
     * attached video info.
     */
    fun setCategory(category: String): TeacherListVideoViewHolder {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(category), this, patchRedirect, false, 17644)
        return if (proxy.isSupported) {
            proxy.result as TeacherListVideoViewHolder
        } else {
            this.category = category
            this
        }
    }

    /**
     * Looks up the three views that onBindInfo shows and hides; it must run before any bind, since
     * bindVideo and updateBookButton dereference playerContainer with !!.
     */
    override fun onInit() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17645).isSupported) return
        super.onInit()
        playerContainer = findView(R.id.fl_player_container) as FrameLayout?
        teacherItemView = findView(R.id.ll_teacher_item_view) as LinearLayout?
        videoTopView = findView(R.id.v_video_top)
    }

    /**
     * Switches the follow view to its compact layout before the base class binds the shared
     * teacher fields.
     */
    private fun bindTeacherInfo(item: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 17646).isSupported) return
        getFollowView()!!.applyCompactLayout()
        super.onBindInfo(item)
    }

    /**
     * Receives the TeacherInfo from onBindInfo as a TeacherVideoSource. Only on the first bind is
     * the player taken from the container's first child, cast to ExVideoPlayer; later binds reuse
     * the player that updateBookButton last stored.
     */
    private fun bindVideo(item: TeacherVideoSource) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 17647).isSupported) return
        if (player == null) {
            player = playerContainer!!.getChildAt(0) as ExVideoPlayer
        }
        player!!.setPlayerMode(ExVideoPlayerMode.ITEM_VIEW)
        // Without a video, the player still gets its mode and poster scale but receives no new
        // video info.
        if (item.hasVideo()) {
            val video = item.videoRecommend
            val extraInfo = ExVideoExtraInfo()
            extraInfo.category_name = category
            extraInfo.teacherId = item.teacherId
            video.exVideoExtraInfo = extraInfo
            player!!.setVideoInfo(video, this)
            // Only for teachers whose showMode is 1 does this refresh the player's blurred
            // background.
            showNoScheduleToast()
        }
        if (posterScaleType != null) {
            player!!.setPosterImageScaleType(posterScaleType)
        }
    }

    /**
     * Registers with EventBus on every bind; within this class, only openTeacherCourse
     * unregisters.
     */
    override fun onBindInfo(info: TeacherInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, patchRedirect, false, 17648).isSupported) {
            return
        }
        teacher = info
        EventBus.register(this)
        showView(playerContainer)
        showView(teacherItemView)
        // Hidden here and decided again at the end of the bind.
        hideView(videoTopView)
        // Order matters: bindVideo picks up the current player, then updateBookButton swaps in a
        // fresh one and keeps it in player.
        bindVideo(info)
        updateBookButton()
        bindTeacherInfo(info)
        // Example: the row at layoutPosition 0 never shows the top view; rows 1, 2 and onward do,
        // since topViewEnabled is always true.
        if (layoutPosition != 0 && topViewEnabled) {
            showView(videoTopView)
        } else {
            hideView(videoTopView)
        }
    }

    /**
     * Returns early while no player has been picked up, so it needs bindVideo to run first.
     * Otherwise it pauses the old player and replaces all container children with a new full-size
     * ExVideoPlayer. It then re-attaches the bound teacher's video info, so each bind ends with a
     * newly created player.
     */
    fun updateBookButton() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17649).isSupported) return
        ExLog.logVideoList("releasePlayer")
        if (player == null) {
            return
        }
        player!!.pause()
        player = null

        // 创建新播放器
        val player = ExVideoPlayer(getContext())
        player.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        playerContainer!!.removeAllViews()
        playerContainer!!.addView(player)
        this.player = player

        // The local copy lets the smart cast hold inside let.
        val teacher = teacher
        teacher?.let {
            if (it.hasVideo()) {
                val video: ExVideoInfo = it.videoRecommend
                val extraInfo = ExVideoExtraInfo()
                // The tracking category here is the one stored by setCategory.
                extraInfo.category_name = category
                extraInfo.teacherId = it.mId
                video.exVideoExtraInfo = extraInfo
                this.player!!.setVideoInfo(video, this)
            }
        }
    }

    /**
     * Reacts only to ON_TEACHER_VIDEO_PLAY. The event tag is compared with this player's video
     * mId; when they differ, this player gets resume and showReplay. A player with no video info
     * is skipped.
     */
    @Subscribe
    @Suppress("unused")
    fun onEvent(event: ExTagEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 17650).isSupported) return
        ExLog.logVideoList("onEvent: type:" + event.type.toString() + "  tag:" + event.tag)

        // 同一列表内，单一视频播放
        if (event.isType(ExEvents.ON_TEACHER_VIDEO_PLAY)) {
            ExLog.logVideoList("onEvent: id:" + player?.videoInfo?.mId)
            if (player?.videoInfo != null && !event.isTag(player!!.videoInfo.mId)) {
                player!!.resume()
                player!!.showReplay()
            }
        }
    }

    /**
     * Stops this holder from receiving EventBus events until the next onBindInfo registers it
     * again.
     */
    fun openTeacherCourse() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17651).isSupported) return
        EventBus.unregister(this)
    }

    // 用adapter数据过滤
    override val adapterItems: List<TeacherInfo>
        get() {
            // Returns the items at even indexes of the adapter's data list. Example: a list of
            // five items yields indexes 0, 2 and 4; an empty list yields an empty result.
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17652)
            if (proxy.isSupported) {
                return proxy.result as List<TeacherInfo>
            }
            // The cast assumes every adapter item is a TeacherInfo.
            val videoInfos = adapter.getDataList() as List<TeacherInfo>
            val result: MutableList<TeacherInfo> = ArrayList()
            // 每隔一项取一个
            var i = 0
            while (i < videoInfos.size) {
                result.add(videoInfos[i])
                i += 2
            }
            return result
        }

    /**
     * Acts only when a teacher is bound and its showMode equals 1; a null player is skipped by the
     * safe call.
     */
    fun showNoScheduleToast() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17653).isSupported) return
        if (teacher == null) return
        val teacher = teacher
        if (teacher!!.showMode != 1) return
        player?.updateBlurBackground()
    }

    /**
     * Fixed to the host page's recommend-teacher-list fragment unless the proxy supplies another
     * pair.
     */
    override val pageInfo: Pair<ExPage, ExPageFragment>
        get() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17654)
        return if (proxy.isSupported) {
            proxy.result as Pair<ExPage, ExPageFragment>
        } else Pair(ExPage.HOST, ExPageFragment.RECOMMEND_TEACHER_LIST)
    }

    companion object {
        /**
         * Shared by the PatchProxy calls of every instance and exposed as a static Java field.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Inflates the item layout without attaching it to group, then stores context as
         * holderContext; a null context fails at the !!.
         */
        fun create(context: Context?, group: ViewGroup?, page: ExPage?): TeacherListVideoViewHolder {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(context, group, page), this, patchRedirect, false, 17655)
            if (proxy.isSupported) {
                return proxy.result as TeacherListVideoViewHolder
            }
            val layout = LayoutInflater.from(context).inflate(R.layout.ex_recommend_video_list_item_view, group, false)
            val holder = TeacherListVideoViewHolder(layout)
            holder.holderContext = context!!
            return holder
        }
    }
}
