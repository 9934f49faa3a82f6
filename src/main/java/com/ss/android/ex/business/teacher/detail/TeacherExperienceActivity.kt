/*
 * Shows a teacher's teaching and working experience as two stacked lists, built from JSON strings
 * passed in as intent extras. onCreate decodes the show config and both lists into fields, then
 * sets the layout. onViewReady reads those fields and adds one view holder row per entry into the
 * matching LinearLayout. It hides a section whose flag is off or whose list is empty.
 * TeacherExperienceViewHolder in this package writes the three extras under the companion keys.
 */
package com.ss.android.ex.business.teacher.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ss.android.ex.base.model.bean.cls.TeacherExperienceShowConfigStruct
import com.ss.android.ex.base.model.bean.cls.TeacherTeachingExperienceStruct
import com.ss.android.ex.base.model.bean.cls.TeacherWorkingExperienceStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.business.teacher.R

class TeacherExperienceActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    /**
     * Containers that onViewReady appends rows to; they are looked up by id there rather than in
     * onCreate.
     */
    private var teachingLayout: LinearLayout? = null
    private var workingLayout: LinearLayout? = null
    /**
     * Stays null when the config extra is missing or empty; onViewReady then adds no rows and
     * hides neither section.
     */
    private var showConfig: TeacherExperienceShowConfigStruct? = null
    private var teachingList: List<TeacherTeachingExperienceStruct>? = null
    private var workingList: List<TeacherWorkingExperienceStruct>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gson = Gson()
        // Each extra that is absent or empty is skipped and leaves its field null; the same
        // variable is reused for all three reads.
        var jsonString = intent.getStringExtra(KEY_EXTRA_CONFIG)
        if (!TextUtils.isEmpty(jsonString)) {
            showConfig = JsonUtils.fromJsonString(TeacherExperienceShowConfigStruct::class.java, jsonString)
        }
        jsonString = intent.getStringExtra(KEY_EXTRA_TEACHING)
        if (!TextUtils.isEmpty(jsonString)) {
            // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
            // Gson builds TeacherTeachingExperienceStruct items instead of generic maps.
            teachingList = gson.fromJson(jsonString, object : TypeToken<ArrayList<TeacherTeachingExperienceStruct>>() {

            }.type)
        }
        jsonString = intent.getStringExtra(KEY_EXTRA_WORKING)
        if (!TextUtils.isEmpty(jsonString)) {
            workingList = gson.fromJson(jsonString, object : TypeToken<ArrayList<TeacherWorkingExperienceStruct>>() {

            }.type)
        }

        // All three fields are filled before the layout is set, and onViewReady only reads them.
        setContentView(R.layout.ex_teacher_exp_activity)

    }

    override fun onViewReady() {
        super.onViewReady()
        teachingLayout = findViewById(R.id.ll_teaching_exp)
        workingLayout = findViewById(R.id.ll_working_exp)

        if (showConfig != null) {
            // isFirst keeps the divider off the first row only, so with three entries rows two and
            // three get a divider. It is reset before the working section so that section also
            // starts without one.
            var isFirst = true
            if (showConfig!!.showTeachingExperience
                    && teachingList != null && !teachingList!!.isEmpty()) {
                for (exp in teachingList!!) {
                    val viewHolder = TeachingExperienceViewHolder(activity, teachingLayout!!)
                    viewHolder.bind(exp)

                    // The organization flag comes from the shared config, so it applies to every
                    // row in the section alike.
                    if (!showConfig!!.isShowTeachingOrganization()) {
                        viewHolder.hideOrganization()
                    }

                    if (!isFirst) {
                        viewHolder.showDivider()
                    }
                    isFirst = false

                    teachingLayout?.addView(viewHolder.rootView)
                }
            } else {
                // The section is hidden when its flag is off or its list is null or empty,
                // whatever happens to the other section.
                teachingLayout?.setVisibility(View.GONE)
            }

            isFirst = true
            if (showConfig!!.showWorkingExperience
                    && workingList != null && !workingList!!.isEmpty()) {
                for (exp in workingList!!) {
                    val viewHolder = WorkingExperienceViewHolder(activity, workingLayout!!)
                    viewHolder.bind(exp)

                    if (!showConfig!!.isShowWorkingOrganization()) {
                        viewHolder.hideOrganization()
                    }

                    if (!isFirst) {
                        viewHolder.showDivider()
                    }
                    isFirst = false

                    workingLayout?.addView(viewHolder.rootView)
                }
            } else {
                workingLayout?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Intent extra keys shared with TeacherExperienceViewHolder; each value is a JSON string.
     */
    companion object {
        /**
         * 经历展示配置
         */
        const val KEY_EXTRA_CONFIG = "key_extra_config"

        /**
         * 教学经历
         */
        const val KEY_EXTRA_TEACHING = "key_extra_teaching";

        /**
         * 工作经历
         */
        const val KEY_EXTRA_WORKING = "key_extra_working";
    }
}
