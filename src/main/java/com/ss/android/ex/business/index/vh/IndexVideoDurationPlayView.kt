/*
 * A FrameLayout that inflates its duration layout into itself and shows a duration label. Each
 * constructor runs initView, which finds tv_duration, so setDuration can be called as soon as
 * construction ends. A String is shown as given, and an Int is first passed through
 * TimeFormatter.formatSeconds.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.videoplayer.TimeFormatter

class IndexVideoDurationPlayView: FrameLayout {

    private var durationView: TextView? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Passing true attaches the inflated layout directly to this FrameLayout, so tv_duration
        // can be found on it right away.
        LayoutInflater.from(context).inflate(R.layout.ex_video_duration_view, this, true)

        durationView = findViewById(R.id.tv_duration)

    }

    fun setDuration(text: String?) {
        durationView!!.text = text
    }

    fun setDuration(duration: Int) {
        durationView!!.text = TimeFormatter.formatSeconds(duration)
    }
}
