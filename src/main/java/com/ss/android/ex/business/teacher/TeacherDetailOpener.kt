/*
 * Builds and sends the route to the teacher detail page when login completes, or at once when the
 * service calls onComplete directly. The constructor fields carry the request, and onComplete
 * packs them as route extras together with an entry log.
 */
package com.ss.android.ex.business.teacher

import android.content.Context
import android.os.Parcelable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.LoginCallback
import com.ss.android.ex.base.moduleapis.teacher.TeacherDetailLog
import java.io.Serializable

class TeacherDetailOpener(
    private val teacherId: Long,
    private val position: String?,
    private val pageFragment: ExPageFragment?,
    private val context: Context?,
    private val closeOnBooking: Boolean,
    private val autoBooking: Boolean,
    private val teacherIdList: LongArray?,
    private val teacherInfo: TeacherInfo?
) : LoginCallback {

    override fun onComplete() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 21871).isSupported) {
            return
        }

        // A missing position is logged as "other" and a missing page fragment as UNKNOWN. The raw
        // position, null included, still goes into its own extra below.
        val logInfo = TeacherDetailLog(teacherId,
            position ?: "other",
            false,
            pageFragment ?: ExPageFragment.UNKNOWN)

        // The casts select the router's Serializable and Parcelable overloads
        val route = PageRouter.buildRoute(context, "//teacher/teacher_details")
            .a("extra_teacher_id", teacherId)
            .a("extra_position_from", position)
            .a("extra_close_on_booking", closeOnBooking)
            .a("EXTRA_TEACHER_AUTO_BOOK", autoBooking)
            .a("EXTRA_TEACHER_AUTO_BOOK_TEACHER_ID", teacherIdList)
            .a("EXTRA_TEACHER_DETAIL_ENTER_LOG", logInfo as Serializable)
        route.a("EXTRA_TEACHER_AUTO_BOOK_TEACHER_ID_2_CHANGE", teacherInfo as Parcelable)
        // The route is sent only here, after every extra has been added.
        route.a()
    }

    /**
     * The PatchProxy check in onComplete reads this slot.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
