/*
 * Offers two ways to share. showSharePanel puts an ExShareDialogFragment on the activity and lets
 * the user pick a target, while shareNow skips the panel and calls ShareHelper.share directly.
 * Both do nothing when the activity or the share info is null.
 */
package com.ss.android.ex.share

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.moduleapis.share.IShareService
import com.ss.android.ex.base.moduleapis.share.ShareResultListener

class ExShareService : IShareService {
    /**
     * Returns true even when a null activity or share info means no panel is shown; a non-null
     * activity must be a FragmentActivity, or the cast throws.
     */
    override fun showSharePanel(activity: Activity?, shareInfo: ShareInfo?, callback: ShareResultListener?): Boolean {
        if (null != activity) {
            if (null != shareInfo) {
                doSharePublicCourse(activity as FragmentActivity, shareInfo, callback)
            }
        }
        return true
    }

    private fun doSharePublicCourse(
        activity: FragmentActivity,
        shareInfo: ShareInfo,
        callback: ShareResultListener?
    ) {
        val ft = activity.supportFragmentManager.beginTransaction()
        // Keeps at most one panel under this tag: an earlier one is removed in the same
        // transaction that adds the new one.
        val prev = activity.supportFragmentManager.findFragmentByTag("share_for_js_bridge")
        if (null != prev) {
            ft.remove(prev)
            ft.addToBackStack(null)
        }
        // Create and show the dialog.
        val shareDialogFragment = ExShareDialogFragment.newInstance(shareInfo)
        shareDialogFragment.setShareCallback(callback)
        shareDialogFragment.isCancelable = true
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The panel goes into the activity's content container and onto the back stack, so Back
        // pops it. commitAllowingStateLoss lets this run after the activity state has been saved,
        // but the change can then be lost on restore.
        ft.add(android.R.id.content, shareDialogFragment, "share_for_js_bridge").addToBackStack(null).commitAllowingStateLoss()
    }

    override fun shareNow(activity: Activity?, shareInfo: ShareInfo?, callback: ShareResultListener?) {
        if (null != activity) {
            if (null != shareInfo) {
                ShareHelper.share(activity, shareInfo, callback)
            }
        }
    }
}
