/*
 * Binds a course's list of protocol texts into the agreement view of a detail-page row.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.business.minorcourse.widget.AgreementView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

internal class CourseAgreementViewHolder(parent: ViewGroup) : BaseViewHolder<CourseStruct>(
        parent, R.layout.ex_minor_course_detail_agreement) {

    private var titleView: TextView? = null
    private var agreementView: AgreementView? = null

    override fun onInit() {
        super.onInit()
        titleView = findView(R.id.tv_title)
        agreementView = findView(R.id.agreement_view)
    }

    override fun setItem(item: CourseStruct?) {
        super.setItem(item)
        item?.let {
            // An empty list skips setContent, so a reused holder keeps the content it showed for
            // its previous item; a null item does the same.
            if (it.protocolList.size > 0) {
                val contents = it.protocolList
                agreementView!!.setContent(contents)
            }
        }
    }
}
