/*
 * Shows up to seven recommended teacher rows after a cancellation, under a title built from styled
 * spans. bindRecommendations hides the view for an empty list. Otherwise it sets the title, clears
 * the container and adds one RecommendTeacherListItemView per recommendation. Each row's book area
 * gets a TeacherClickListener, which stamps the cancel reason onto that recommendation, posts a
 * reschedule event with a 1-based position and reports a tracking event.
 */
package com.ss.android.ex.business.course.cancel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.course.R
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.SpanUtils
import com.ss.android.messagebus.EventBus

import kotlinx.android.synthetic.main.cancel_course_recommend_teacher_list_view.view.*

class RecommendTeacherListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int? = 0)
    : FrameLayout(context, attrs, defStyleAttr ?: 0) {

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.cancel_course_recommend_teacher_list_view, this, true)
    }

    fun bindRecommendations(list: List<ScheduleRecommend>,
                            reason: ClassCancelReasonStruct,
                            canBootNow: Boolean) {
        if (list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The flag only chooses the title wording. When true, the title names the first
        // recommendation's teacher, which is safe because the empty check above guarantees list[0]
        // exists.
        if (canBootNow.not()) {
            tvTitle.text = "为您推荐"
            // The emphasized words are bold, 12dp converted to pixels and black, and are appended
            // as spans so mixed styling stays in one TextView.
            tvTitle.append(SpanUtils.boldSizedColorText("其他", DensityUtils.dpToPx(context, 12.0f),
                    context.resources.getColor(R.color.black)))
            tvTitle.append("老师的时间，您可以直接替换原课程")
        } else {
            tvTitle.text = "为您推荐“"
            tvTitle.append(SpanUtils.boldSizedColorText(list[0].name, DensityUtils.dpToPx(context, 12.0f),
                    context.resources.getColor(R.color.black)))
            tvTitle.append("”老师和“")
            tvTitle.append(SpanUtils.boldSizedColorText("其他老师", DensityUtils.dpToPx(context, 12.0f),
                    context.resources.getColor(R.color.black)))
            tvTitle.append("“的其他时间")
        }
        vTeacherList.removeAllViews()
        recommendations@ for ((index, recommend) in list.withIndex()) {
            // at most 7 recommended teachers are shown
            if (index >= 7) {
                // Leaving at index 7 caps the output at rows 0 through 6, so a list of 10 shows 7
                // rows.
                return
            }
            val teacherView = RecommendTeacherListItemView(context)
            teacherView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            teacherView.bindTeacher(recommend)
            teacherView.findViewById<LinearLayout>(R.id.llBook).setOnClickListener(
                    TeacherClickListener(recommend, index, this@RecommendTeacherListView, reason, list))
            // The divider is hidden only on the last row shown: index 6 when the list is capped,
            // otherwise the last item; for example, a 3-item list hides it only at index 2.
            if (index == 6 || index == list.size - 1) {
                teacherView.findViewById<View>(R.id.v_divider).visibility = View.GONE
            } else {
                teacherView.findViewById<View>(R.id.v_divider).visibility = VISIBLE
            }
            vTeacherList.addView(teacherView)
        }
    }

    class TeacherClickListener(private val recommend: ScheduleRecommend,
                               private val index: Int,
                               private val parent: RecommendTeacherListView,
                               private val struct: ClassCancelReasonStruct,
                               private val list: List<ScheduleRecommend>) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The recommendation object itself is mutated before posting, so event receivers see
            // the reason code and text on it.
            recommend.reasonCode = struct.code.toLong()
            recommend.reasonText = struct.text // 这里需要把原因代码带上
            // Positions are 1-based in both the event and the tracking report, so the first row
            // reports 1.
            EventBus.post(EventManager.OnRescheduleCourse(recommend, index + 1))
            val iMineModel = MineModelImpl.getInstance()
            // This is null when the model or the student info is missing, and an empty string is
            // then reported.
            val studentId = iMineModel?.getStudentInfo()?.run { this.mId }
            EventTracker.clickChangeReservePageTeacher().setStudentId(studentId?.toString() ?: "")
                    .setTeacherUid2(recommend.teacher_uid_str).setPosition((index + 1).toString())
                    .report()
        }
    }
}
