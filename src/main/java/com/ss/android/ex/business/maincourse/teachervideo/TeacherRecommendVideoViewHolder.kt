/*
 * Binds one row of a teacher list that either plays the teacher's recommended video or shows the
 * ordinary teacher card, chosen by the item's showMode. bindData picks the branch. Mode 1 shows
 * the player container, loads the video into the ExVideoPlayer taken from the container's first
 * child, and subscribes to the event bus. Any other mode swaps out the player, unsubscribes, and
 * falls back to the parent holder's card binding. Subscribed rows resume and show replay when a
 * play event names a different video id. Instances come only from createViewHolder, which inflates
 * the layout and stores the context that holderContext reads.
 */
package com.ss.android.ex.business.maincourse.teachervideo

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
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.event.ExTagEvent
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.TeacherVideoSource
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.business.maincourse.MainCourseTeacherItemViewHolder
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.videoplayer.ExVideoPlayer
import com.ss.android.ex.component.videoplayer.ExVideoPlayerMode
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * The constructor is private, so only createViewHolder builds rows; 4 is passed straight to the
 * parent holder.
 */
class TeacherRecommendVideoViewHolder private constructor(itemView: View) :
    MainCourseTeacherItemViewHolder(itemView, 4) {
    /**
     * Set only by createViewHolder; holderContext unwraps it with !!, so it must be set before
     * that getter is read.
     */
    private var mContext: Context? = null

    /**
     * Cached player view. It is taken from the container's first child on a video bind, replaced
     * by updateBookButton, and set to null when the row leaves video mode or is released.
     */
    private var mPlayer: ExVideoPlayer? = null
    private var mPlayerContainer: FrameLayout? = null
    private var mItemView: LinearLayout? = null
    private var mTopView: View? = null
    private var mTeacherInfo: TeacherInfo? = null
    /**
     * Optional poster scaling, applied to the player on each video bind only when non-null.
     */
    private var mPosterScaleType: ScalingUtils.ScaleType? = null
    /**
     * Tracking category copied into the extra info of every video bound by playRecommendVideo;
     * updateBookButton uses the default constant instead.
     */
    private var mCategoryName: String? = TrackingEvents.recommendTeacherVideo
    private val mShowTopView = true

    override val holderContext: Context
        get() {
            // If the proxy call reports isSupported, its result replaces the normal body; every
            // method below that starts with this check returns early the same way.
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17702
            )
            if (result.isSupported) {
                return result.result as Context
            }
            return mContext!!
        }

    /**
     * Returns this so it can be chained after createViewHolder; unlike setCategoryName, it has no
     * proxy check.
     */
    fun setPosterScaleType(scaleType: ScalingUtils.ScaleType?): TeacherRecommendVideoViewHolder {
        mPosterScaleType = scaleType
        return this
    }

    fun setCategoryName(categoryName: String): TeacherRecommendVideoViewHolder {
        val result = PatchProxy.proxy(
            arrayOf<Any>(categoryName),
            this,
            changeQuickRedirect,
            false,
            17703
        )
        if (result.isSupported) {
            return result.result as TeacherRecommendVideoViewHolder
        }
        mCategoryName = categoryName
        return this
    }

    override fun onInit() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17704
            ).isSupported
        ) {
            return
        }
        // Caches the three views that the bind methods show and hide, so this must run before any
        // bind.
        super.onInit()
        mPlayerContainer = findView(R.id.fl_player_container) as FrameLayout?
        mItemView = findView(R.id.ll_teacher_item_view) as LinearLayout?
        mTopView = findView(R.id.v_video_top)
    }

    /**
     * Card mode: hides the player and top strip and shows the card. It resets the follow view so
     * state from an earlier binding of this recycled row does not carry over, then lets the parent
     * bind the teacher.
     */
    private fun bindTeacherData(teacherInfo: TeacherInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any>(teacherInfo),
                this,
                changeQuickRedirect,
                false,
                17705
            ).isSupported
        ) {
            return
        }
        hideView(mPlayerContainer)
        showView(mItemView)
        hideView(mTopView)
        getFollowView()!!.reset()
        super.bindData(teacherInfo)
    }

    private fun playRecommendVideo(recommendVideo: TeacherVideoSource) {
        if (PatchProxy.proxy(
                arrayOf<Any>(recommendVideo),
                this,
                changeQuickRedirect,
                false,
                17706
            ).isSupported
        ) {
            return
        }
        showView(mPlayerContainer)
        hideView(mItemView)
        // After bindData's card branch has cleared the cache, the player is looked up again; the
        // cast expects the container's first child to be an ExVideoPlayer.
        if (mPlayer == null) {
            mPlayer = mPlayerContainer!!.getChildAt(0) as ExVideoPlayer
        }
        mPlayer!!.setPlayerMode(ExVideoPlayerMode.ITEM_VIEW)
        // When hasVideo is false, no video info is set, but the mode, top strip and poster scale
        // below are still applied.
        if (recommendVideo.hasVideo()) {
            val info = recommendVideo.videoRecommend
            val videoExtraInfo = ExVideoExtraInfo()
            videoExtraInfo.category_name = mCategoryName
            videoExtraInfo.teacherId = recommendVideo.teacherId
            info.exVideoExtraInfo = videoExtraInfo
            mPlayer!!.setVideoInfo(info, this)

            // Refreshes the player's blur background; the stored item was set to showMode 1 just
            // before this call.
            showNoScheduleToast()
        }
        // Every row except the one at position 0 gets the top strip; for example, rows 1 and 2
        // show it and row 0 hides it.
        if (layoutPosition != 0 && mShowTopView) {
            showView(mTopView)
        } else {
            hideView(mTopView)
        }
        if (mPosterScaleType != null) {
            mPlayer!!.setPosterImageScaleType(mPosterScaleType)
        }
    }

    override fun bindData(info: TeacherInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any>(info),
                this,
                changeQuickRedirect,
                false,
                17707
            ).isSupported
        ) {
            return
        }
        // Stored before either branch because showNoScheduleToast and updateBookButton read it.
        mTeacherInfo = info
        // A showMode of 1 means the item is a TeacherVideoSource, which the cast relies on.
        // Registering lets the row receive play events, and the other branch unregisters so
        // recycled card rows stop receiving them.
        if (info.showMode == 1) {
            playRecommendVideo(info as TeacherVideoSource)
            EventBus.register(this)
        } else {
            // Runs while mPlayer still holds the old player, so that player is paused and swapped.
            // Clearing it afterwards makes a later video bind look the player up in the container
            // again.
            updateBookButton()
            EventBus.unregister(this)
            mPlayer = null
            bindTeacherData(info)
        }
    }

    /**
     * Pauses the cached player, puts a fresh full-size ExVideoPlayer in the container, and reloads
     * the stored teacher's video into it; with no cached player it only logs.
     */
    fun updateBookButton() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17708
            ).isSupported
        ) {
            return
        }
        ExLog.logVideoList("releasePlayer")
        mPlayer ?: return
        mPlayer!!.pause()
        mPlayer = null
        val newPlayer = ExVideoPlayer(holderContext)
        // -1 is MATCH_PARENT for both width and height.
        newPlayer.layoutParams = FrameLayout.LayoutParams(-1, -1)
        mPlayerContainer!!.removeAllViews()
        mPlayerContainer!!.addView(newPlayer)
        mPlayer = newPlayer

        val mTeacherInfo = mTeacherInfo
        if (mTeacherInfo != null) {
            if (mTeacherInfo.hasVideo()) {
                val mVideoInfo = mTeacherInfo.videoRecommend
                val mVideoExtraInfo = ExVideoExtraInfo()
                // Unlike playRecommendVideo, this tags the video with the default category and the
                // teacher's mId rather than mCategoryName.
                mVideoExtraInfo.category_name = TrackingEvents.recommendTeacherVideo
                mVideoExtraInfo.teacherId = mTeacherInfo.mId
                mVideoInfo.exVideoExtraInfo = mVideoExtraInfo
                mPlayer!!.setVideoInfo(mVideoInfo, this)
            }
        }
    }

    @Subscribe
    fun onEvent(event: ExTagEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any>(event),
                this,
                changeQuickRedirect,
                false,
                17709
            ).isSupported
        ) {
            return
        }
        ExLog.logVideoList("onEvent: type:" + event.type.toString() + "  tag:" + event.tag)

        if (event.isType(ExEvents.ON_TEACHER_VIDEO_PLAY)) {
            ExLog.logVideoList("onEvent: id:" + mPlayer!!.videoInfo.mId)
            if (mPlayer == null) {
                return
            }
            // A play event tagged with this row's own video id is ignored; a play event for any
            // other id makes this row resume and show its replay control.
            if (event.isTag(mPlayer!!.videoInfo.mId)) {
                return
            }
            mPlayer!!.resume()
            mPlayer!!.showReplay()
        }
    }

    fun openTeacherCourse() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17710
            ).isSupported
        ) {
            return
        }
        // Only stops event delivery; the player and bound data are left as they are.
        EventBus.unregister(this)
    }

    /**
     * Exposes only the adapter items at even indices; for example, a 5-item list yields items 0, 2
     * and 4.
     */
    override val adapterItems: List<*> get() {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            17711
        )
        if (result.isSupported) {
            return result.result as List<TeacherInfo>
        }
        val allItems = adapter.items as List<TeacherInfo>
        val onlyReturnVideo = ArrayList<TeacherInfo>()
        var i = 0
        while (i < allItems.size) {
            onlyReturnVideo.add(allItems[i])
            i += 2
        }
        return onlyReturnVideo
    }

    /**
     * The list stopped scrolling with this row on screen: a video row refreshes its poster
     * background.
     */
    fun onScrollIdle() {
        showNoScheduleToast()
    }

    /**
     * Stops this row's playback (the list is leaving or the row went off screen).
     */
    fun stopVideo() {
        // The safe call makes this do nothing when no player is cached.
        mPlayer?.pause()
    }

    /**
     * Drops the row's player and its play-event subscription; the next bind takes the player
     * from the container again.
     */
    fun releaseVideo() {
        EventBus.unregister(this)
        mPlayer = null
    }

    fun showNoScheduleToast() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17712
            ).isSupported
        ) {
            return
        }
        // Acts only for a stored item with showMode 1 and a cached player.
        val info = mTeacherInfo ?: return
        if (info.showMode == 1) {
            if (mPlayer != null) {
                mPlayer!!.updateBlurBackground()
            }
        }
    }

    override val pageInfo: Pair<ExPage, ExPageFragment>
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                17713
            )
            if (result.isSupported) {
                return result.result as Pair<ExPage, ExPageFragment>
            }
            // Unless the proxy result is used, this always returns the HOST page with the
            // RECOMMEND_TEACHER_LIST fragment.
            return Pair(ExPage.HOST, ExPageFragment.RECOMMEND_TEACHER_LIST)
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun createViewHolder(context: Context, parent: ViewGroup, from: ExPage): TeacherRecommendVideoViewHolder {
            val result = PatchProxy.proxy(
                arrayOf<Any>(context, parent, from),
                this,
                changeQuickRedirect,
                false,
                17714
            )
            if (result.isSupported) {
                return result.result as TeacherRecommendVideoViewHolder
            }
            // Inflates without attaching, passing false, so the list can attach the row itself.
            // The context is stored afterwards because the constructor takes only the view.
            val view = LayoutInflater.from(context).inflate(
                R.layout.ex_recommend_video_list_item_view,
                parent, false
            )

            val holder = TeacherRecommendVideoViewHolder(view)
            holder.mContext = context
            return holder
        }
    }
}
