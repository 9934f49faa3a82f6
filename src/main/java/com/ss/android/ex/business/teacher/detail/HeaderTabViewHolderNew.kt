/*
 * Binds the "teaching experience" entry in the teacher detail header. When a TeacherDetailState2
 * with teacher info is bound, the ll_teacher_exp view gets a click listener. A tap opens
 * TeacherExperienceActivity with the teacher's experience data passed as JSON strings, then
 * reports a click event.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

class HeaderTabViewHolderNew(parent: ViewGroup) : BaseViewHolder<TeacherDetailState2>(parent, R.layout.ex_teacher_detail_title_tab_layout_new) {

    override fun onInit() {
        super.onInit()
    }

    override fun setItem(state: TeacherDetailState2?) {
        super.setItem(state)
        // Binding with a null state, or with a state that has no teacherInfo, sets no listener at
        // all.
        if (state == null) return
        val info = state.teacherInfo ?: return
        // The listener captures this bind's info, so a later bind replaces it with one for the new
        // teacher.
        findView<View>(R.id.ll_teacher_exp)
                ?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                if (null != info) {
                    val intent = Intent(context, TeacherExperienceActivity::class.java)

                    // Each part is turned into JSON with JsonUtils.toJson2 and added only when it
                    // is present, so the activity sees a missing extra rather than a serialised
                    // null.
                    if (null != info.experienceShowConfig) {
                        intent.putExtra("key_extra_config", JsonUtils.toJson2(info.experienceShowConfig))
                    }

                    if (null != info.listTeachingExperience) {
                        intent.putExtra("key_extra_teaching", JsonUtils.toJson2(info.listTeachingExperience))
                    }

                    if (null != info.listWorkingExperience) {
                        intent.putExtra("key_extra_working", JsonUtils.toJson2(info.listWorkingExperience))
                    }

                    context.startActivity(intent)
                    // The event is reported after startActivity and carries the teacherId as a
                    // string.
                    EventTracker.clickTeacherDetailExperience().setTeacherUid(info.teacherId.toString()).report()
                }
            }

        })
    }
}
