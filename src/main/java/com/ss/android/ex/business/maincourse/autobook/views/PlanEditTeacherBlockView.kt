package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.maincourse.R
import kotlinx.android.synthetic.main.ex_plan_teacher_block_view.view.*

class PlanEditTeacherBlockView : FrameLayout {
    // The toggle button's own text serves as the mode flag: the tvTeacherOrder click handler
    // compares it with this value to tell whether ordering mode is on.
    val done = "完成"
    val teacherOrder = "外教排序"
    val subTitleDefault = "系统将按顺序预约外教"
    val subTitleOrdering = "点击上下箭头可以排序"

    // Holds the list last passed to showTeachers. The move listeners swap entries in this same
    // instance, so it always reflects the current order. It is null until showTeachers is first
    // called, so the order toggle does nothing before then.
    var list: MutableList<TeacherInfo>? = null

    // Every constructor ends in initView, so inflation and listener wiring run once however the
    // view is created.
    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    fun setTitle(text: String) {
        tvTimeTitle.setTitle(text)
    }

    fun setSubTitleVisible(visible: Boolean) {
        llSubTitleRow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this with attachToRoot true makes the layout's children direct children of this
        // FrameLayout, which is what lets the synthetic ids such as tvAdd resolve.
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_teacher_block_view, this, true)

        // The add button only posts an event with fixed arguments and an empty TeacherInfo; it
        // never changes list itself.
        tvAdd.setOnClickListener(AddClickListener)

        // Toggles between the ordering mode and the normal mode
        tvTeacherOrder.setOnClickListener {
            // With a missing or empty list, the button text is left unchanged, so ordering mode
            // cannot be entered when there is nothing to reorder.
            if (list == null || list.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // Text equal to done means ordering mode is on, so this branch leaves it by restoring
            // the label and redrawing the normal rows.
            if (tvTeacherOrder.text == done) {
                tvTeacherOrder.text = teacherOrder
                showTeachers(list!!, false)
            } else {
                tvTeacherOrder.text = done
                // The tracking event is sent only when ordering mode is entered, not when it is
                // left.
                EventTracker.clickReserverPlanEnactEditRank().send()
                showTeachers(list!!, true)
            }
        }

        tvSubTitle.text = subTitleDefault

    }

    object AddClickListener : OnClickListener {
        override fun onClick(v: View?) {
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(1, 0, TeacherInfo()))
        }
    }

    // The block has five fixed row slots. All five are hidden first, and then the first min(size,
    // 5) are shown. For example, with three teachers, slots 1 to 3 are visible, slots 4 and 5 stay
    // GONE, and tvAdd shows because 3 < 5.
    fun showTeachers(teacherList: MutableList<TeacherInfo>, isOrder: Boolean) {
        list = teacherList

        val views = mutableListOf(
            vTeacher1, vTeacher2, vTeacher3, vTeacher4, vTeacher5
        )
        views.forEach {
            it.visibility = View.GONE
        }

        teacherList.forEachIndexed { index, teacherInfo ->
            if (index < views.size) {
                val view = views[index]
                view.visibility = View.VISIBLE
                view.setView(teacherInfo)

                // The subtitle is set inside the loop, so an empty list leaves whatever subtitle
                // was there before.
                if (isOrder) {
                    tvSubTitle.text = subTitleOrdering
                    view.findViewById<LinearLayout>(R.id.llOrder).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.llEdit).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivDown)
                        .setImageResource(R.drawable.ex_teacher_order_down)
                    view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivUp)
                        .setImageResource(R.drawable.ex_teacher_order_up)

                    // Each listener captures the row's index and teacher when the row is bound.
                    // Every swap calls showTeachers again, so the listeners are rebuilt and their
                    // captured values stay current.
                    view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivDown).setOnClickListener(
                        MoveDownClickListener(index, teacherInfo, this, views, isOrder, teacherList)
                    )
                    view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivUp).setOnClickListener(
                        MoveUpClickListener(index, teacherInfo, this, views, isOrder, teacherList)
                    )
                    // On the first row this replaces the up icon and the MoveUpClickListener set
                    // just above, so index - 1 can never fall below zero.
                    if (index == 0) {
                        view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivUp)
                            .setImageResource(R.drawable.ex_teacher_order_up_disable)
                        view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivUp)
                            .setOnClickListener (DisabledUpClickListener)
                    }
                    // On the last row the down arrow is disabled in the same way. With a single
                    // teacher, both arrows on that row end up disabled.
                    if (index == teacherList.size - 1) {
                        view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivDown)
                            .setImageResource(R.drawable.ex_teacher_order_down_disable)
                        view.findViewById<LinearLayout>(R.id.llOrder).findViewById<ImageView>(R.id.ivDown)
                            .setOnClickListener(DisabledDownClickListener)
                    }
                } else {
                    tvSubTitle.text = subTitleDefault
                    view.findViewById<LinearLayout>(R.id.llOrder).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llEdit).visibility = View.VISIBLE
                }
            }
        }

        // The add button hides once the list reaches five entries, which matches the number of row
        // slots.
        tvAdd.visibility = if (teacherList.size < 5) View.VISIBLE else View.GONE

    }

    // Swaps the teacher with the next one and redraws in ordering mode
    private class MoveDownClickListener(
        private val index: Int,
        private val info: TeacherInfo,
        private val owner: PlanEditTeacherBlockView,
        private val views: List<PlanEditTeacherSeletedView>,
        private val ordered: Boolean,
        private val teachers: MutableList<TeacherInfo>
    ) : OnClickListener {
        override fun onClick(v: View?) {
            // For example, tapping down on index 0 of [A, B, C] gives [B, A, C]. The redraw then
            // stays in ordering mode.
            teachers[index] = teachers[index + 1]
            teachers[index + 1] = info
            owner.showTeachers(teachers, true)
        }
    }

    // Swaps the teacher with the previous one and redraws in ordering mode
    private class MoveUpClickListener(
        private val index: Int,
        private val info: TeacherInfo,
        private val owner: PlanEditTeacherBlockView,
        private val views: List<PlanEditTeacherSeletedView>,
        private val ordered: Boolean,
        private val teachers: MutableList<TeacherInfo>
    ) : OnClickListener {
        override fun onClick(v: View?) {
            // This branch is reached only for index 1 or higher, because the first row's up arrow
            // carries DisabledUpClickListener instead.
            teachers[index] = teachers[index - 1]
            teachers[index - 1] = info
            owner.showTeachers(teachers, true)
        }
    }

    // A no-op listener, so taps on a disabled arrow change nothing.
    object DisabledUpClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    object DisabledDownClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
