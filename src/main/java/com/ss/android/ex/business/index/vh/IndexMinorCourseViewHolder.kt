/*
 * Shows a home-page section with up to three minor-course cards under a subtitle whose "more" link
 * opens the full course list in a web page. `bindCourses` hides the whole item for an empty list.
 * Otherwise it creates an `IndexMinorCourseListItemView` for each used slot the first time it is
 * needed and binds the matching course. A card click reports tracking, routes to the course detail
 * and saves the id as clicked. It then rebinds the card so its new tag disappears.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.cls.CourseMinorSummaryStruct
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.toolkit.utils.CollectionUtils

/**
 * The layout is inflated with `attachToRoot` false, as a `RecyclerView` holder requires.
 * `mActivity` serves as both the inflater context and the holder context.
 */
class IndexMinorCourseViewHolder(parent: ViewGroup, mActivity: Activity?) :
    ExBaseRecyclerViewHolder(
        mActivity, LayoutInflater.from(
            mActivity
        ).inflate(R.layout.ex_index_minor_course_list, parent, false)
    ) {
    private val subTitleView: ExIndexSubTitleView
    private lateinit var cardView: CardView
    private lateinit var firstCourseView: View
    private lateinit var secondCourseView: View
    private lateinit var thirdCourseView: View

    /**
     * Row wrappers are created lazily in `bindCourses` and reused on later binds. They stay null
     * until their slot is first filled.
     */
    private var firstCourseItem: IndexMinorCourseListItemView? = null
    private var secondCourseItem: IndexMinorCourseListItemView? = null
    private var thirdCourseItem: IndexMinorCourseListItemView? = null

    /**
     * The "more" link is made visible and wired to `openCourseList`; the card views are looked up
     * here once.
     */
    init {
        subTitleView = itemView.findViewById(R.id.v_title_view)
        subTitleView.setTitle("")
        subTitleView.setMoreText("")
        subTitleView.setMoreVisibility(true)
        subTitleView.setMarginTop(10)
        subTitleView.setMoreClick(object: View.OnClickListener {
            override fun onClick(view: View?) {
                openCourseList()
            }

        })
        cardView = findView(R.id.ex_card_view)
        firstCourseView = findView(R.id.v_minor_course_first)
        secondCourseView = findView(R.id.v_minor_course_second)
        thirdCourseView = findView(R.id.v_minor_course_third)
    }

    fun getFirstItemView(): IndexMinorCourseListItemView? {
        return firstCourseItem
    }

    fun getSecondItemView(): IndexMinorCourseListItemView? {
        return secondCourseItem
    }

    fun getThirdItemView(): IndexMinorCourseListItemView? {
        return thirdCourseItem
    }

    /**
     * The query string is appended to the URL taken from app settings. The tracking event is
     * reported after the web page is launched.
     */
    private fun openCourseList() {
        val settings = ExAppSettings.getInstance()
        val basicSettings = settings.basicSettings
        val url: String = basicSettings.minorCourseListUrl + "?init_from=more"
        ExWebActivity.launch(context, "", url)
        EventTracker.viewMinorCourse()
            .setPosition(TrackingEvents.more)
            .setName(TrackingEvents.allMinorCourse)
            .setType(TrackingEvents.defaultValue)
            .report()
    }

    /**
     * Only the first three entries are used. Example: with 2 courses, slots one and two are bound
     * and slot three ends `GONE`.
     */
    fun bindCourses(classList: List<CourseMinorSummaryStruct>) {
        val num = CollectionUtils.sizeOf(classList)
        if (num == 0) {
            hideItemView()
            return
        }
        showItemView()
        // Defaults of `GONE` hide unused slots, including ones left visible by an earlier bind
        // with more courses.
        var firstVisibility = View.GONE
        var secondVisibility = View.GONE
        var thirdVisibility = View.GONE
        if (num >= 1) {
            firstVisibility = View.VISIBLE
            if (firstCourseItem == null) {
                firstCourseItem = IndexMinorCourseListItemView(activity, firstCourseView)
            }
            firstCourseView.visibility = View.VISIBLE
            firstCourseItem!!.bindCourse(classList[0])
            // The listener captures `classList`. It rebinds the card after `recordCourseClick` so
            // that `updateTags` sees the id just saved and hides the new tag.
            firstCourseView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    recordCourseClick(classList[0])
                    getFirstItemView()!!.bindCourse(classList[0])
                }

            })
        }
        if (num >= 2) {
            secondVisibility = View.VISIBLE
            if (secondCourseItem == null) {
                secondCourseItem = IndexMinorCourseListItemView(activity, secondCourseView)
            }
            secondCourseView.visibility = View.VISIBLE
            secondCourseItem!!.bindCourse(classList[1])
            secondCourseView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    recordCourseClick(classList[1])
                    getSecondItemView()!!.bindCourse(classList[1])
                }

            })
        }
        if (num >= 3) {
            thirdVisibility = View.VISIBLE
            if (thirdCourseItem == null) {
                thirdCourseItem = IndexMinorCourseListItemView(activity, thirdCourseView)
            }
            thirdCourseView.visibility = View.VISIBLE
            thirdCourseItem!!.bindCourse(classList[2])
            thirdCourseView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    recordCourseClick(classList[2])
                    getThirdItemView()!!.bindCourse(classList[2])
                }

            })
        }
        firstCourseView.visibility = firstVisibility
        secondCourseView.visibility = secondVisibility
        thirdCourseView.visibility = thirdVisibility
    }

    /**
     * The tracking event reads `new_tag` before it is cleared, so "new" or "old" reflects the
     * state before this click. The id is saved only on the first click of a new course.
     */
    private fun recordCourseClick(courseSummary: CourseMinorSummaryStruct) {
        EventTracker.courseContent()
            .setPosition(TrackingEvents.homePage)
            .setCourseId(courseSummary.courseId)
            .setCourseType(courseSummary.salesType.typeString)
            .setType(if (courseSummary.new_tag) "new" else "old")
            .report()
        // Opens the course detail page, passing the course id as `extra_course_id`.
        PageRouter.buildRoute(activity, "//minor/minor_course_detail")
            .a("extra_course_id", courseSummary.courseId)
            .a()
        // Remember the opened course so its "new" tag is not shown again
        val courseSet: MutableSet<String> = CurrentCourse.getClickedCourseIds()
        if (courseSummary.new_tag) {
            courseSet.add(courseSummary.courseIdStr)
            CurrentCourse.saveClickedCourseIds(courseSet)
            courseSummary.new_tag = false
        }
    }

}
