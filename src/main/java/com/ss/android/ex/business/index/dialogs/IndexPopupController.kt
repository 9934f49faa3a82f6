/*
 * Decides which single popup, if any, the index screen shows next: a finished-course report
 * dialog, a teacher-comment dialog or a server-configured popup window. Callers query isSupported.
 * It refuses while any of these or an update dialog is already up, and otherwise tries them in
 * that priority order. The report and comment data are fetched asynchronously into pending fields,
 * so the first query usually only starts a fetch and a later query shows the result. The popup
 * window is fetched and shown from its own callback, and it suppresses the update manager until
 * PopUpDismissAction lifts that.
 */
package com.ss.android.ex.business.index.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.model.bean.ParentV1PopUpWindowStruct
import com.ss.android.ex.base.model.bean.UnCommentPage
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct
import com.ss.android.ex.base.model.bean.cls.ParentUserV1FinishCourseReportInfoStruct
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.AppSharedPref
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.index.CommentTeacherDialog as ClassDetailsDialog
import com.ss.android.ex.business.index.CoursePackageFinishDialog as CourseReportDialog
import com.ss.android.ex.business.index.NewIndexFragment
import com.ss.android.ex.component.update.UpdateManager
import com.ss.android.ex.context.AppEnvironment

class IndexPopupController(private val fragment: NewIndexFragment?) {
    /**
     * Every method first offers its call to PatchProxy with this redirect and its own index; when
     * the proxy result reports isSupported, that result is returned and the body below is skipped.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by the report fetch callback only for a valid report; cleared once its dialog is shown
     * or by clearPending.
     */
    private var pendingReport: ParentUserV1FinishCourseReportInfoStruct? = null
    /**
     * Set by fetchUnCommentClass only when the class id is positive; cleared after its dialog is
     * shown or by clearPending.
     */
    private var pendingClassDetails: ClassDetailsStruct? = null
    /**
     * Non-null only while a report dialog is up, so isSupported can refuse other popups; reset to
     * null by the dialog's dismiss override.
     */
    private var courseReportDialog: CourseReportDialog? = null
    /**
     * Reset to null by the dialog callback's onDismiss, so while it is set and showing, further
     * popups are blocked.
     */
    private var classDetailsDialog: ClassDetailsDialog? = null

    /**
     * Resolved from the fragment on each access, so it is null when the fragment is null or has no
     * activity.
     */
    private val activity: Activity?
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16476)
            if (proxyResult.isSupported) {
                return proxyResult.result as Activity?
            }
            return fragment?.activity
        }

    // Tries the pending popups in order; true only if one was shown right away.
    val isSupported: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16477)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            val activity = this.activity
            // Each guard below returns false before any fetch or show, so no pending data is
            // consumed while another dialog is up.
            if (activity == null || activity.isFinishing) return false
            if (UpdateManager.isDialogShowing()) return false
            // This tag matches the one showPopUpWindow passes to IndexCommonDialog, so a visible
            // popup window also blocks the others.
            val fragment = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("common_pop_window")
            if (fragment != null && fragment.isVisible) return false
            val courseReportDialog = this.courseReportDialog
            if (courseReportDialog != null && courseReportDialog.isShowing) return false
            val classDetailsDialog = this.classDetailsDialog
            if (classDetailsDialog != null && classDetailsDialog.isShowing) return false
            // The short-circuit order sets the priority: the report first, then the comment
            // dialog, and loadPopUpWindow only when neither showed. loadPopUpWindow always returns
            // false because its popup appears later from a callback.
            return prepareCourseReport() || showClassDetailsDialog() || loadPopUpWindow()
        }

    /**
     * Queries the first class still awaiting a comment and stores it for showClassDetailsDialog.
     * It never shows anything itself, and an empty response or one with a non-positive class id
     * leaves the pending value untouched.
     */
    fun fetchUnCommentClass() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16478).isSupported) {
            return
        }

        // Logged-out users get no query at all.
        if (!AppEnvironment.isUserLogin) return
        MineModelImpl.getInstance().queryUncommentPage(object : SimpleCallback<UnCommentPage>(false) {
            override fun onSuccess(page: UnCommentPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(page), this, patchRedirect, false, 16489).isSupported) {
                    return
                }

                if (page?.classDetailsStruct != null && page.classDetailsStruct!!.classId > 0) {
                    pendingClassDetails = page.classDetailsStruct
                }
            }
        })
    }

    private fun showClassDetailsDialog(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16479)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // There is no data yet, so this starts the fetch and leaves a later isSupported call to
        // show the result.
        if (pendingClassDetails == null) {
            fetchUnCommentClass()
            return false
        }
        // Limits the comment dialog to once per day as judged by DateUtils2.isSameDay. The stored
        // time is written only in onShow.
        val lastShownTime = AppSharedPref.getFirstTeacherCommentTime()
        val now = DateUtils2.newChinaCalendar()
        if (DateUtils2.isSameDay(lastShownTime, now.timeInMillis)) {
            return false
        }

        // The fragment and its activity must be non-null here; the !! throws otherwise.
        classDetailsDialog = ClassDetailsDialog(fragment!!.activity!!, pendingClassDetails!!).apply {
            setCallback(object : ClassDetailsDialog.Callback {
                override fun onShow() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16486).isSupported) {
                        return
                    }

                    // Records the time captured before the dialog was built, not the moment the
                    // dialog appeared.
                    AppSharedPref.setFirstTeacherCommentTime(now.timeInMillis)
                }

                override fun onDismiss() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16487).isSupported) {
                        return
                    }

                    classDetailsDialog = null
                }
            })
        }

        classDetailsDialog?.show()
        // Cleared right after show, so the same class is not offered again unless
        // fetchUnCommentClass stores it anew.
        pendingClassDetails = null
        return true
    }

    private fun prepareCourseReport(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16480)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        // With a report already pending, the decision is made synchronously. Otherwise the fetch
        // below fills pendingReport and this call returns false.
        if (pendingReport != null) return showCourseReportDialog()
        CourseModelImpl.getInstance().getFinishCourseReportInfo2(object : SimpleCallback<ParentUserV1FinishCourseReportInfoStruct>() {
            override fun onSuccess(struct: ParentUserV1FinishCourseReportInfoStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(struct), this, patchRedirect, false, 16485).isSupported) {
                    return
                }

                if (struct != null && struct.isValid) {
                    pendingReport = struct
                }
            }
        })
        return false
    }

    private fun showCourseReportDialog(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16481)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        if (pendingReport == null) return false
        val currentCourseId = CurrentCourse.getCourseId()
        // A report for the course that is already current is not shown and stays pending. No new
        // fetch happens while it is pending, so later calls keep skipping it until clearPending
        // runs.
        if (pendingReport != null && currentCourseId == pendingReport!!.courseId) {
            return false
        }

        // An anonymous subclass overrides dismiss so the field is cleared whenever the dialog
        // closes, which lets isSupported offer popups again.
        courseReportDialog = object : CourseReportDialog(fragment?.activity!!, pendingReport!!) {
            override fun dismiss() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16491).isSupported) {
                    return
                }

                super.dismiss()
                courseReportDialog = null
            }
        }
        courseReportDialog?.show()

        // The entrance event is sent once per report dialog shown, right after show.
        EventTracker.popupHomepageSummerCertificateEntrance().send()

        pendingReport = null
        return true
    }

    /**
     * Fires the request and returns false at once; any popup appears later from the callback,
     * whatever this call returned.
     */
    private fun loadPopUpWindow(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16482)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        MineModelImpl.getInstance().queryPopupWindow(object : SimpleCallback<ParentV1PopUpWindowStruct>(false) {
            override fun onSuccess(struct: ParentV1PopUpWindowStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(struct), this, patchRedirect, false, 16488).isSupported) {
                    return
                }

                if (struct != null && struct.isValid) {
                    showPopUpWindow(struct)
                }
            }
        })
        return false
    }

    /**
     * Rechecks the activity and the update dialog because the response arrives after isSupported
     * has run its guards.
     */
    private fun showPopUpWindow(struct: ParentV1PopUpWindowStruct?) {
        if (PatchProxy.proxy(arrayOf<Any?>(struct), this, patchRedirect, false, 16483).isSupported) {
            return
        }

        if (struct == null) return
        val activity = fragment?.activity
        if (activity == null || activity.isFinishing) return
        if (UpdateManager.isDialogShowing()) return
        // Suppression stays on until PopUpDismissAction runs, so that listener must be the one
        // passed to the dialog.
        UpdateManager.setSuppressed(true)
        IndexCommonDialog.show("common_pop_window", activity, struct, PopUpDismissAction())
        EventTracker.referralPopup().send()
        // The exposure event carries the popup's id through selectViewType.
        EventTracker.popUpExposure().selectViewType(struct.id).send()
    }

    /**
     * Drops both pending items without touching dialogs already showing; a later isSupported call
     * fetches fresh data.
     */
    fun clearPending() {
        pendingClassDetails = null
        pendingReport = null
    }

    /**
     * Passed to IndexCommonDialog as its dismiss listener; lifting the update suppression is its
     * only effect.
     */
    class PopUpDismissAction : DismissListener {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onDismiss() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16490).isSupported) {
                return
            }

            UpdateManager.setSuppressed(false)
        }
    }
}
