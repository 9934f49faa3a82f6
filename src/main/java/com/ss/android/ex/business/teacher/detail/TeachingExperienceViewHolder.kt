/*
 * Shows one teaching-experience entry, with each field as text or as a dash when the field is
 * absent. The constructor inflates the item layout, looks up the views once and stores the holder
 * in the view's tag. After that, bind fills the text, and the caller can separately hide the
 * organization row or reveal the divider. Every method first hands the call to PatchProxy and
 * returns early when it reports isSupported.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.cls.TeacherTeachingExperienceStruct
import com.ss.android.ex.business.teacher.R

/**
 * 教龄经验ViewHolder，包括入职时间，所在机构和上课科目等信息
 */
internal class TeachingExperienceViewHolder(context: Context, parent: ViewGroup)
    : BaseViewHolder2(context,
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_detail_exp_teaching_item, parent, false)) {
        companion object {
            /**
             * Shared by all instances; PatchProxy reads it on each call to decide whether a patch
             * replaces the method body.
             */
            var patchRedirect: ChangeQuickRedirect? = null
        }
    /**
     * The view references stay nullable because bindViews can return before assigning them, so
     * every use goes through a safe call.
     */
    private var timeView: TextView? = null
    private var schoolTypeView: TextView? = null
    private var schoolLevelView: TextView? = null
    private var organizationView: TextView? = null
    private var positionView: TextView? = null
    private var teachSubjectView: TextView? = null
    private var descriptionView: TextView? = null
    private var organizationLayout: View? = null
    private var dividerView: View? = null

    init {
        bindViews()
        // Storing the holder as the tag lets code that holds only the view get back to this
        // holder.
        itemView.tag = this
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22125).isSupported) {
            return
        }
        timeView = findViewById(R.id.tv_time)
        schoolTypeView = findViewById(R.id.tv_school_type)
        schoolLevelView = findViewById(R.id.tv_school_level)
        organizationView = findViewById(R.id.tv_organization)
        positionView = findViewById(R.id.tv_position)
        teachSubjectView = findViewById(R.id.tv_teach_subject)
        descriptionView = findViewById(R.id.tv_description)
        organizationLayout = findViewById(R.id.ll_organization)
        dividerView = findViewById(R.id.v_divider)
    }

    fun bind(struct: TeacherTeachingExperienceStruct) {
        if (PatchProxy.proxy(arrayOf(struct), this, patchRedirect, false, 22126).isSupported) {
            return
        }
        setTextOrDash(timeView, struct.time)
        setTextOrDash(schoolTypeView, struct.schoolType)
        // Multi-valued fields are joined one per line before the empty check, so a null or empty
        // list shows the dash.
        setTextOrDash(schoolLevelView, joinLines(struct.schoolLevel))
        setTextOrDash(organizationView, struct.organization)
        setTextOrDash(positionView, struct.position)
        setTextOrDash(teachSubjectView, joinLines(struct.teachSubject))
        setTextOrDash(descriptionView, struct.description)
    }

    fun hideOrganization() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22127).isSupported) {
            return
        }
        organizationLayout?.visibility = View.GONE
    }

    fun showDivider() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22128).isSupported) {
            return
        }
        // The divider is only ever made visible; nothing in this class hides it again.
        dividerView?.visibility = View.VISIBLE
    }

    private fun setTextOrDash(view: TextView?, text: String?) {
        if (PatchProxy.proxy(arrayOf(view, text), this, patchRedirect, false, 22129).isSupported) {
            return
        }
        // TextUtils.isEmpty covers both null and a zero-length string, so either one becomes a
        // dash.
        if (TextUtils.isEmpty(text)) {
            view?.text = "－"
        } else {
            view?.text = text
        }
    }

    private fun joinLines(list: List<String>?): String {
        val result = PatchProxy.proxy(arrayOf(list), this, patchRedirect, false, 22130)
        if (result.isSupported) {
            return result.result as String
        }
        var line = ""
        if (list == null || list.isEmpty()) {
            return line
        }
        // The first element seeds the result and later ones are appended after a newline, so ["A",
        // "B"] gives A and B on two lines. Because the check looks at the accumulated text,
        // leading empty strings drop out: ["", "B"] gives just B.
        for (s in list) {
            if (TextUtils.isEmpty(line)) {
                line = s
            } else {
                line += "\n$s"
            }
        }
        return line
    }

}
