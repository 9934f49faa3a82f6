/*
 * Every request to open a teacher's detail page ends in one eight-argument method. That method
 * drops non-positive ids, then opens the page either at once or after a login. The two short
 * overloads wrap their arguments in a TeacherAboutBundle and go through openTeacherDetail, which
 * unpacks the bundle into the full overload. The full overload builds a TeacherDetailOpener and
 * hands it to the account service as the login callback. Each public method first asks PatchProxy
 * with its own redirect slot and id, and returns at once if the call is reported as supported.
 */
package com.ss.android.ex.business.teacher

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.moduleapis.teacher.TeacherAboutBundle
import com.ss.android.ex.context.HostFragmentTags

class ExTeacherService : ITeacherService {
    /**
     * Unpacks each bundle field into the full overload, so bundle callers also pass through the id
     * check and the login gate there.
     */
    override fun openTeacherDetail(context: Context?, detailBundle: TeacherAboutBundle) {
        if (PatchProxy.proxy(arrayOf(context, detailBundle), this, changeQuickRedirect, false, 21867).isSupported) {
            return
        }

        startTeacherDetailActivity(
                context,
                detailBundle.id,
                detailBundle.position, detailBundle.closeOnBooking,
                detailBundle.autoBooking,
                detailBundle.teacherInfo,
                detailBundle.teacherIdList,
                detailBundle.pageFragment)
    }

    override fun startTeacherDetailActivity(context: Context?, id: Long,
                                            position: String?) {
        if (PatchProxy.proxy(arrayOf(context, id, position), this, changeQuickRedirect, false, 21868).isSupported) {
            return
        }

        // Passes false for closeOnBooking, where the four-argument overload lets the caller
        // choose.
        openTeacherDetail(context, TeacherAboutBundle(id, position, false))
    }

    override fun startTeacherDetailActivity(context: Context?, id: Long,
                                            position: String?, closeOnBooking: Boolean) {
        // Booleans go to PatchProxy as bytes, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf(context, id, position, (if (closeOnBooking) 1 else 0).toByte()), this, changeQuickRedirect, false, 21869).isSupported) {
            return
        }

        openTeacherDetail(context, TeacherAboutBundle(id, position, closeOnBooking))
    }

    override fun startTeacherDetailActivity(context: Context?, id: Long,
                                            position: String?,
                                            closeOnBooking: Boolean,
                                            autoBooking: Boolean,
                                            teacherInfo: TeacherInfo,
                                            teacherIdList: LongArray,
                                            pageFragment: ExPageFragment) {
        if (PatchProxy.proxy(arrayOf(context, id, position, (if (closeOnBooking) 1 else 0).toByte(), (if (autoBooking) 1 else 0).toByte(), teacherInfo, teacherIdList, pageFragment), this, changeQuickRedirect, false, 21870).isSupported) {
            return
        }

        // A zero or negative id opens nothing and never prompts a login, so an id of 0 returns
        // here.
        if (id <= 0) {
            return
        }

        // Open the detail page right away when logged in, otherwise after login
        val loginCallback = TeacherDetailOpener(id, position, pageFragment, context, closeOnBooking, autoBooking, teacherIdList, teacherInfo)
        // The same opener object serves both paths, so the page gets identical extras whether the
        // user was already logged in or logs in first.
        if (ServiceManager.get(IAccountService::class.java).isLogged) {
            loginCallback.onComplete()
        } else {
            ServiceManager.get(IAccountService::class.java)
                    .logIn(context, loginCallback, HostFragmentTags.TAG_INDEX)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
