/*
 * Shows a follow/unfollow button for one teacher, with a spinner while a request runs.
 * setTeacherInfo stores the teacher and draws the label. A click on the label goes to
 * toggleFollow, which sends a request through BookModel. On success, applyTeacherInfo updates the
 * stored state and posts OnTeacherFollowStateChange on the EventBus. Every ExFollowView registered
 * while attached receives that event in onRefreshData and relabels itself if the teacher id
 * matches, so several buttons for the same teacher stay in step.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

class ExFollowView : RelativeLayout, View.OnClickListener {

    private var followText: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Teacher whose follow state is shown. It stays null until setTeacherInfo runs, and while it
     * is null, clicks and bus events do nothing.
     */
    private var teacherInfo: TeacherInfo? = null
    /**
     * Sends the follow requests. It must be set before a click reaches toggleFollow, which
     * dereferences it with !!.
     */
    private var bookModel: BookModel? = null
    /**
     * Passed unchanged into the follow tracking event and may stay null.
     */
    private var position: String? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(this)
        // The label is redrawn on attach because events posted while the view was detached and
        // unregistered never reached onRefreshData.
        if (teacherInfo == null) {
            return
        }
        updateFollowButton(teacherInfo!!.isFollow)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(this)
    }

    /**
     * Inflates into this layout itself, so followText and progressBar exist once any constructor
     * returns; the later !! uses rely on that.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.ex_follow_view, this)
        followText = findViewById(R.id.follow)
        followText?.setOnClickListener(this)
        progressBar = findViewById(R.id.pb_progress)
    }

    fun setBookModel(model: BookModel?) {
        this.bookModel = model
    }

    fun setTeacherInfo(teacherInfo: TeacherInfo) {
        this.teacherInfo = teacherInfo
        updateFollowButton(teacherInfo.isFollow)
    }

    fun setPosition(position: String?) {
        this.position = position
    }

    fun showProgress() {
        // INVISIBLE keeps the label's space in the layout while the spinner shows in its place.
        followText!!.visibility = View.INVISIBLE
        progressBar!!.visibility = View.VISIBLE
    }

    fun hideProgress() {
        followText!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
    }

    /**
     * Copies only isFollow into the stored teacher, so setTeacherInfo must have run first. The
     * posted event also returns to this view through onRefreshData, which draws the same label
     * again.
     */
    fun applyTeacherInfo(data: TeacherInfo) {
        teacherInfo!!.isFollow = data.isFollow
        updateFollowButton(data.isFollow)
        EventBus.post(EventManager.OnTeacherFollowStateChange(data))
    }

    /**
     * Not followed shows the add-follow text with the follow icon on the left. Followed shows the
     * already-follow text with no icon. isSelected mirrors the state so state-list resources on
     * the label can follow it.
     */
    private fun updateFollowButton(isFollow: Boolean) {
        followText!!.setText(if (isFollow) R.string.already_follow else R.string.add_follow)
        if (!isFollow) {
            ViewUtils.setDrawableLeft(followText, context.getDrawable(R.drawable.ex_teacher_detail_2_follow))
        } else {
            ViewUtils.clearDrawables(followText)
        }
        followText!!.isSelected = isFollow
    }

    fun setTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        followText!!.setPadding(left, top, right, bottom)
    }

    fun setTextBackground(res: Int) {
        followText!!.setBackgroundResource(res)
    }

    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        if (v.id == R.id.follow) {
            toggleFollow()
        }
    }

    /**
     * The current isFollow picks the call: not followed sends cancelBooking, followed sends
     * releaseBooking, both with -1 and the teacher's mId. isFollow changes only in onSuccess, so
     * an error just hides the spinner and leaves the label as it was.
     */
    fun toggleFollow() {
        if (teacherInfo == null) return
        showProgress()
        if (!teacherInfo!!.isFollow) {
            bookModel!!.cancelBooking(-1, teacherInfo!!.mId, object : SimpleCallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    super.onSuccess(data)
                    AppUtils2.showToastRes(R.string.user_toast_follow)
                    teacherInfo!!.isFollow = true
                    applyTeacherInfo(teacherInfo!!)
                    hideProgress()
                }

                override fun onError(type: IExCallback.ERROR, errno: Int, errTips: String) {
                    hideProgress()
                }
            })
        } else {
            bookModel!!.releaseBooking(-1, teacherInfo!!.mId, object : SimpleCallback<Any?>() {
                override fun onSuccess(data: Any?) {
                    super.onSuccess(data)
                    AppUtils2.showToastRes(R.string.user_toast_unfollow)
                    teacherInfo!!.isFollow = false
                    applyTeacherInfo(teacherInfo!!)
                    hideProgress()
                }

                override fun onError(type: IExCallback.ERROR, errno: Int, errTips: String) {
                    hideProgress()
                }
            })
        }
        // the request is still running, so the tracked state is the one being switched to
        trackFollowClick(!teacherInfo!!.isFollow, teacherInfo!!.mId)
    }

    /**
     * Reports two events from one flag. For example, isFollow true gives state done and button
     * follow, while false gives undone and unfollow. The recommended-teacher uid is sent empty.
     */
    private fun trackFollowClick(isFollow: Boolean, userId: Long) {
        EventTracker.followTeacher()
                .setTeacherId(userId)
                .setPosition(position)
                .setState(if (isFollow) TrackingEvents.done else TrackingEvents.undone)
                .report()
        EventTracker.clickTeacherDetailRecommendedFollow()
            .setTeacherUid(userId.toString())
                .setRecommendedTeacherUid("")
                .setButton(if (isFollow) TrackingEvents.follow else TrackingEvents.unfollow)
                .report()
    }

    @Subscribe
    fun onRefreshData(event: EventManager.OnTeacherFollowStateChange?) {
        // Events without teacher info are dropped, and so are events that arrive before
        // setTeacherInfo.
        if (event?.mTeacherInfo == null) {
            return
        }
        if (teacherInfo == null) {
            return
        }
        // Matching is by mId, so a follow made on another button for the same teacher relabels
        // this one too. Only the label changes; this view's stored teacherInfo is not written
        // here.
        if (event.mTeacherInfo?.mId == teacherInfo!!.mId) {
            updateFollowButton(event.mTeacherInfo?.isFollow!!)
        }
    }
}
