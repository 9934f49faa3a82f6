/*
 * Binds a teacher's detail header in a list. Its content comes from one of two ViewStubs, chosen
 * by whether the teacher has a video or images. The first setItem inflates the chosen stub, and
 * onInflate then finds the child views and binds the data. Later setItem calls bind directly. The
 * video methods all go through the top slider's player and do nothing when there is none.
 */
package com.ss.android.ex.business.teacher.detail

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.videoplayer.ExVideoPlayer
import com.ss.android.ex.component.widget.OpMediumTextView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.ScreenUtils
import com.ss.android.image.AsyncImageView

class TeacherDetailTopVideoInfoViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherWithPosition>(parent, R.layout.ex_teacher_detail_info_header_view), ViewStub.OnInflateListener {


    companion object {
        /**
         * Patch hook checked at the start of every method. When a call reports isSupported, the
         * method returns without running its body.
         */
        @JvmField
        var patchRedirect61: ChangeQuickRedirect? = null
    }

    /**
     * Stays null until a stub inflates. Once it is set, setItem binds directly and never inflates
     * another stub, so the stub choice is fixed for the life of the holder.
     */
    private var inflatedView: View? = null
    private var infoVideoStub: ViewStub? = null
    private var noVideoStub: ViewStub? = null

    /**
     * Both stubs report to this holder, so whichever one setItem inflates triggers onInflate.
     */
    override fun onInit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22074).isSupported) {
            return
        }
        super.onInit()
        infoVideoStub =findView<ViewStub>(R.id.stub_info_video)
        noVideoStub =findView<ViewStub>(R.id.stub_info_no_video)
        infoVideoStub?.setOnInflateListener(this@TeacherDetailTopVideoInfoViewHolder)
        noVideoStub?.setOnInflateListener(this@TeacherDetailTopVideoInfoViewHolder)
    }

    private var avatarView: AsyncImageView? = null
    private var countryFlagView: AsyncImageView? = null


    private var basicInfoView: TextView? = null
    private var teacherNameView: OpMediumTextView? = null
    private var topSliderView: TeacherDetailTopSliderView? = null
    private var followView: ExFollowView? = null

    /**
     * These views come from the inflated stub, so this must run before bindData, which
     * dereferences them with !!.
     */
    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22075).isSupported) {
            return
        }
        avatarView = findView<AsyncImageView>(R.id.avatar)
        countryFlagView = findView<AsyncImageView>(R.id.iv_country_flag)
        basicInfoView = findView<TextView>(R.id.tv_basic_info)
        teacherNameView = findView<OpMediumTextView>(R.id.tv_teacher_name)
        topSliderView = findView<View>(R.id.v_teacher_detail_top_slider) as TeacherDetailTopSliderView?
        followView = findView<ExFollowView>(R.id.ex_follow_view)
        // A follow-button padding of 21dp horizontal and 6dp vertical is converted to whole
        // pixels, truncated by toInt.
        val verticalPadding = DimensionUtils.dpToPx(context, 6f).toInt()
        val horizontalPadding = DimensionUtils.dpToPx(context, 21f).toInt()
        followView?.setTextPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    override fun setItem(itemData: TeacherWithPosition?) {
        if (PatchProxy.proxy(arrayOf<Any?>(itemData), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22076).isSupported) {
            return
        }
        super.setItem(itemData)
        // A null item is handed to super and then ignored.
        itemData?.let { data ->
            if (inflatedView == null) {
                // Making a stub VISIBLE inflates it, and inflation calls onInflate, which does the
                // binding.
                if (data.teacherInfo.hasVideoOrImage()) {
                    infoVideoStub!!.visibility = View.VISIBLE
                } else {
                    noVideoStub!!.visibility = View.VISIBLE
                }
            } else {
                bindData()
            }
        }
    }

    private fun bindData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22077).isSupported) {
            return
        }
        item?.let {
            val item = it.teacherInfo
            // Reads the current item set by setItem. This method does nothing while item is null.
            followView!!.setTeacherInfo(item)
            followView!!.setBookModel(ModelFactory.createModelProvider().getModel(BookModel::class.java))
            followView!!.setPosition(it.position)
            avatarView!!.setUrl(item.getAvatarUrl())
            teacherNameView!!.text = item.mName
            // An empty nationality URL hides the flag with GONE, so it takes no space.
            if (TextUtils.isEmpty(item.getNationalityUrl())) {
                countryFlagView!!.visibility = View.GONE
            } else {
                countryFlagView!!.visibility = View.VISIBLE
                countryFlagView!!.setUrl(item.getNationalityUrl())
            }
            val basics = ArrayList<String>()
            // Any non-negative mSex adds one of two fixed labels: mSex == 1 picks the first, and
            // every other value picks the second.
            if (item.mSex >= 0) {
                basics.add(if (item.mSex == 1) "\u7537" else "\u5973")
            }
            // An age of 0 or below is left out. Otherwise the number is joined with a fixed
            // suffix.
            if (item.mAge > 0) {
                basics.add("${item.mAge}" + "\u5c81")
            }
            if (!TextUtils.isEmpty(item.mNationalityCN)) {
                basics.add(item.mNationalityCN)
            }
            // For example, sex 1, age 30 and a nationality give three parts separated by " · ".
            // With no parts the text is cleared, so a rebound holder does not keep an old value.
            val basicSeq = CollectionUtils.joinList(basics, " · ")
            if (!TextUtils.isEmpty(basicSeq)) {
                basicInfoView!!.text = basicSeq
            } else {
                basicInfoView!!.text = ""
            }
            // Only the media layout uses the slider. The other layout instead gets padding so its
            // content starts below the status bar and the 44dp space.
            if (item.hasVideoOrImage()) {
                topSliderView?.setData(item)
            } else {
                // top padding: 44dp plus the status bar height
                val topSpace = DimensionUtils.dpToPx(context, 44f).toInt() + ScreenUtils.getStatusBarHeight(context)
                ViewUtils.setPaddingTop(itemView, topSpace)
            }
        }

    }

    /**
     * First inflation path: the views are found before data is bound, which the !! uses in
     * bindData require.
     */
    override fun onInflate(stub: ViewStub, inflated: View) {
        if (PatchProxy.proxy(arrayOf<Any>(stub, inflated), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22078).isSupported) {
            return
        }
        inflatedView = inflated
        bindViews()
        bindData()
    }

    /**
     * Returns null when topSliderView was not found or has no attached player.
     */
    fun getVideoPlayer(): ExVideoPlayer? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22079)
        return if (result.isSupported) {
            result.result as ExVideoPlayer?
        } else topSliderView?.getVideoPlayer()
    }

    fun seekTo(msec: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(msec), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22080).isSupported) {
            return
        }
        if (getVideoPlayer() != null) {
            getVideoPlayer()?.seekTo(msec)
        }
    }

    fun stopPlayback() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22081).isSupported) {
            return
        }
        // Stopping pauses the player and then shows its replay state.
        if (getVideoPlayer() != null) {
            getVideoPlayer()?.pause()
            getVideoPlayer()?.showReplay()
        }
    }

    /**
     * Forwards activity lifecycle events so the player can react to them; nothing happens without
     * a player.
     */
    fun onActivityResumed(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22082).isSupported) {
            return
        }
        if (getVideoPlayer() != null) {
            getVideoPlayer()?.onActivityResumed(activity)
        }
    }

    fun onActivityStopped(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22083).isSupported) {
            return
        }
        if (getVideoPlayer() != null) {
            getVideoPlayer()?.onActivityStopped(activity)
        }
    }

    /**
     * The visibility is set first and the 300ms fade then runs on itemView. True fades from alpha
     * 0 to 1, and false fades from 1 to 0 after the view is already INVISIBLE.
     */
    fun animateVisibility(isVisible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isVisible) 1 else 0).toByte()), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22084).isSupported) {
            return
        }
        val from = if (isVisible) 1.0f else 0.0f
        val to = if (isVisible) 0.0f else 1.0f
        val alpha = AlphaAnimation(to, from)
        alpha.duration = 300
        itemView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        itemView.startAnimation(alpha)
    }

    /**
     * Releasing only pauses playback; the player and views are kept.
     */
    fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, TeacherDetailTopVideoInfoViewHolder.patchRedirect61, false, 22085).isSupported) {
            return
        }
        if (getVideoPlayer() != null) {
            getVideoPlayer()?.pause()
        }
    }

}
