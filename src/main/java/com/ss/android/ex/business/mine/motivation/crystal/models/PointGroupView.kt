/*
 * An Epoxy view for the month header in the point list. It inflates its layout into itself, looks
 * up the month TextView once, and shows the record's groupText whenever Epoxy binds data.
 */
package com.ss.android.ex.business.mine.motivation.crystal.models

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo

/**
 * @Description 积分列表的同一个月的分组 item
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class PointGroupView : LinearLayout {

    private var monthText: TextView? = null

    /**
     * Inflation must happen before initViews, because findViewById finds tv_month only after the
     * layout is attached to this view.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.ex_magic_crystal_point_list_group, this)
        initViews()
    }


    @ModelProp
    fun setData(data: PointItemInfo?) {
        // A null record leaves the previous header text in place.
        if (data == null) {
            return
        }

        monthText?.text = data.groupText
    }

    private fun initViews() {
        monthText = findViewById(R.id.tv_month)
    }
}
