/*
 * Shows a full-screen guide over the activity's content and puts the status bar back when the
 * guide goes away. show() removes any fragment under the same tag, then adds a new non-cancelable
 * instance into android.R.id.content on the back stack. onCreateView tints the status bar and
 * makes a tap anywhere on the guide call dismissGuide. dismissGuide sets a light status bar and
 * hides the fragment, and onDestroyView sets the light status bar again. All methods but
 * refreshGuide first ask PatchProxy whether a redirect handles the call, and return early if it
 * does.
 */
package com.ss.android.ex.business.maincourse.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.toolkit.utils.StatusBarUtils

class BookingCenterGuideDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the redirect supports this call, its result is cast to View and returned instead of
        // the inflated layout.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater,container,savedInstanceState),this,changeRedirect,false,17489)
        if (result.isSupported){
            return result.result as View
        }
        // Inflated with a null parent, so the root's layout params are not taken from container.
        val view = LayoutInflater.from(activity).inflate(R.layout.booking_center_guide, null)
        StatusBarUtils.setStatusBarColor(activity, R.color.ex_default_share_page_status_bar)
        // The listener sits on the root view, so any tap on the guide, not just a button, reports
        // the click and then dismisses it.
        view.setOnClickListener {
            ClickAgent.onClick(it)
            dismissGuide()
        }
        return view
    }

    override fun onResume() {
    if (PatchProxy.proxy(arrayOf<Any?>(),this,changeRedirect,false,17490).isSupported){
        return
    }
       
        super.onResume()
        refreshGuide()
    }

    fun dismissGuide() {
     if (PatchProxy.proxy(arrayOf<Any?>(),this,changeRedirect,false,17491).isSupported){
      return
        }
        // Undoes the tint set in onCreateView, then hides this fragment through ViewUtils.
        StatusBarUtils.setLightStatusBar(activity)
        ViewUtils.hideDialogFragment(activity, this)
    }


    private fun refreshGuide() {
    }


    override fun onDestroyView() {
      if (PatchProxy.proxy(arrayOf<Any?>(),this,changeRedirect,false,17494).isSupported){
       return
       }
        super.onDestroyView()
        // Also restores the light status bar when the guide leaves without dismissGuide.
        StatusBarUtils.setLightStatusBar(activity)
    }

    companion object {
        /**
         * Redirect PatchProxy checks for the instance methods; it stays null unless assigned, and
         * show() uses companionChangeRedirect instead.
         */
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        @JvmField
        var companionChangeRedirect: ChangeQuickRedirect? = null

        fun show(tag: String, activity: FragmentActivity): BookingCenterGuideDialog {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tag,activity),this,companionChangeRedirect,false,17495)
            if (result.isSupported){
                return result.result as BookingCenterGuideDialog
            }

            val transaction = activity.supportFragmentManager.beginTransaction()
            // Removing the old fragment in the same transaction means a repeated call with one tag
            // replaces the earlier guide instead of stacking a second one.
            activity.supportFragmentManager.findFragmentByTag(tag)?.let {
                transaction.remove(it)
                transaction.addToBackStack(null)
            }
            val fragment = BookingCenterGuideDialog().apply {
                arguments = Bundle()
                isCancelable = false
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Added into the activity's content view, not shown as a dialog window.
            // commitAllowingStateLoss lets this run after state is saved, but the change can be
            // lost on restore. The returned fragment may not have a view yet because the commit is
            // not executed immediately.
            transaction.add(android.R.id.content,fragment, tag).addToBackStack(null).commitAllowingStateLoss()
            return fragment
        }
    }
}
