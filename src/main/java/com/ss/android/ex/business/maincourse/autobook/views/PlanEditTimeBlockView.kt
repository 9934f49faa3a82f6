/*
 * Shows a vertical list of weekly time blocks, each an inner list of ExDateTimeSpan drawn by a
 * PlanEditWeekDayView inside a SliderViewHolder. setData swaps in the outer list and a mode flag,
 * and the adapter reads both on every count and bind. In edit mode, blocks whose first span has
 * success status are left out of the list. The add, delete and edit controls post
 * OnAddPlanCourseTime events with codes 1, 2 and 3. The open/close control rewrites span statuses
 * in place and updates its row directly.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.autobook.v2.AdditionalClassStatus
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.utils.DensityUtils

import kotlinx.android.synthetic.main.ex_plan_week_day_block_view.view.*

class PlanEditTimeBlockView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    // Kotlin runs property initializers, including mAdapter and timeBlocks, before a secondary
    // constructor body, so the adapter already exists when it is attached below.
    fun init(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_week_day_block_view, this, true)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvList.layoutManager = layoutManager

        rvList.addItemDecoration(PaddingItemDecoration())
        rvList.isNestedScrollingEnabled = false
        rvList.setHasFixedSize(false)
        rvList.adapter = mAdapter
        tvAddTime.setOnClickListener(AddTimeClickListener)
    }

    fun setTitle(text: String) {
        tvSubTitle.setTitle(text)
    }

    private var editMode: Boolean = false
    private var timeBlocks: MutableList<MutableList<ExDateTimeSpan>> = mutableListOf()

    // Keeps a reference to times rather than a copy, so the adapter binds the same inner lists
    // that the open/close toggle later mutates. The add button shows only while there are fewer
    // blocks than originSize: with originSize 3, two blocks leave it visible and three hide it.
    // The count includes success blocks that edit mode hides.
    fun setData(times: MutableList<MutableList<ExDateTimeSpan>>, edit: Boolean, originSize: Long) {
        timeBlocks = times
        editMode = edit
        mAdapter.notifyDataSetChanged()
        rvList.requestLayout()

        tvAddTime.visibility = if (times.size.toLong() >= originSize) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    // Posts code 1 with a fresh empty list, while the row controls post codes 2 and 3 with that
    // row's own span list.
    private object AddTimeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val list = mutableListOf<ExDateTimeSpan>()
            ExEventBus.post(EventManager.OnAddPlanCourseTime(1, list))
        }
    }


    // Holds no data of its own: every call reads editMode and timeBlocks, which is why setData
    // follows them with notifyDataSetChanged.
    private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.plan_edit_week_day_view_holder, parent,
                    false) as PlanEditWeekDayView
            return SliderViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sliderViewHolder = holder as SliderViewHolder

            // Positions index only the blocks that getItemCount counted, so the same filter maps a
            // position to its block. With statuses [SUCCESS, SCHEDULING, SUSPEND] the count is 2,
            // and position 0 binds the second block. The filtered list is rebuilt on every bind.
            if (editMode) {
                val result = timeBlocks.filter {
                    // A block's status is read from its first span only, so every inner list must
                    // be non-empty.
                    if (it[0].status == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SUCCESS) {
                        return@filter false
                    }
                    return@filter true
                }
                val sliderView = result[position]
                sliderViewHolder.bind(sliderView, editMode)
            } else {
                val sliderView = timeBlocks[position]
                sliderViewHolder.bind(sliderView, editMode)
            }


        }


        override fun getItemCount(): Int {

            if (editMode) {
                return timeBlocks.count {
                    if (it[0].status == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SUCCESS) {
                        return@count false
                    }
                    return@count true
                }
            }

            return timeBlocks.size
        }

    }

    private class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                parent.getChildAdapterPosition(view)
            }
            // Every row, the first one included, gets a 12dp top gap.
            outRect.top = DensityUtils.dpToPx(view.context, 12f)
        }

    }

    class SliderViewHolder : RecyclerView.ViewHolder {
        private val weekDayView: PlanEditWeekDayView

        constructor(customView: PlanEditWeekDayView) : super(customView) {
            weekDayView = customView
        }


        /**
         * Hides the row first, so a recycled view shows no stale content when the success check
         * returns early.
         */
        fun bind(exDateTimeSpanList: MutableList<ExDateTimeSpan>, isEditMode: Boolean) {
            weekDayView.visibility = View.GONE

            //如果已经是成功状态的，直接隐藏了
            if (isEditMode && exDateTimeSpanList[0].status == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SUCCESS) {
                return
            }

            weekDayView.visibility = View.VISIBLE
            weekDayView.bindSpans(exDateTimeSpanList)
            weekDayView.setEdit(EditClickListener(exDateTimeSpanList))
            // View mode shows the delete control. Edit mode shows the open/close toggle instead,
            // set to on when the first span is scheduling.
            if (!isEditMode) {
                weekDayView.setMode(false)
                weekDayView.setDelete(DeleteClickListener(exDateTimeSpanList))
            } else {
                weekDayView.setMode(true)
                weekDayView.setOpenCloseStatus(exDateTimeSpanList[0].status == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING)
                weekDayView.setOpenCloseAction(OpenCloseClickListener(exDateTimeSpanList, weekDayView))
            }
        }


        class EditClickListener(val list: MutableList<ExDateTimeSpan>) : View.OnClickListener {
            override fun onClick(v: View?) {
                ExEventBus.post(EventManager.OnAddPlanCourseTime(3, list))
            }
        }


        class DeleteClickListener(val list: MutableList<ExDateTimeSpan>) : View.OnClickListener {
            override fun onClick(v: View?) {
                ExEventBus.post(EventManager.OnAddPlanCourseTime(2, list))
            }
        }

        /**
         * Flips every span in the block together, taking the first span's status as the current
         * state. Scheduling becomes suspend, and any other status becomes scheduling. Only the
         * shared span objects and this row's label change; the adapter is not notified.
         */
        class OpenCloseClickListener(val list: MutableList<ExDateTimeSpan>,
                                     val weekDay: PlanEditWeekDayView) :
                View.OnClickListener {
            override fun onClick(v: View?) {
                if (list[0].status == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING) {
                    //关闭
                    list.forEach {
                        it.status = AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SUSPEND
                    }
                    weekDay.setOpenCloseStatus(false)
                } else {
                    //开启了
                    list.forEach {
                        it.status = AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING
                    }
                    weekDay.setOpenCloseStatus(true)
                }

            }
        }

    }
}
