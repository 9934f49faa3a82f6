/*
 * Shows a horizontal row of course-type filters above a child HistoryCourseTabFragment, which is
 * hosted in R.id.book_content and does the course-list work. Tapping a filter moves the highlight,
 * posts a typed event on ExEventBus and sends a tracking event. The FpsTracker is created in
 * onCreate and is then started and stopped by the scroll listener that onReady attaches. The
 * public methods and the visibility hint forward to the child fragment once it exists.
 */
package com.ss.android.ex.business.course

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.monitor.FpsTracker

class HistoryCourseFragment : ExSuperFragment<BasePresenter<Any>>(R.layout.ex_history_course_filter_fragment) {
    /**
     * Labels and keys are parallel lists read by adapter position: position 3 shows the fourth
     * label and reports the key "opencourse". Both lists must stay the same length, and in the
     * same order as the when-branches in the click handler.
     */
    private val courseTypeLabels = listOf("全部课程", "主修课", "专项课", "公开课", "其他")
    private val courseTypeKeys = listOf("all", "main_course", "minor_course", "opencourse", "other")
    private var tabFragment: HistoryCourseTabFragment? = null
    private var courseTypeView: RecyclerView? = null

    private var pageMonitor: FpsTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracker is built here so that the non-null assertions in the scroll listener find
        // it. Here activity!! throws if the fragment has no host activity.
        pageMonitor = FpsTracker(activity!!, "HistoryCourseFragment")
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        super.onReady()

        // If view is null, the safe calls below skip all of the list setup.
        courseTypeView = view?.findViewById(R.id.rv_course_type)
        courseTypeView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        courseTypeView?.adapter = CourseTypeAdapter()

        // Frame rate is only monitored while the type list is scrolling
        courseTypeView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Any non-idle state, whether dragging or settling, starts the tracker, and only a
                // return to idle stops it. A fling is therefore counted until it settles.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    pageMonitor!!.start()
                } else {
                    pageMonitor!!.stop()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child instance is kept in this field, so the same one is reused each time the view
        // is recreated.
        if (tabFragment == null) {
            tabFragment = HistoryCourseTabFragment.newInstance(ArrayList())
        }

        val transaction = fragmentManager!!.beginTransaction()
        // A child that is already added is detached and re-attached in one transaction, which
        // rebuilds its view. Otherwise it is added to R.id.book_content with no tag.
        if (tabFragment!!.isAdded) {
            transaction.detach(tabFragment!!).attach(tabFragment!!)
        } else {
            transaction.add(R.id.book_content, tabFragment!!, null)
        }
        // This commit still runs after the state has been saved, but the change may be lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Exposure is reported only when the fragment becomes visible, and only if the child
        // already exists.
        if (visible) {
            tabFragment?.reportTabExposure()
        }
    }

    /**
     * Does nothing until onViewCreated has created the child fragment.
     */
    fun initPresenter() {
        tabFragment?.scrollToTop()
    }

    /**
     * Does nothing until the child exists; after that, each call asks it to load courses again.
     */
    fun refreshTab() {
        tabFragment?.loadCourses()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class CourseTypeAdapter : RecyclerView.Adapter<CourseTypeAdapter.CourseTypeViewHolder>() {
        /**
         * Index of the highlighted filter. It starts at 0, the "all" key.
         */
        private var selectedPosition = 0

        @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
        inner class CourseTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.item_text)

            init {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // adapterPosition is negative while a holder has no position. The guard
                        // rejects that case and also ignores taps on the item that is already
                        // selected, so no duplicate event is sent.
                        val position = adapterPosition
                        if (position == selectedPosition || position < 0 || position > courseTypeLabels.size) {
                            return
                        }
                        val lastPosition = selectedPosition
                        selectedPosition = position
                        // Both rows are rebound, so onBindViewHolder clears the old highlight and
                        // sets the new one.
                        notifyItemChanged(lastPosition)
                        notifyItemChanged(position)

                        val key = courseTypeKeys[position]
                        // Tapping position 1, for example, posts ON_FILTER_MAIN_COURSE and tracks
                        // class_content "main_course".
                        when (position) {
                            0 -> ExEventBus.postTypedEvent(ExEvents.ON_FILTER_ALL_COURSE)
                            1 -> ExEventBus.postTypedEvent(ExEvents.ON_FILTER_MAIN_COURSE)
                            2 -> ExEventBus.postTypedEvent(ExEvents.ON_FILTER_MINOR_COURSE)
                            3 -> ExEventBus.postTypedEvent(ExEvents.ON_FILTER_PUBLIC_COURSE)
                            4 -> ExEventBus.postTypedEvent(ExEvents.ON_FILTER_OTHER_COURSE)
                        }
                        EventTracker.completedClass()
                                .addParam("class_content", key)
                                .setEnterMethod(TrackingEvents.change)
                                .send()
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): CourseTypeViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.course_type_item, parent, false)
            return CourseTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: CourseTypeViewHolder, position: Int) {
            holder.textView.text = courseTypeLabels[position]
            // Holders are recycled, so isSelected is set in both branches to clear any stale
            // state.
            if (position == selectedPosition) {
                holder.textView.isSelected = true
            } else {
                holder.textView.isSelected = false
            }
        }

        override fun getItemCount(): Int {
            return courseTypeLabels.size
        }
    }
}
