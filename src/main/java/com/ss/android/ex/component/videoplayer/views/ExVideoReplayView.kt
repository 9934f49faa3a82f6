/*
 * A frame layout that inflates the replay layout into itself from each of its three constructors
 * and adds no behavior of its own. Each method first asks PatchProxy and skips its body when the
 * proxy reports the call as supported.
 */
package com.ss.android.ex.component.videoplayer.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.videoplayer.R

class ExVideoReplayView : FrameLayout {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(context, attrs), this, patchRedirect, false, 23622).isSupported) {
            return
        }

        // Attaches the inflated children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.ex_video_replay_view, this, true)
    }

    /**
     * Made public; apart from the patch check, it only delegates to the frame layout's drawing.
     */
    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, patchRedirect, false, 23623).isSupported) {
            return
        }
        super.onDraw(canvas)
    }
}
