/*
 * Shows one teacher picked for an auto-book plan inside a FrameLayout and turns taps on its icons
 * into posts on ExEventBus. Every constructor inflates the layout into this view, but the card
 * stays empty until setView is called with a TeacherInfo. setView fills the avatar, name and
 * status flag and attaches listeners, each holding the info it was given.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.enums.TeacherLabel
import com.ss.android.ex.base.model.bean.enums.TeacherStatus
import com.ss.android.ex.base.widgets.TeacherNameFlagView2
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.AvatarImageView

class PlanEditTeacherSeletedView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?): Unit {
        LayoutInflater.from(context).inflate(R.layout.ex_plan_teacher_view, this, true)
    }

    fun setView(info: TeacherInfo) {
        findViewById<AvatarImageView>(R.id.aivAvatar).setUrl(info.avatarUrl)
        findViewById<TeacherNameFlagView2>(R.id.tvNameWithStatus).setLeftText(info.mName)
        // A DISABLE status or an inactive label shows the flag and the change-teacher text and
        // hides the edit icon. Any other teacher gets the reverse, so the edit icon and the change
        // text never show together.
        if (info.teacherStatus == TeacherStatus.DISABLE || info.teacherLabel == TeacherLabel.teacher_label_inactive) {
            findViewById<TeacherNameFlagView2>(R.id.tvNameWithStatus).setFlagVisible(true)
            // When a teacher is both DISABLE and inactive, the DISABLE drawable is used.
            findViewById<TeacherNameFlagView2>(R.id.tvNameWithStatus).setFlagResource(if (info.teacherStatus == TeacherStatus.DISABLE) R.drawable.ex_teacher_not_avaliable else R.drawable.ex_teacher_inactive, 38.0f, 18.0f)
            findViewById<ImageView>(R.id.ivEdit).visibility = GONE
            findViewById<TextView>(R.id.tvChangeTeacher).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivEdit).visibility = VISIBLE
            findViewById<TextView>(R.id.tvChangeTeacher).visibility = GONE
            findViewById<TeacherNameFlagView2>(R.id.tvNameWithStatus).setFlagVisible(false)
        }
        // Each setView call replaces all three listeners, so taps always post the most recently
        // bound TeacherInfo.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(AddTeacherClickListener(info))
        findViewById<ImageView>(R.id.ivEdit).setOnClickListener(EditTeacherClickListener(info))
        findViewById<TextView>(R.id.tvChangeTeacher).setOnClickListener(ChangeTeacherClickListener(info))
    }

    class AddTeacherClickListener(val info: TeacherInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Sends 2 with 0L instead of the teacher's mId; the full info still travels in the
            // event.
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(2, 0L, info))
        }
    }

    class EditTeacherClickListener(val info: TeacherInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Posts 3 with the teacher's mId.
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(3, info.mId, info))
        }
    }

    class ChangeTeacherClickListener(val info: TeacherInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Posts exactly the same event as the edit listener, so a receiver cannot tell which
            // of the two was tapped.
            ExEventBus.post(EventManager.OnTeacherAutoBookAdd(3, info.mId, info))
        }
    }

}
