/*
 * A modal dialog that lists the teachers in a list owned by the caller, with a delete control on
 * each row, a label showing the count and a confirm button. The layout is inflated in onCreate,
 * and show binds the buttons and the list only after super.show(). Deleting a row edits the shared
 * list in place, refreshes the adapter and then reports the teacher through DialogCallback, so the
 * caller's list shrinks too. The label and the confirm button each notify the callback and then
 * close the dialog.
 */
package com.ss.android.ex.business.maincourse.autobook.timedialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.legacy.common.dialog.ActivityDialog
import com.ss.android.ex.base.legacy.theme.ColorResolver
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.widgets.refreshlist.ExRecyclerViewAdapter
import com.ss.android.ex.base.widgets.refreshlist.ExRvNormalViewHolder
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.ExAvatarView
import com.ss.android.ex.toolkit.utils.SpanUtils
import kotlinx.android.synthetic.main.teachers_add_dialog.*

class TeachersAddDialog(activity: Activity, teachers: MutableList<TeacherInfo>,
                        callback: DialogCallback) : ActivityDialog(activity) {

    // This holds the same list object the caller passed in. The adapter reads it directly through
    // getData, so changes made here or by the caller appear after the next refresh.
    var teachers: MutableList<TeacherInfo> = teachers
        private set

    var callback: DialogCallback = callback
        private set

    interface DialogCallback {
        fun onConfirm()

        fun onTeacherRemoved(teacherInfo: TeacherInfo)

        fun onSummaryClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the window taken from mContext is null, the dialog dismisses itself and never
        // inflates its layout or sets its background.
        val window = mContext.window
        if (null == window) {
            dismiss()
            return
        }

        // 主要是给 dialog 设了背景颜色
        setContentView(R.layout.teachers_add_dialog)
        setCanceledOnTouchOutside(false)
        window.setBackgroundDrawableResource(
                ColorResolver.resolveThemeId(R.color.material_default_window_bg))
    }

    private fun bindButtons() {
        // The label is built from fixed text, then the teacher count (for example "3") in red at
        // size 22 through SpanUtils, then more fixed text. It is rebuilt on every show, so the
        // number matches the list size at that moment.
        tvText.text = "已添加"
        tvText.append(SpanUtils.coloredSizedText(
                teachers.size.toString(), ContextCompat.getColor(context, R.color.ex_red_text_color), 22))
        tvText.append("名老师")
        tvText.setOnClickListener {
            callback.onSummaryClick()
            dismiss()
        }

        tvConfirm.setOnClickListener {
            callback.onConfirm()
            dismiss()
        }
    }

    private fun setupTeacherList() {
        // The first call attaches an adapter and a vertical layout manager. Later calls only
        // refresh the existing adapter, so reopening the dialog picks up list changes made while
        // it was closed.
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

    // Binding comes after super.show() because the synthetic view lookups need the content view
    // that onCreate sets, and onCreate runs during the first show.
    override fun show() {
        super.show()
        bindButtons()
        setupTeacherList()
    }

    override fun dismiss() {
        super.dismiss()
    }

    // The order is list edit, then adapter refresh, then callback, so the row is already gone when
    // onTeacherRemoved runs. The remove call drops only the first element equal to the given
    // teacher.
    private fun removeTeacher(teacherInfo: TeacherInfo) {
        teachers.remove(teacherInfo)
        lvTeachers.adapter?.notifyDataSetChanged()
        callback.onTeacherRemoved(teacherInfo)
    }

    // This adapter has a single view type and no header or footer. Its data is the dialog's live
    // teachers list, fetched again on each getData call.
    inner class MyAdapter(context: Context) : ExRecyclerViewAdapter<TeacherInfo>(context) {
        override fun createNormalViewHolder(viewGroup: ViewGroup?,
                                            viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@TeachersAddDialog.context)
                    .inflate(R.layout.teachers_add_item_view, viewGroup, false)
            return MyViewHolder(this@TeachersAddDialog.context, view)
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

    inner class MyViewHolder(context: Context, itemView: View) :
            ExRvNormalViewHolder<TeacherInfo>(context, itemView) {
        /**
         * Each bind installs a new delete listener that captures this row's teacher, so a recycled
         * view always deletes the teacher it currently shows.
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

}
