/*
 * Shows a home-feed row in which a horizontal strip of up to ten teacher cards and a ViewPager of
 * per-teacher fragments stay in step. bindData hands the list to updateTeachers, which refreshes
 * both adapters, restores the earlier selection by uidLong and scrolls both views to it. Tapping a
 * card runs selectCallback, which moves the highlight, centres the card and turns the pager.
 * Swiping the pager scrolls the strip and then clicks the card at that position, so the same
 * callback runs. Tapping the card that is already selected opens that teacher's detail screen
 * instead.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.IndexClassTypeByTeacherFragment
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.util.WrapViewPager
import com.ss.android.ex.business.index.vh.ExIndexSubTitleView
import com.ss.android.ex.business.index.vh.FeaturedTeacherItemViewHolder
import com.ss.android.ex.business.index.vh.PlanStatusClickListener
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

class IndexClassByTeacherViewHolder(parent: ViewGroup, activity: Activity, childFragmentManager: FragmentManager):
    ExBaseRecyclerViewHolder(
        activity,
    LayoutInflater.from(activity).inflate(R.layout.ex_featured_course_container_layout, parent, false)) {

    /**
     * Caps both the card strip and the pager, so a list of 14 teachers shows 10 cards and 10
     * pages.
     */
    private val maxCount = 10

    private var adapter: RecyclerView.Adapter<*>? = null
    private var teacherList: List<TeacherTypeCardsStruct>? = null
    private var selectedTeacher: TeacherTypeCardsStruct? = null
    private val titleView: ExIndexSubTitleView
    private var layoutManager: LinearLayoutManager? = null
    private var userScrolled = false

    /**
     * Index into teacherList, shared by the card adapter, the pager listener and centerItem;
     * updateTeachers resets it on each bind.
     */
    private var selectedIndex = 0

    private val recyclerView: RecyclerView?
    private val viewPager: WrapViewPager?
    private val pageAdapter: TeacherItemPageAdapter?
    private val tipsView: TextView?
    private val tipsContainer: LinearLayout?

    private val selectCallback: Consumer<Int>

    private val marginPx = PhoneDisplayUtils.getDisplaySize(activity)

    private val marginY = DensityUtils.dpToPx(activity, 32f)

    init {
        titleView = itemView.findViewById(R.id.v_featured_course_title_view) as ExIndexSubTitleView
        titleView.setTitle("精选课程推荐")
        titleView.setMoreText("查看更多")
        titleView.setMoreVisibility(true)
        titleView.setMarginTop(10)
        // The "more" link opens the course screen for the first teacher; openCourse returns
        // silently when the list is empty.
        titleView.setMoreClick {
            openCourse(0)
        }
        recyclerView = findView(R.id.rv_featured_course_teacher_list) as RecyclerView?
        recyclerView?.setVisibility(View.VISIBLE)
        initCourseList()

        viewPager = findView(R.id.v_teacher_info_view_pager) as WrapViewPager?
        viewPager?.setOffscreenPageLimit(2)

        pageAdapter = TeacherItemPageAdapter(childFragmentManager).also {
            viewPager?.adapter = it
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Returns early when the page already matches selectedIndex or either index is out of
            // range. A card tap sets selectedIndex before it turns the pager, so the page change
            // it causes does not click the card a second time.
            override fun onPageSelected(position: Int) {
                val count = teacherList?.size?: 0
                if (selectedIndex == position || position >= count || selectedIndex >= count || selectedIndex < 0) return
                teacherList?.let {
                    val teacher = it[selectedIndex]
                    if (teacher != null && teacher.teacherName != null) {
                        recyclerView?.scrollToPosition(position)
                        // The 100 ms delay gives the strip time to lay out the scrolled-to card
                        // before findViewByPosition looks for it; if the card is still not
                        // attached, nothing is clicked.
                        recyclerView?.postDelayed({
                            layoutManager?.findViewByPosition(position)?.run {
                                callOnClick()
                            }
                        }, 100)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        tipsView = findView(R.id.v_featured_course_tips) as TextView?
        tipsContainer = findView(R.id.v_teacher_type_tips_container) as LinearLayout?
        selectCallback = Consumer<Int> lambda@ { position ->
            if (position == selectedIndex) {
                // A second tap on the highlighted card opens the teacher detail page and leaves
                // the selection unchanged.
                teacherList?.let {
                    ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(activity, it[position].uidLong, TrackingEvents.homeRecommendTeacher, true)
                }
                return@lambda
            }
            if (!userScrolled && position < CollectionUtils.sizeOf(teacherList)) {
                userScrolled = true
            }
            val lastIndex = selectedIndex
            selectedIndex = position
            teacherList?.let {
                selectedTeacher = it[selectedIndex]
            }
            // Only the old and new positions are rebound, so just those two cards redraw their
            // selected state; moving from 2 to 5 rebinds items 2 and 5.
            adapter?.notifyItemChanged(lastIndex)
            adapter?.notifyItemChanged(selectedIndex)
            // 需要滚动页面
            centerItem(position)
            // Runs after selectedIndex is updated, so onPageSelected sees matching indices and
            // returns without clicking.
            viewPager?.setCurrentItem(position)
        }
    }

    /**
     * Passes the current selection back in, so a rebind keeps the same teacher highlighted while
     * their uidLong is still in the new list. A default tip is shown when recommend is null.
     */
    fun bindData(teacherTypeCards:List<TeacherTypeCardsStruct>?, recommend: String?, status: AutoSchedulePlanStatus) {
        updateTeachers(selectedTeacher, teacherTypeCards)
        tipsView?.text = recommend?: "小技巧：制定约课计划可以每周帮你自动约课哦"
        tipsContainer?.setOnClickListener(PlanStatusClickListener(activity, status))
    }

    private fun initCourseList() {
        if (adapter == null) {
            // Built only once. Each holder gets its position and the shared selectCallback, so
            // every card tap goes through the same selection logic.
            adapter = object : RecyclerView.Adapter<FeaturedTeacherItemViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedTeacherItemViewHolder {
                    return FeaturedTeacherItemViewHolder.create(activity, parent)
                }

                override fun onBindViewHolder(holder: FeaturedTeacherItemViewHolder, position: Int) {
                    teacherList?.also {
                        (holder.bind(it[position]))
                    }
                    holder.setSelectedState(position == selectedIndex)
                    holder.setClickCallback(position, selectCallback)
                    holder.updateItemSpacing(position)
                }

                override fun getItemCount(): Int {
                    // Counts at most maxCount cards; a null or empty list gives 0.
                    return maxCount.coerceAtMost(CollectionUtils.sizeOf(teacherList))
                }
            }
        }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 12 dp gap to the right of every card, the last one included.
                outRect.right += DensityUtils.dpToPx(activity, 12f)
            }
        })

    }

    /**
     * Both adapters are notified before selectedIndex is recomputed. RecyclerView rebinds on its
     * next layout pass, so the holders read the updated index. The index is 0 unless the given
     * teacher's uidLong is found: if uid 42 now sits at index 3, both views move to position 3.
     */
    private fun updateTeachers(teacher: TeacherTypeCardsStruct?, list: List<TeacherTypeCardsStruct>?) {
        selectedTeacher = teacher
        teacherList = list
        adapter?.notifyDataSetChanged()
        pageAdapter?.notifyDataSetChanged()
        selectedIndex = 0
        selectedTeacher?.also {
            teacherList?.also {
                for (index in 0 until CollectionUtils.sizeOf(it)) {
                    if (it[index].uidLong == selectedTeacher?.uidLong) {
                        selectedIndex = index
                        break
                    }
                }
            }
        }

        teacherList?.also {
            val selectTeacher = it.getOrNull(selectedIndex)
            // Skips scrolling when the list is empty or the teacher at the index has no name.
            if (selectTeacher == null || selectTeacher.teacherName == null) return@also
            recyclerView?.scrollToPosition(selectedIndex)
            viewPager?.setCurrentItem(selectedIndex)
        }
   }

    /**
     * A negative index falls back to selectedIndex, then to 0. The offset comes from the card at
     * selectedIndex, which selectCallback has already set to the same position. A 1080 px strip
     * with a 300 px card gives (1080 - 300) / 2 = 390 px, which puts the card in the middle.
     * Nothing happens when that card is not laid out.
     */
    fun centerItem(index: Int) {
        var index = index
        if (index < 0) {
            index = selectedIndex
        }
        if (index < 0) {
            index = 0
        }
        val view = if (layoutManager != null) layoutManager?.findViewByPosition(selectedIndex) else null
        if (view != null) {
            val extraMarginLeft = ((if (recyclerView != null) recyclerView.width else 0) - view.width) / 2
            layoutManager?.scrollToPositionWithOffset(index, extraMarginLeft)
        }
    }

    private fun openCourse(int: Int) {
        // Passes the chosen teacher together with the whole list to the course screen; an index
        // outside the list does nothing.
        val teacher = teacherList?.getOrNull(int) ?: return
        ServiceManager.getService(IMainCourseService::class.java)
                .startTeacherCourseActivity(activity,
                        teacher,
                        teacherList,
                        TrackingEvents.instance.homepageTeacherRecommendCard,
                        TeacherCourseCalendarLog("", "", ""))
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed; the
     * others stay started.
     */
    inner class TeacherItemPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var pendingRefreshCount: Int = 0

        override fun notifyDataSetChanged() {
            // 刷新时让当前已有的页面都返回POSITION_NONE，强制重建
            pendingRefreshCount = count
            super.notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return maxCount.coerceAtMost(CollectionUtils.sizeOf(teacherList))
        }

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        private fun createFragment(position: Int): Fragment {
            // Each page is built from its teacher's name and slots, read again from teacherList at
            // creation time.
            val fragment = IndexClassTypeByTeacherFragment.newInstance(teacherList?.get(position)?.teacherName,
                    teacherList?.get(position)?.teacherTypeSlots)
            fragment.setListener(object: IndexClassTypeByTeacherFragment.ActionListener {
                override fun onAction() {
                    // Opens the course screen for the teacher selected when the action fires, not
                    // for the teacher this page was built for.
                    openCourse(selectedIndex)
                }
            })
            return fragment
        }

        override fun getItemPosition(`object`: Any): Int {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--
                return POSITION_NONE
            } else {
                // Once the pending count is used up, pages fall back to the default position, and
                // ViewPager keeps them as they are.
                return super.getItemPosition(`object`)
            }

        }
    }
}
