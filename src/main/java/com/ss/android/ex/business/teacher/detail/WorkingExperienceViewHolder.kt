/*
 * Shows one working-experience entry, with time, organization, position and description each shown
 * as text or as a dash when empty. The constructor inflates the item layout, looks up the views
 * once and tags the item view with the holder. After that, bind fills the text, while
 * hideOrganization and showDivider adjust visibility for the caller. Each method first gives the
 * call to PatchProxy and returns early when it reports isSupported.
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
import com.ss.android.ex.base.model.bean.cls.TeacherWorkingExperienceStruct
import com.ss.android.ex.business.teacher.R

/**
 * <pre>
 * desc   : 工作经验的一项ViewHolder
 * </pre>
 */
internal class WorkingExperienceViewHolder(context: Context, parent: ViewGroup)
    : BaseViewHolder2(context,
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_detail_exp_working_item, parent, false)) {
    /**
     * These stay nullable because bindViews may return before assigning them, so each access uses
     * a safe call.
     */
    private var timeView: TextView? = null
    private var organizationView: TextView? = null
    private var positionView: TextView? = null
    private var descriptionView: TextView? = null
    private var organizationLayout: View? = null
    private var dividerView: View? = null
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
    init {
        bindViews()
        // The tag lets code that has only the item view recover this holder.
        itemView.tag = this
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22144).isSupported) {
            return
        }
        timeView = findViewById(R.id.tv_time)
        organizationView = findViewById(R.id.tv_organization)
        positionView = findViewById(R.id.tv_position)
        descriptionView = findViewById(R.id.tv_description)
        organizationLayout = findViewById(R.id.ll_organization)
        dividerView = findViewById(R.id.v_divider)
    }

    fun bind(struct: TeacherWorkingExperienceStruct) {
        if (PatchProxy.proxy(arrayOf(struct), this, patchRedirect, false, 22145).isSupported) {
            return
        }
        // There are no list fields here, so each string goes straight to setTextOrDash.
        setTextOrDash(timeView, struct.time)
        setTextOrDash(organizationView, struct.organization)
        setTextOrDash(positionView, struct.position)
        setTextOrDash(descriptionView, struct.description)
    }

    fun hideOrganization() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22146).isSupported) {
            return
        }
        organizationLayout?.visibility = View.GONE
    }

    fun showDivider() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 22147).isSupported) {
            return
        }
        // Nothing in this class hides the divider again.
        dividerView?.visibility = View.VISIBLE
    }

    private fun setTextOrDash(view: TextView?, text: String?) {
        if (PatchProxy.proxy(arrayOf(view, text), this, patchRedirect, false, 22148).isSupported) {
            return
        }
        // Null and zero-length text both yield a dash, so blank fields still show a visible mark.
        if (TextUtils.isEmpty(text)) {
            view?.text = "－"
        } else {
            view?.text = text
        }
    }
}
