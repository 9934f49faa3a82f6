/*
 * Shows one time slot's recommended teachers as a horizontal strip that pages sideways, two
 * teachers per page, and opens the booking center when the user pulls past the end of the strip.
 * Construction inflates the section layout first, then wires the list and the overscroll, because
 * both look up views inside that layout. bindData rebuilds the shared mData list of teacher pairs
 * and refreshes CurAdapter, which reads mData for its item count and rows. Each
 * TeacherBlockViewHolder hands its two entries to IndexClassByTimeTeacherView, and the snap helper
 * settles every swipe on a single page.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.index.TimeTypeSlotsStruct
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.index.R
import com.ss.android.ex.business.index.util.CustomPagerSnapHelper
import com.ss.android.ex.component.widget.remain.ExSlideReleaseTextView
import com.ss.android.ex.component.widget.remain.OverscrollEffectHandler
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import kotlin.math.abs

class IndexClassByTimeOneBlockView : FrameLayout {
    /**
     * Holds the pages of the strip, each with two slot entries; only bindData rewrites it, and
     * CurAdapter reads it by position.
     */
    val mData = mutableListOf<Pair<TimeTypeSlotsStruct, TimeTypeSlotsStruct>>()
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        // Inflation must come before both setup calls, since they find rvList and vSlider inside
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.ex_featured_coures_class_type_by_time_section, this, true)
        setupRecyclerView()
        setupOverscroll()
    }

    fun bindData(data: List<TimeTypeSlotsStruct>?, timeFormat: String?) {
        // Null or empty input hides the whole block and leaves mData and the adapter unchanged.
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvTime).apply {
            // The header shows the first entry's timeFormat.
            text = data.first().timeFormat
        }
        mData.clear()

        (0 until data.size step 2).forEach {
            mData.add(
                data[it] to if (it + 1 == data.size) TimeTypeSlotsStruct() else data[it + 1]
            )
        }
        ExLog.log("row size:${mData.size}")
        visibility = View.VISIBLE
        // The adapter is set in setupRecyclerView during construction, so it exists by now; a full
        // refresh is used because every page may have changed.
        findViewById<RecyclerView>(R.id.rvList).adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rvList).apply {
            this.layoutManager = layoutManager
            visibility = View.VISIBLE
            addItemDecoration(PaddingItemDecoration())
            // Nested scrolling is off, and fixed size tells the list that adapter changes do not
            // alter its own size.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            adapter = CurAdapter()
        }
        // Snaps each fling to one page, matching the page width set in bindTeacherViewHolder.
        CustomPagerSnapHelper().attachToRecyclerView(findViewById(R.id.rvList))
    }

    /**
     * 越界滑动松手后进入约课中心
     */
    private fun setupOverscroll() {
        // 30dp serves as the slider's maximum offset and, negated, as the threshold passed to the
        // overscroll handler.
        val offset = DimensionUtils.dipToPx(context, 30f)
        findViewById<ExSlideReleaseTextView>(R.id.vSlider).apply {
            visibility = View.VISIBLE
            setMaxOffset(offset.toInt())
        }

        OverScrollDecoratorHelper.setUpOverScroll(
            findViewById<RecyclerView>(R.id.rvList),
            OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL
        ).apply {
            setOverScrollUpdateListener(object :
                OverscrollEffectHandler(findViewById<RecyclerView>(R.id.rvList), -offset, true) {
                override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
                    super.onOverScrollUpdate(decor, state, offset)
                    // Positive offsets come from pulling past the start of the list; only pulls
                    // past the end move the slider.
                    if (offset > 0) {
                        return
                    }
                    // The slider follows the drag at 80%: an offset of -50 gives 40.
                    findViewById<ExSlideReleaseTextView>(R.id.vSlider).setOffset(
                        (abs(offset * 0.8)).toInt()
                    )
                }

                // Invoked through OverscrollEffectHandler when the drag is released; it opens the
                // booking center with the slide tracking event.
                override fun onRelease() {
                    super.onRelease()
                    ServiceManager.getService(IMainCourseService::class.java)
                        .startBookingCenterActivity(
                            context, false,
                            TrackingEvents.homeRecommendTeacherSlide
                        )
                }
            })
        }
    }

    /**
     * Spaces the pages apart: every page after the first gets a 12dp left gap, and the first page
     * gets none.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        private val startPadding = DensityUtils.dpToPx(context, 12f)
        private val itemPadding = DensityUtils.dpToPx(context, 16f)

        override fun getItemOffsets(
            outRect: Rect,
            child: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, child, parent, state)
            // Positions below zero, such as a child no longer bound to the adapter, fall through
            // both branches and keep the default offsets.
            if (parent.getChildAdapterPosition(child) > 0) {
                outRect.right = 0
                outRect.left = startPadding
            } else if (parent.getChildAdapterPosition(child) == 0) {
                outRect.left = 0
                outRect.right = 0
            }
        }
    }

    private inner class CurAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder =
            createTeacherViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindTeacherViewHolder(holder as TeacherBlockViewHolder, position)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        fun createTeacherViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TeacherBlockViewHolder {
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.ex_featured_coures_class_type_by_time_teacher, parent, false
            )
            return TeacherBlockViewHolder(view)
        }

        fun bindTeacherViewHolder(holder: TeacherBlockViewHolder, position: Int) {
            // Each page is the real screen width minus 100dp. For example, 1080px at density 3
            // gives 780px, so part of the next page stays visible.
            val screenWith = PhoneDisplayUtils.getRealScreenWidth(context)
            val minusSize = DensityUtils.dpToPx(context, 100f)
            holder.itemView.apply {
                // Inflating with the parent gives the view RecyclerView layout params; the safe
                // call skips resizing if there are none.
                layoutParams?.width = screenWith - minusSize
            }
            holder.bindPair(mData[position])
        }
    }

    private inner class TeacherBlockViewHolder(
        itemView: View
    ) : ExBaseRecyclerViewHolder(context, itemView) {
        /**
         * Binds the pair's first entry to vTeacher1 and its second to vTeacher2; the teacher view
         * decides whether a placeholder entry is shown.
         */
        fun bindPair(data: Pair<TimeTypeSlotsStruct, TimeTypeSlotsStruct>) {
            itemView.findViewById<IndexClassByTimeTeacherView>(
                R.id.vTeacher1
            ).setData(
                data.first
            )
            itemView.findViewById<IndexClassByTimeTeacherView>(
                R.id.vTeacher2
            ).setData(
                data.second
            )
        }
    }
}
