/*
 * A bottom panel that shows how many teachers are chosen and can expand to list them, with a
 * delete control on each row. showTeachers must be called first, because it sets the lateinit list
 * and callback that bindButtons, the adapter and removeTeacher read; using them earlier throws.
 * The expanded state is not kept in a field but read back from vTop's visibility, which
 * setListExpanded keeps in step with the list and the arrow icon. Removing a teacher edits the
 * caller's list in place, refreshes the rows and then informs ViewCallback.
 */
package com.ss.android.ex.business.maincourse.autobook.timedialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.widgets.refreshlist.ExRecyclerViewAdapter
import com.ss.android.ex.base.widgets.refreshlist.ExRvNormalViewHolder
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.ExAvatarView
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.SpanUtils
import kotlinx.android.synthetic.main.teachers_add_bottom_view.view.*

class TeachersAddView : FrameLayout {

    // This is set only by showTeachers. The adapter reads this same list on every getData call, so
    // edits by the caller or by removeTeacher both show after a refresh.
    lateinit var teachers: MutableList<TeacherInfo>

    lateinit var callback: ViewCallback

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
        init(context, attrs)
    }

    // Every constructor routes here. Inflating with attachToRoot true makes the layout's views
    // children of this FrameLayout, which is where the synthetic references look them up.
    fun init(ctx: Context, attrs: AttributeSet?) {
        LayoutInflater.from(ctx)
                .inflate(R.layout.teachers_add_bottom_view, this, true)
    }

    private fun bindButtons() {
        // The count is drawn in red, with its size computed by DensityUtils as 20dp in pixels.
        // Tapping the label only toggles the list. Confirm notifies the callback first and then
        // toggles, which collapses an open list or opens a closed one.
        tvText.text = "已添加"
        tvText.append(SpanUtils.coloredSizedText(
                teachers.size.toString(),
                resources.getColor(R.color.ex_red_text_color),
                DensityUtils.dpToPx(context, 20f)))
        tvText.append("名老师")

        tvText.setOnClickListener { toggleExpanded() }

        tvConfirm.setOnClickListener {
            callback.onConfirm()
            toggleExpanded()
        }

        // 阻塞点击背后层级
        vSpaceBetween.setOnClickListener { /* 空实现即可 */ }
    }

    // The first call attaches an adapter and a vertical layout manager. Later calls, such as
    // repeated showTeachers calls, only refresh the existing adapter.
    private fun setupTeacherList() {
        if (lvTeachers.adapter == null) {
            lvTeachers.adapter = MyAdapter(context)
            lvTeachers?.clipToPadding = false
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            lvTeachers?.layoutManager = layoutManager
            lvTeachers?.adapter = MyAdapter(context)
        } else {
            val adapter = lvTeachers.adapter
            adapter!!.notifyDataSetChanged()
        }
    }

    // The steps run in order: the expanded state is applied, then the list is bound, then the
    // label and buttons, and the panel becomes visible last. Calling this again replaces the list
    // and the callback and rebinds every listener.
    fun showTeachers(teachers: MutableList<TeacherInfo>,
                     expanded: Boolean,
                     callback: ViewCallback) {
        this.teachers = teachers
        this.callback = callback

        setListExpanded(expanded)
        setupTeacherList()
        bindButtons()

        vTop.setOnClickListener {
            toggleExpanded()
        }

        visibility = View.VISIBLE
    }

    // When collapsed, vTop becomes INVISIBLE and so keeps its space, while the list becomes GONE
    // and gives up its height. The down arrow marks the expanded state and the up arrow the
    // collapsed one.
    fun setListExpanded(expanded: Boolean) {
        if (expanded) {
            vTop.visibility = View.VISIBLE
            lvTeachers.visibility = View.VISIBLE
        } else {
            vTop.visibility = View.INVISIBLE
            lvTeachers.visibility = View.GONE
        }

        if (expanded) {
            ivArrowOfTeacher.setImageResource(R.drawable.ex_plan_teacher_arrow_down)
        } else {
            ivArrowOfTeacher.setImageResource(R.drawable.ex_plan_teacher_arrow_up)
        }
    }

    // A visible vTop means the panel is expanded, so this collapses it. INVISIBLE or GONE counts
    // as collapsed, so this expands it.
    fun toggleExpanded() {
        setListExpanded(vTop.visibility != View.VISIBLE)
    }

    // The teacher is removed from the shared list before the refresh, and the callback runs last,
    // when the row is already gone. Only the first element equal to the teacher is removed.
    private fun removeTeacher(teacherInfo: TeacherInfo) {
        teachers.remove(teacherInfo)
        lvTeachers.adapter?.notifyDataSetChanged()
        callback.onTeacherRemoved(teacherInfo)
    }

    // This adapter has a single view type and no header or footer. Its data is the panel's current
    // teachers list.
    inner class MyAdapter(context: Context) : ExRecyclerViewAdapter<TeacherInfo>(context) {
        override fun createNormalViewHolder(viewGroup: ViewGroup?,
                                            i: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@TeachersAddView.context)
                    .inflate(R.layout.teachers_add_item_view, viewGroup, false)
            return MyViewHolder(this@TeachersAddView.context, view)

        }

        override fun getData(): List<TeacherInfo> {
            return teachers;
        }

        override fun getDataViewType(i: Int, list: List<TeacherInfo>?): Int {
            return 1
        }

        override fun hasHeader(): Boolean {
            return false
        }

        override fun hasFooter(): Boolean {
            return false
        }
    }

    inner class MyViewHolder(context: Context, itemView: View) : ExRvNormalViewHolder<TeacherInfo>(context, itemView) {
        /**
         * Each bind installs a new delete listener for this row's teacher, so a recycled view
         * removes the teacher it is currently showing.
         */
        override fun bindData(adapterPosition: Int,
                              offsetPosition: Int,
                              data: TeacherInfo,
                              dataList: List<TeacherInfo>) {
            findViewById<ExAvatarView>(R.id.vAvatar).setImageURI(data.avatarUrl)
            findViewById<TextView>(R.id.tvName).text = data.mName

            findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                removeTeacher(data)
            }
        }
    }

    // The host implements this interface. onTeacherRemoved fires after the teacher has left the
    // list and the rows have been refreshed.
    interface ViewCallback {
        fun onConfirm()

        fun onTeacherRemoved(teacherInfo: TeacherInfo)
    }
}
