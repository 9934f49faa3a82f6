/*
 * Builds a text row from a bare TextView created in code rather than inflated; the holder sets
 * 24sp centred text across the full width with wrapped height and sets no text itself.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class IndexTextViewHolder(mActivity: Activity?) : RecyclerView.ViewHolder(TextView(mActivity)) {
    private val textView: TextView = itemView as TextView

    init {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        // Layout params are set here because a view created in code has none from an inflated
        // layout.
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.gravity = Gravity.CENTER
    }
}
