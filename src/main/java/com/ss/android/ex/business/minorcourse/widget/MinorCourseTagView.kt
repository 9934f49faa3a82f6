/*
 * Shows a horizontal row of course tags inflated from a layout, and reveals the short-term and
 * one-to-one tags according to a CourseStruct. All four constructors funnel into initViews, so the
 * child tags are inflated and looked up however the view is created, from XML or from code.
 * setData dereferences those looked-up tags, so it only works after construction.
 */
package com.ss.android.ex.business.minorcourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.model.bean.enums.InteractType
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.component.widget.ExCourseTag

/**
 * @description:父级tag，封装了tag的样式
 */
class MinorCourseTagView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initViews()
    }

    private var typeTag: ExCourseTag? = null
    private var shortTermTag: ExCourseTag? = null
    private var oneToOneTag: ExCourseTag? = null

    /**
     * Sets horizontal orientation and inflates the layout with this view as parent, so its
     * children are added straight into this row before they are found by id.
     */
    private fun initViews() {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.ex_minor_course_tag_view, this)
        typeTag = findViewById<ExCourseTag>(R.id.course_type)
        shortTermTag = findViewById<ExCourseTag>(R.id.course_short_tem)
        oneToOneTag = findViewById<ExCourseTag>(R.id.course_one_to_one)
    }

    /**
     * 根据传入的数据自动设置对应Tag的可见性
     */
    fun setData(courseStruct: CourseStruct?) {
        // A null course changes nothing. Each check only sets a tag to VISIBLE, and every other
        // tag keeps whatever visibility the layout gave it.
        if (courseStruct != null) {
            if (courseStruct.isShortTerm) {
                shortTermTag!!.visibility = VISIBLE
            }
            if (courseStruct.interactType === InteractType.LIVE_1V1) {
                oneToOneTag!!.visibility = VISIBLE
            }
        }
    }
}
