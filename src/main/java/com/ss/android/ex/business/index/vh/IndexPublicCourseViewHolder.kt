/*
 * Renders a "latest public courses" section: a header whose "more" link opens the public course
 * list, and up to three fixed course cards. bindCourses hides the whole item for an empty list.
 * Otherwise it binds the first three ClassInfo entries into lazily created
 * ExIndexPublicCourseListItemView wrappers and hides the unused cards. Each wrapper fills cover,
 * title, level, tags, time and booking count. On a tap it reports an event, opens course detail
 * and saves the class id through CurrentCourse, so the "new" badge stays cleared.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.CountFormatter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.widgets.ExTagView
import com.ss.android.ex.component.widget.OpMediumTextView
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.image.AsyncImageView

/**
 * The base holder is given the activity and the inflated layout. findView and activity used below
 * come from ExBaseRecyclerViewHolder.
 */
class IndexPublicCourseViewHolder(parent:ViewGroup?, mActivity: Activity?):ExBaseRecyclerViewHolder(mActivity,LayoutInflater.from(mActivity).inflate(R.layout.ex_index_public_course_list,parent,false)){


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mTitleView = itemView.findViewById<ExIndexSubTitleView>(R.id.v_title_view)
    private val mCardContainer = findView<LinearLayout>(R.id.card_view)
    private val mCardView = findView<CardView>(R.id.ex_card_view)
    private val mFirstCard = findView<View>(R.id.v_public_course_first)
    private val mSecondCard = findView<View>(R.id.v_public_course_second)
    private val mThirdCard = findView<View>(R.id.v_public_course_third)
    /**
     * Each wrapper is created the first time a list is long enough to need its card, then reused,
     * so later binds only rebind data.
     */
    private var mFirstItemView: ExIndexPublicCourseListItemView? = null
    private var mSecondItemView: ExIndexPublicCourseListItemView? = null
    private var mThirdItemView: ExIndexPublicCourseListItemView? = null

    init {
        mTitleView.setTitle("最新公开课")
        mTitleView.setMoreText("更多")
        mTitleView.setMoreVisibility(true)
        mTitleView.setMarginTop(10)

        // The "more" link opens the public course list through IPublicCourseService, passing the
        // more tracking source.
        mTitleView.setMoreClick(View.OnClickListener {

            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 16681).isSupported) {
                return@OnClickListener
            }
            ClickAgent.onClick(it)
            ServiceManager.getService(IPublicCourseService::class.java).startPublicCourseListActivity(mActivity, TrackingEvents.more)
        })

    }

    fun bindCourses(classList: List<ClassInfo>){

        if (PatchProxy.proxy(arrayOf<Any?>(classList), this, changeQuickRedirect, false, 16680).isSupported) {
            return
        }
        // Only the first three entries are ever shown, and any further entries are ignored.
        val size = CollectionUtils.sizeOf(classList)

        if (size == 0) {
            hideItemView()
        } else {
            showItemView()
            // Every card starts as GONE, so slots beyond the list size stay hidden after a rebind
            // with a shorter list. For example, size 2 gives VISIBLE, VISIBLE, GONE.
            var firstCardVisibility = View.GONE
            var secondCardVisibility = View.GONE
            var thirdCardVisibility = View.GONE
            if (size >=1) {
                if (mFirstItemView == null) {
                    mFirstItemView  = ExIndexPublicCourseListItemView(activity,mFirstCard)
                }
                mFirstCard.visibility = View.VISIBLE
                mFirstItemView!!.bindData(classList[0])
                firstCardVisibility = View.VISIBLE
            }
            if (size >=2) {
                if (mSecondItemView == null) {
                    mSecondItemView = ExIndexPublicCourseListItemView(activity,mSecondCard)
                }
                mSecondCard.visibility = View.VISIBLE
                mSecondItemView!!.bindData(classList[1])
                secondCardVisibility = View.VISIBLE
            }
            if (size >=3) {
                if (mThirdItemView == null) {
                    mThirdItemView = ExIndexPublicCourseListItemView(activity, mThirdCard)
                }
                mThirdCard.visibility = View.VISIBLE
                mThirdItemView!!.bindData(classList[2])
                thirdCardVisibility = View.VISIBLE
            }

            // These final assignments decide each card's visibility from the flags computed above.
            mFirstCard.visibility = firstCardVisibility
            mSecondCard.visibility = secondCardVisibility
            mThirdCard.visibility = thirdCardVisibility
        }


    }

    /**
     * A nested wrapper around an existing card view inside this section, built on
     * ExBaseRecyclerViewHolder so it can use findView and activity.
     */
    class ExIndexPublicCourseListItemView(context: Context?, view: View?) : ExBaseRecyclerViewHolder(context, view) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * These views stay null until initViews runs from init. bindData relies on them being set
         * and dereferences them with !!.
         */
        private var mCoverImage: AsyncImageView? = null
        private var mTagView: ExTagView? = null
        private var mTitleText: OpMediumTextView? = null
        private var mFitLevelText: TextView? = null
        private var mBookCountText: TextView? = null
        private var mTimeText: TextView? = null

        init {
            initViews()
        }

        private fun initViews() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16682).isSupported) {
                return
            }
            mCoverImage = findView(R.id.iv_course_cover)
            mTagView = findView(R.id.vTagLeftTop)
            mTitleText = findView(R.id.tv_title)
            mFitLevelText = findView(R.id.tv_fit_level)
            mBookCountText = findView(R.id.tv_book_count)
            mTimeText = findView(R.id.tv_time)
        }

        /**
         * For a super public course the kind tag is "超级", and the status is "已预约" only when the
         * course is unfinished and reserved. Otherwise the kind is "精品", with "·回放" added when the
         * course is finished and replayable, and "已预约" only when unfinished and reserved. For
         * example, a finished replayable course shows the single tag "精品·回放".
         */
        private fun bindTags(info: ClassInfo) {

            if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 16683).isSupported) {
                return
            }
            var kindTag: String
            kindTag = "精品"
            val statusTag: String
            val newTag = info.new_tag
            //如果是超级公开课
            if (CourseType.getSuperPublic().type == info.mLesson.mCourseType) {
                kindTag = "超级"
                statusTag = if (info.isCourseFinished) "" else if (info.isReservedPublicCourse) "已预约" else ""
            } else {
                //否则就是精品公开课
                if (info.isCourseFinished) {
                    if (info.isReplayable)
                        kindTag = "精品" + "·" + "回放"
                    else
                        kindTag = "精品"
                    statusTag = ""
                } else {
                    kindTag = "精品"
                    if (info.isReservedPublicCourse)
                        statusTag = "已预约"
                    else
                        statusTag = ""
                }

            }

            // The tag layout is chosen by which strings are empty: neither hides the layout, one
            // shows the other alone, and both show a double tag.
            if (kindTag.length == 0 && statusTag.length == 0) {
                mTagView?.hideNoNewLayout()
            } else if (kindTag.length == 0) {
                mTagView?.setSingle(statusTag)
            } else if (statusTag.length == 0) {
                mTagView?.setSingle(kindTag)
            } else {
                mTagView?.setDouble(kindTag, statusTag)
            }

            // The "new" badge is toggled separately from the kind and status tags, using new_tag
            // as read before the branches.
            if (newTag) {
                mTagView?.showNewTag()
            } else {
                mTagView?.hideNewTag()
            }
        }

        fun bindData(data: ClassInfo?) {

            if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 16684).isSupported) {
                return
            }
            // Ids of classes whose "new" tag has already been cleared
            val mMarkedStatus = CurrentCourse.getMarkedClassIds()

            // A class id already in the marked set has its new_tag cleared before drawing, so the
            // badge stays off across rebinds and app sessions.
            if (mMarkedStatus.contains(data?.classIdStr) && data != null) {
                data.new_tag = false
            }
            // The listener captures this bind's data and the marked set, and is replaced on every
            // bind.
            itemView.setOnClickListener { v ->

                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 16686).isSupported) {
                    return@setOnClickListener
                }
                ClickAgent.onClick(v)
                // The new/old type is read at click time, before the flag is cleared below, so the
                // first click of a new class reports "new".
                EventTracker.viewOpencourseDetail()
                        .setCourseType(data?.mLesson?.courseTypeStr)
                        .setClassId(data?.mClassIdStr)
                        .setType(if (data != null && data.new_tag) "new" else "old")
                        .report()

                // Course detail opens for the captured data, with the new-opencourse source and a
                // type-to-list extra map.
                ServiceManager.getService(ICourseService::class.java).startCourseDetailActivity(
                        this@ExIndexPublicCourseListItemView.activity, data, TrackingEvents.newOpencourse, CollectionUtils.singletonMap(TrackingEvents.typeKey, TrackingEvents.listKey))
                // This runs only on the first click of a class still flagged new. It adds the id
                // to the captured set, saves it, clears the flag, and redraws the tags so the
                // badge disappears without a full rebind.
                if (data != null && data.new_tag) {
                    mMarkedStatus.add(data.classIdStr)
                    CurrentCourse.saveMarkedClassIds(mMarkedStatus)
                    data.new_tag = false
                    if (data.mLesson != null) bindTags(data)
                }
            }
            if (mTagView != null) mTagView?.visibility = View.VISIBLE
            // data!! throws for a null argument, so callers must pass a real ClassInfo.
            // bindCourses passes list entries.
            if (data!!.mLesson != null) {
                mCoverImage!!.setUrl(data.mLesson.getCoverUrl(mCoverImage))
                mTitleText!!.setText(data.mLesson.mLessonTitle)
                val lesson = data.mLesson
                mFitLevelText!!.setText(lesson.fitLevelDefault)
                bindTags(data)
            } else {
                // A missing lesson blanks the cover, title and level and hides the tag view. The
                // time and booking rows below are still filled.
                mCoverImage!!.setUrl("")
                mTitleText!!.setText("")
                mFitLevelText!!.setText("")
                mTagView?.visibility = View.GONE
            }

            // The time text is shown only for a positive begin time. It is formatted from the
            // status, the 30-minute flag and the begin time.
            if (data.mBeginTime > 0L) {
                mTimeText!!.setText(DateUtils2.formatLessonStatus(data.mStatus, data.isIn30Minutes, data.mBeginTime))
            } else {
                mTimeText!!.setText("")
            }
            // When the formatted count is empty, the booking text becomes INVISIBLE rather than
            // GONE, so it keeps its space in the card layout.
            val student_str = CountFormatter.formatCount(data.mStudentAmount)
            if (TextUtils.isEmpty(student_str)) {
                mBookCountText!!.visibility = View.INVISIBLE
            } else {
                mBookCountText!!.visibility = View.VISIBLE
                mBookCountText!!.setText(student_str + "人已预约")
            }
        }
    }

}
