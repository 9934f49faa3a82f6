/*
 * Opens the public-course share dialog for a class. share leaves at once unless the class can be
 * shared, then reports a share event tagged with the page it came from. It then makes sure write
 * permission for external storage is held before calling showDialog. showDialog swaps any fragment
 * tagged favor_menu_dialog for a new ExSharePublicCourseDialog that carries the ClassInfo in its
 * arguments.
 */
package com.ss.android.ex.business.publicourse.share

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.framework.permission.PermissionDispatcher
import com.ss.android.ex.framework.permission.PermissionManager
import java.io.Serializable

object ShareDialogLauncher : BaseViewHolder2() {

    // Reports the share event, then shows the share dialog once storage permission is available.
    @JvmStatic
    fun share(activity: FragmentActivity, info: ClassInfo?) {
        // This returns before the tracking call, so a null or unshareable class reports no share
        // event.
        if (info == null || !info.isShareablePublicCourse) {
            return
        }

        // Only the two public-course pages get a position label; from any other activity the event
        // is reported with an empty string.
        val pageType =
            if (ExPage.getPage(activity) === ExPage.PublicCourseActivity) {
                TrackingEvents.instance.opencourseList
            } else if (ExPage.getPage(activity) === ExPage.CourseDetailPublicActivity) {
                TrackingEvents.opencourseDetail
            } else {
                ""
            }
        EventTracker.rtShare()
            .setCategoryName(TrackingEvents.opencourse)
            .setPosition(pageType)
            .setClassId(info.mClassIdStr)
            .setCourseType(info.mLesson.courseTypeStr)
            .report()

        // Before API 23 (M) permissions are granted at install time, so the dialog is shown
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val result = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (result == PackageManager.PERMISSION_GRANTED) {
                showDialog(activity, info)
            } else {
                // Here the dialog opens only from onAllGranted, after the user accepts.
                PermissionManager.getInstance().requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionDispatcher() {
                        override fun onAllGranted() {
                            showDialog(activity, info)
                        }

                        override fun onPermissionDenied(permission: String) {

                        }

                    }
                )
            }
        } else {
            showDialog(activity, info)
        }
    }

    private fun showDialog(activity: FragmentActivity, info: ClassInfo) {
        val transaction: FragmentTransaction =
            activity.supportFragmentManager.beginTransaction()
        val prev =
            activity.supportFragmentManager.findFragmentByTag("favor_menu_dialog")
        // Removing a fragment that already has the tag keeps two share dialogs from stacking when
        // share is called twice.
        if (prev != null) {
            transaction.remove(prev)
            transaction.addToBackStack(null)
        }
        val dialog = ExSharePublicCourseDialog()
        val args = Bundle()
        // Fragment arguments are kept when the fragment is recreated, so the dialog gets the class
        // again after a configuration change.
        args.putSerializable("class_info", info as Serializable)
        dialog.arguments = args
        dialog.isCancelable = true

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The dialog is added as a plain fragment over the activity content view, so the back
        // press pops it through the back stack. commitAllowingStateLoss does not throw if the
        // activity has already saved its state, for example when the permission result arrives
        // late, but the dialog may then be lost on restore.
        transaction.add(android.R.id.content, dialog, "favor_menu_dialog").addToBackStack(null)
            .commitAllowingStateLoss()
    }

}
