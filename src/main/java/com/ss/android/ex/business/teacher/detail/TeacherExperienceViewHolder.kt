/*
 * Makes the experience row on the teacher detail page open TeacherExperienceActivity. onInit sets
 * a single click listener that reads the currently bound TeacherInfo at click time. It serializes
 * the show config and both experience lists with JsonUtils.toJson2 and puts each non-null one
 * under the activity's matching extra key. It then starts the activity and reports a click event.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

internal class TeacherExperienceViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherInfo>(parent, R.layout.ex_teacher_detail_exp_view) {
    override fun onInit() {
        super.onInit()

        // 设置点击监听
        findView<View>(R.id.ll_teacher_exp)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val info = getItem()
                // With no item bound, a click neither navigates nor reports.
                if (null == info) {
                    return
                }

                val intent = Intent(getContext(), TeacherExperienceActivity::class.java)
                // A null part is simply left out of the intent, and the activity then treats that
                // extra as absent.
                if (null != info.experienceShowConfig) {
                    intent.putExtra(TeacherExperienceActivity.KEY_EXTRA_CONFIG, JsonUtils.toJson2(info.experienceShowConfig))
                }
                if (null != info.listTeachingExperience) {
                    intent.putExtra(TeacherExperienceActivity.KEY_EXTRA_TEACHING, JsonUtils.toJson2(info.listTeachingExperience))
                }
                if (null != info.listWorkingExperience) {
                    intent.putExtra(TeacherExperienceActivity.KEY_EXTRA_WORKING, JsonUtils.toJson2(info.listWorkingExperience))
                }
                getContext().startActivity(intent)

                // The teacher id is sent as a string and falls back to an empty string when the
                // item or its id is null.
                EventTracker.clickTeacherDetailExperience()
                        .setTeacherUid(getItem()?.getTeacherId()?.toString() ?: "")
                        .report()
            }
        })
    }
}
