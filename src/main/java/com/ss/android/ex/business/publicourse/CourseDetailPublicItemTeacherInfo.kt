/*
 * Binds the teacher row of the public course detail list: it shows the teacher's avatar and name
 * and opens the teacher detail screen when the avatar is tapped.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.image.AsyncImageView

class CourseDetailPublicItemTeacherInfo(private val context: Context, layout: View) : RecyclerView.ViewHolder(layout) {

    private val avatarView = layout.findViewById<AsyncImageView>(R.id.avatar)
    private val nameView = layout.findViewById<TextView>(R.id.name)

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun bindClassInfo(info: ClassInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 20756).isSupported) {
            return
        }
        val teacherInfo = info.mTeacherInfo
        // When there is no teacher info, the avatar and name are not cleared, so a reused holder
        // keeps showing what it last bound.
        if (teacherInfo != null) {
            avatarView.setUrl(teacherInfo.avatarUrl)
            nameView.text = teacherInfo.mName
        }
        // A new listener is set on each bind, replacing the previous one, and it keeps a reference
        // to this bind's info.
        avatarView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20757).isSupported) {
                    return
                }
                // Teacher info is read again at click time
                if (info.mTeacherInfo != null) {
                    // The screen is opened through the ITeacherService found via ServiceManager,
                    // with the teacher's mId and TrackingEvents' classContent value.
                    ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(context, info.mTeacherInfo.mId,
                            TrackingEvents.instance.classContent)
                }
            }
        })
    }
}
