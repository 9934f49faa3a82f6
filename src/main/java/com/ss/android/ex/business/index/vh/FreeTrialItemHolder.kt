/*
 * Binds one free-trial row. The constructor finds the three text views and converts the button's
 * dp size to pixels. bind then copies the item's title, description and button text, and styles
 * the button from the item's position value. Because a holder can be rebound, each styling pass
 * first restores the fixed button size.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.index.FreeTrialItemData
import com.ss.android.ex.business.index.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class FreeTrialItemHolder(context: Context?, view: View?): BaseViewHolder2(context, view) {
    /**
     * Holds the last item passed to bind; it is only stored here.
     */
    private var data: FreeTrialItemData?= null

    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var buttonView: TextView

    /**
     * These defaults are in dp; initViews replaces them with pixel values before any bind.
     */
    private var buttonWidth = 82
    private var buttonHeight = 32

    init {
        initViews()
    }

    private fun initViews() {
        buttonWidth = DensityUtils.dpToPx(context, 82f)
        buttonHeight = DensityUtils.dpToPx(context, 32f)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_desc)
        buttonView = findViewById(R.id.tv_button)
    }

    fun bind(data: FreeTrialItemData) {
        this.data = data

        titleView.text = data.title
        descView.text = data.desc
        buttonView.text = data.button
        updateButtonStyle(data.position)
    }

    private fun updateButtonStyle(status: Int) {
        // Set first so that a holder last bound with value 1, which ends as wrap-content, gets its
        // fixed 82x32 dp size back.
        ViewUtils.setLinearSize(buttonView, buttonWidth, buttonHeight)
        when (status) {
            0 -> {
                buttonView.setTextColor(context.resources.getColor(R.color.ex_color_primary))
                buttonView.setBackgroundResource(R.drawable.ex_default_button_border_color_primary)
            }
            1 -> {
                buttonView.setTextColor(Color.parseColor("#999999"))
                buttonView.setBackgroundResource(0)
                ViewUtils.setLinearSize(buttonView, buttonWidth, buttonHeight)
                // Wrap-content is applied last, so value 1 shows gray text sized to its content
                // with no background.
                ViewUtils.setLinearWrapContent(buttonView)
            }
            2 -> {
                buttonView.setTextColor(Color.parseColor("#666666"))
                buttonView.setBackgroundResource(R.drawable.ex_default_button_border_color_gray)
            }
            else -> {
            }
        }
    }

    fun setButtonClickListener(listener: View.OnClickListener?) {
        // The listener goes on the whole row, not only the button.
        itemView.setOnClickListener(listener)
    }
}
