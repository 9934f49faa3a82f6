/*
 * Shows one of three summary modes for a teacher (score, education or teaching years) inside a
 * frame that inflates its own layout. Each setter shows its own section and hides the other two,
 * so the last call decides which mode is visible. The views come from Kotlin synthetic properties
 * on the inflated layout.
 */
package com.ss.android.ex.business.teacher.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.teacher.R
import kotlinx.android.synthetic.main.ex_teacher_detail_top_teacher_info_item.view.*

class TeacherDetailBaseInfoItem : FrameLayout {

    constructor(context: Context?): super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    // Every constructor calls this. Inflating with this as root attaches the layout, which the
    // synthetic view properties need.
    fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.ex_teacher_detail_top_teacher_info_item, this)
    }

    fun setPoint(data: TeacherInfo) {
        llPoints.visibility = View.VISIBLE
        llYear.visibility = View.GONE
        tvEdu.visibility = View.GONE
        // A score of 0 or less counts as unrated: the stars are hidden and grey placeholder text
        // appears. With mScore 4, scoreShow is shown at 30sp and 4 is passed to the star bar.
        if (data.mScore > 0) {
            star_num.visibility = View.VISIBLE
            tvPoints.setTextColor(context.resources.getColor(R.color.ex_default_text_color_black))
            tvPoints.textSize = 30f
            tvPoints.typeface = AppUtils2.getDinAlternateTypeface()
            tvPoints.text = data.scoreShow
            tvSubTitle.text = data.mCommentCount.toString() + "人评价"
            star_num.setmClickable(false)
            star_num.setStar(data.mScore)
        } else {
            star_num.visibility = View.GONE
            tvPoints.setTextColor(Color.parseColor("#999999"))
            tvPoints.textSize = 20f
            tvPoints.text = "暂无评分"
            tvSubTitle.text = "0人评价"
        }
    }

    fun setEdu(data: TeacherInfo) {
        llPoints.visibility = View.GONE
        llYear.visibility = View.GONE
        tvEdu.visibility = View.VISIBLE
        tvEdu.text = data.edu
        tvSubTitle.text = "最高学历"
    }

    // This only switches sections and sets no text, so tvSubTitle keeps whatever an earlier call
    // wrote.
    fun setYear(data: TeacherInfo) {
        llPoints.visibility = View.GONE
        llYear.visibility = View.VISIBLE
        tvEdu.visibility = View.GONE
    }

}
