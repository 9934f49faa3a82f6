/*
 * Shows the after-class rating screen for one lesson: when the presenter hands over the loaded tag
 * group, it either shows the ratings already stored on the server read-only, or builds three
 * editable entries (teacher, courseware, video) for the parent to fill in. The entries live in one
 * array indexed by EvaluateType ordinal, which the adapter renders and which the activity reads
 * back when it validates, submits or marks audit failures. Star and tag changes from the view
 * holders refresh the confirm button's selected state and, after a short delay, scroll the touched
 * card clear of the confirm button unless the soft keyboard is up. Touches outside a focused
 * EditText close the keyboard.
 */
package com.ss.android.ex.business.teacher

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.k
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.HistoryClass
import com.ss.android.ex.base.model.bean.ParentClassV2CommentSubmitStruct
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.CommentTagInfoStruct
import com.ss.android.ex.base.model.bean.enums.AuditStatus
import com.ss.android.ex.base.model.bean.enums.CommentStage
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.business.teacher.bean.EvaluateDetail
import com.ss.android.ex.business.teacher.bean.EvaluateInfo
import com.ss.android.ex.business.teacher.bean.EvaluateTag
import com.ss.android.ex.business.teacher.bean.EvaluateTagGroup
import com.ss.android.ex.business.teacher.bean.EvaluateType
import com.ss.android.ex.component.widget.KeyboardHeightWatcher
import com.ss.android.ex.component.widget.SpaceItemDecoration
import java.util.ArrayList

/**
 * The presenter drives the data: it is expected to call bindEvaluateData after loading, then
 * onCommentAuditFailed or setConfirmSelected after a submit, while this activity only owns view
 * state and the rating entries.
 */
@BindPresenter(value = EvaluateTeacherPresenter::class)
class EvaluateTeacherActivity : ExTitleBarActivity<EvaluateTeacherPresenter>(),
        View.OnClickListener, KeyboardHeightWatcher.OnKeyboardChangedListener {

    /**
     * Kept so initEvaluateInfos can read the tag maps; it is only set after bindEvaluateData has
     * checked that classInfo, its teacher and its history are all non-null.
     */
    private var evaluateData: EvaluateTagGroup? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var keyboardHelper: KeyboardHeightWatcher? = null
    private var confirmButton: TextView? = null
    private var titleBarDivider: View? = null

    private var adapter: EvaluateTeacherAdapter? = null

    /**
     * Filled only by initEvaluateInfos, so reading it before bindEvaluateData succeeds throws; the
     * editable form always holds three entries in teacher, courseware, video order, while the
     * read-only form may hold one or three.
     */
    private lateinit var mEvaluateInfoArray: Array<EvaluateInfo>
    private var teacherInfo: TeacherInfo? = null
    private var historyClass: HistoryClass? = null
    /**
     * Defaults to 0 when the intent has no "class_id" extra.
     */
    private var classId: Long = 0L
    private var fromSource: String? = null

    /**
     * Updated by the keyboard watcher and read by the delayed scroll callbacks, so a scroll is
     * skipped while the user is typing.
     */
    private var keyboardShown = false

    /**
     * Packs the three entries into the generic fields of EvaluateDetail: teacher into
     * kind/subtitle/title, courseware into level/summary/remark, video into score/note/extra, each
     * as star, free text and selected tag ids as JSON; it relies on the array holding all three
     * entries at their EvaluateType ordinals.
     */
    private fun buildEvaluateData(): EvaluateDetail {
        val evaluateDetail = EvaluateDetail()
        // 老师评价
        evaluateDetail.kind = mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].star
        evaluateDetail.subtitle = mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].content
        evaluateDetail.title = mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].getSelectedTagsIdArrayJson()

        // 课件评价
        evaluateDetail.level = mEvaluateInfoArray[EvaluateType.COURSE_WARE.ordinal].star
        evaluateDetail.summary = mEvaluateInfoArray[EvaluateType.COURSE_WARE.ordinal].content
        evaluateDetail.remark = mEvaluateInfoArray[EvaluateType.COURSE_WARE.ordinal].getSelectedTagsIdArrayJson()

        // 视频评价
        evaluateDetail.score = mEvaluateInfoArray[EvaluateType.VIDEO.ordinal].star
        evaluateDetail.note = mEvaluateInfoArray[EvaluateType.VIDEO.ordinal].content
        evaluateDetail.extra = mEvaluateInfoArray[EvaluateType.VIDEO.ordinal].getSelectedTagsIdArrayJson()
        return evaluateDetail
    }

    /**
     * A null history or stage gives false, so the screen falls back to the editable form.
     */
    private fun isCommentDone(): Boolean {
        return historyClass?.mCommentStage === CommentStage.STAGE_DONE
    }

    private fun isCommentPartial(): Boolean {
        return historyClass?.mCommentStage === CommentStage.STAGE_PART
    }

    private fun readIntentExtras() {
        classId = intent.getLongExtra("class_id", 0L)
        fromSource = intent.getStringExtra("from")
    }

    /**
     * Extras are read before super.onCreate so classId and fromSource are already set while the
     * base class sets itself up; the loading view stays until bindEvaluateData or showError
     * replaces it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.EvaluateTeacherActivity)
        readIntentExtras()
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_teacher_evaluate_activity)
        showLoading()
        keyboardHelper = KeyboardHeightWatcher(this)
        keyboardHelper?.setListener(this)
    }

    /**
     * Only the shown flag is kept; the height is not used here.
     */
    override fun onKeyboardChanged(shown: Boolean, keyboardHeight: Int) {
        keyboardShown = shown
    }

    /**
     * Retrying reloads through the presenter, which is expected to call bindEvaluateData again.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        getPresenter().loadEvaluateData()
    }

    /**
     * Any missing piece of classInfo, teacher or history turns the whole page into the error state
     * instead of a partial form.
     */
    fun bindEvaluateData(data: EvaluateTagGroup?) {
        if (data?.classInfo == null || data.classInfo?.mTeacherInfo == null || data.classInfo?.mHistory == null) {
            showError()
            return
        }

        evaluateData = data
        teacherInfo = data.classInfo?.mTeacherInfo
        historyClass = data.classInfo?.mHistory
        initEvaluateInfos()
        // With a finished comment the page is read-only, so the keyboard is kept from opening on
        // entry.
        if (isCommentDone()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            titleBar.setTitle(getString(R.string.evaluate_detail))
        } else {
            titleBar.setTitle(getString(R.string.evaluate_after_course))
        }

        // teacherInfo cannot be null here because of the check at the top; the last argument makes
        // the adapter render read-only when the comment is done.
        adapter = EvaluateTeacherAdapter(this, mEvaluateInfoArray, teacherInfo!!, isCommentDone()).apply {
            setFooterLayout(R.layout.ex_teacher_evaluate_footer)
        }
        recyclerView?.adapter = adapter

        // A finished comment has no submit action, so the button is hidden and no listeners are
        // attached.
        if (isCommentDone()) {
            confirmButton?.visibility = View.GONE
        } else {
            confirmButton?.setOnClickListener(this)
            adapter?.setListener(object : EvaluateTeacherViewHolder.EvaluateListener {
                override fun onStarChanged(position: Int) {
                    updateConfirmButton()

                    // The 500 ms delay lets the card finish changing height (for example after
                    // tags appear) before its position is measured.
                    recyclerView?.postDelayed({
                        if (!keyboardShown) {
                            scrollToItem(position)
                        }
                    }, 500)
                }

                override fun onTagsChanged(position: Int) {
                    updateConfirmButton()

                    recyclerView?.postDelayed({
                        if (!keyboardShown) {
                            scrollToItem(position)
                        }
                    }, 500)
                }
            })
            // Sets the initial selected state, which matters when a partial comment already
            // restored the teacher's star.
            updateConfirmButton()
        }

        showContent()

        // Only entries opened from a push are tracked, and they also record the current China-time
        // instant as the first teacher-comment time.
        if ("push" == fromSource) {
            trackPushEntry(data.classInfo!!, fromSource)
            val calendar = ExDateTimeUtils.getChinaNow()
            AppSharedPref.setFirstTeacherCommentTime(calendar.timeInMillis)
        }
    }

    private fun trackPushEntry(classInfo: ClassInfo, source: String?) {
        EventTracker.classRecordTeacherComment()
                .setPosition(source)
                .setCourseType(classInfo.mLesson.courseTypeStr)
                .setType(TrackingEvents.evaluate).report()
    }

    /**
     * Scrolls only when the card's bottom sits below the confirm button's top; the child index is
     * position minus the first visible position, e.g. first visible 1 and position 2 read child 1.
     */
    private fun scrollToItem(position: Int) {
        val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
        val firstVisibleChild = recyclerView?.getChildAt(position - firstVisibleItem)
        if (firstVisibleChild != null && firstVisibleChild.bottom > confirmButton!!.top) {
            // Offset that would centre the card: recycler height 1000 and card height 300 give
            // 350, so a card whose top is at 500 scrolls by 150.
            val centerItem = (recyclerView!!.height - firstVisibleChild.height) / 2
            // The last card is instead lifted just above the button, e.g. bottom 1200 and button
            // top 1100 scroll by 100.
            val toScroll: Int =
                    if (position == EvaluateType.MAX.ordinal - 1) {
                        // 最后一个元素，适配到确认按钮上方
                        firstVisibleChild.bottom - confirmButton!!.top
                    } else {
                        firstVisibleChild.top - centerItem
                    }

            // Only downward (positive) scrolls are performed; a card already above its target is
            // left alone.
            if (toScroll > 0) {
                val interpolator = PathInterpolatorCompat.create(0.15f, 0.12f, 0f, 1f)
                recyclerView?.smoothScrollBy(0, toScroll, interpolator)
            }
        }
    }

    /**
     * Requires historyClass and evaluateData to be set, which bindEvaluateData does right before
     * calling this.
     */
    private fun initEvaluateInfos() {
        val detail = historyClass!!
        val data = evaluateData!!
        if (isCommentDone()) {
            // reported(from server)
            if (detail.mCoursewareStars != 0) {
                detail.run {
                    val teacherItem = EvaluateInfo(R.string.teacher_performance, mTeacherStarNum, mTeacherComment)
                    teacherItem.tags = toTagModels(mTeacherTags)
                    teacherItem.evalType = EvaluateType.TEACHER
                    val coursewareItem = EvaluateInfo(R.string.courseware, mCoursewareStars, mCoursewareComment)
                    coursewareItem.tags = toTagModels(mCoursewareTags)
                    val videoItem = EvaluateInfo(R.string.video_quality, mNetworkStars, mNetworkComment)
                    videoItem.tags = toTagModels(mNetworkTags)
                    mEvaluateInfoArray = arrayOf(teacherItem, coursewareItem, videoItem)
                }
            } else if (detail.mCrouseStarNum != 0) {
                detail.run {
                    mEvaluateInfoArray = arrayOf(
                            EvaluateInfo(R.string.teacher, mTeacherStarNum, mTeacherComment),
                            EvaluateInfo(R.string.course, mCrouseStarNum, mCourseComment),
                            EvaluateInfo(R.string.service, mServiceStarNum, mServiceComment)
                    )
                }
            } else {
                mEvaluateInfoArray = arrayOf(EvaluateInfo(R.string.teacher, detail.mTeacherStarNum, detail.mTeacherComment))
            }
        } else {
            // not yet reported, report it
            val teacherItem = EvaluateInfo(R.string.evaluate_teacher_performance, R.string.hint_evaluate_teacher_performance)
            teacherItem.evalType = EvaluateType.TEACHER
            val coursewareItem = EvaluateInfo(R.string.evaluate_courseware, R.string.hint_evaluate_courseware)
            coursewareItem.evalType = EvaluateType.COURSE_WARE
            val videoItem = EvaluateInfo(R.string.evaluate_video_quality, R.string.hint_evaluate_video_quality)
            videoItem.evalType = EvaluateType.VIDEO
            mEvaluateInfoArray = arrayOf(teacherItem, coursewareItem, videoItem)

            // tag map
            data.tagMapOne?.let {
                mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].key = TrackingEvents.instance.teacher
                mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].tagsMap = data.tagMapOne
            }

            data.tagMapTwo?.let {
                mEvaluateInfoArray[EvaluateType.COURSE_WARE.ordinal].key = TrackingEvents.instance.courseware
                mEvaluateInfoArray[EvaluateType.COURSE_WARE.ordinal].tagsMap = data.tagMapTwo
            }

            data.tagMapThree?.let {
                mEvaluateInfoArray[EvaluateType.VIDEO.ordinal].key = TrackingEvents.video
                mEvaluateInfoArray[EvaluateType.VIDEO.ordinal].tagsMap = data.tagMapThree
            }

            // A partial comment only restores the teacher's star; courseware and video start blank
            // again.
            if (isCommentPartial()) {
                // partially commented, restore the teacher's star
                mEvaluateInfoArray[EvaluateType.TEACHER.ordinal].run {
                    star = detail.mTeacherStarNum
                }
            }
        }
    }

    /**
     * Copies each entry's audit flag from the server reply and records the first failed entry in
     * display order, so teacher failing gives 0 even when later entries also failed, while
     * courseware and video failing with teacher passing gives 1.
     */
    fun onCommentAuditFailed(reason: ParentClassV2CommentSubmitStruct) {
        AppUtils2.showToast("课后评价内容违规，请重试")

        var earliest = -1
        for (i in mEvaluateInfoArray.indices) {
            val info = mEvaluateInfoArray[i]
            if (info.evalType == EvaluateType.TEACHER) {
                info.auditStatus = reason.teacher_comment_audit_flag
                if (info.auditStatus == AuditStatus.FAILED) {
                    earliest = 0
                }
            } else if (info.evalType == EvaluateType.COURSE_WARE) {
                info.auditStatus = reason.courseware_comment_audit_flag
                if (earliest == -1 && info.auditStatus == AuditStatus.FAILED) {
                    earliest = 1
                }
            } else if (info.evalType == EvaluateType.VIDEO) {
                info.auditStatus = reason.network_comment_audit_flag
                if (earliest == -1 && info.auditStatus == AuditStatus.FAILED) {
                    earliest = 2
                }
            }
        }

        // update hint
        val count = adapter?.itemCount ?: 0
        for (i in 0 until count) {
            val viewHolder = recyclerView?.findViewHolderForAdapterPosition(i)
            if (viewHolder is EvaluateTeacherViewHolder) {
                viewHolder.updateHint(viewHolder.item.star)
            }
        }

        // scroll to earliest
        if (earliest != -1) {
            recyclerView?.scrollToPosition(earliest)
        }
    }

    /**
     * A null list gives an empty list, and tags without a name are dropped rather than shown
     * blank.
     */
    private fun toTagModels(tagInfos: List<CommentTagInfoStruct>?): List<EvaluateTag> {
        val result = ArrayList<EvaluateTag>()
        if (tagInfos != null) {
            for (tag in tagInfos) {
                val tagName = tag.name ?: continue
                result.add(EvaluateTag(tag.id, tagName))
            }
        }
        return result
    }

    /**
     * Runs before any data arrives, so the views and the layout manager exist by the time
     * bindEvaluateData and scrollToItem use them.
     */
    override fun onViewReady() {
        super.onViewReady()
        titleBarDivider = findViewById(R.id.title_bar_divider)
        confirmButton = findViewById<View>(R.id.confirm) as TextView
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager

        // The value from k.a, truncated to Int, is used as the top spacing between cards.
        val space = k.a(this, 12f).toInt()
        recyclerView!!.addItemDecoration(SpaceItemDecoration(0, space, 0, 0))
        // The divider under the title bar shows only while content moves up (dy > 0); any other
        // scroll event, including dy of 0, hides it.
        recyclerView!!.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    titleBarDivider?.visibility = View.VISIBLE
                } else {
                    titleBarDivider?.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Any unrated entry makes the tap do nothing without a message; then each entry below 4 stars
     * must have at least one tag, e.g. 3 stars with no tags shows a toast and stops.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            // every item must be rated, and a low rating needs a selected tag
            for (info in mEvaluateInfoArray) {
                if (info.star == 0) {
                    return
                }
            }
            for (info in mEvaluateInfoArray) {
                if (info.star < 4) {
                    if (!info.hasSelectedTag()) {
                        AppUtils2.showToast("请选择标签帮我们指出不足吧")
                        return
                    }
                }
            }
            getPresenter().submitEvaluation(buildEvaluateData())
        }
    }

    /**
     * Only the selected look changes; the button stays clickable, and onClick repeats the checks
     * itself.
     */
    private fun updateConfirmButton() {
        var enabled = true
        for (info in mEvaluateInfoArray) {
            if (!info.hasEvaluated()) {
                enabled = false
            }
        }
        confirmButton?.run { isSelected = enabled }
    }

    /**
     * Overrides the computed state until the next star or tag change calls updateConfirmButton
     * again.
     */
    fun setConfirmSelected(selected: Boolean) {
        confirmButton?.run { isSelected = selected }
    }

    /**
     * On ACTION_DOWN the keyboard is closed first and the normal dispatch follows; other actions
     * go straight to the window and then to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 获得当前得到焦点的View，并判断用户点击的区域是否在该View范围内，
        // 若不在该View范围内，则隐藏输入法
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEdit(currentFocus, ev)) {
                KeyboardUtils.hideSoftInputFromActivity(getActivity())
            }
            return super.dispatchTouchEvent(ev)
        }

        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Compares window coordinates of the touch with the focused EditText's bounds, treating the
     * edges as outside; a view at (40, 200) sized 600 by 120 counts x from 41 to 639 as inside.
     * Any focus that is not an EditText gives false.
     */
    private fun isTouchOutsideEdit(view: View?, event: MotionEvent): Boolean {
        if (view != null && view is EditText) {
            val l = intArrayOf(0, 0)
            view.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + view.height
            val right = left + view.width
            val outside = event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
            return outside
        }

        return false
    }

    /**
     * Detaches the keyboard watcher so it no longer reports to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper?.removeLayoutListener()
    }

    companion object
}
