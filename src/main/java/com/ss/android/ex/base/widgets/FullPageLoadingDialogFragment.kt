/*
 * Shows a non-cancelable full-page loading overlay inside an activity's content area. The
 * companion show call builds a single transaction that removes any fragment already registered
 * under the given tag. It then adds a fresh instance to android.R.id.content under that tag,
 * commits the transaction and returns the instance so the caller can dismiss it later. Every
 * method first asks PatchProxy whether the static changeQuickRedirect hook claims the call; if it
 * does, the method returns the hook's result instead of running its own body.
 */
package com.ss.android.ex.base.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.R

class FullPageLoadingDialogFragment : DialogFragment() {

    companion object {
        /**
         * Shared by all instances; while it stays null, every method runs its own body.
         */
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        fun show(tag: String, activity: FragmentActivity): FullPageLoadingDialogFragment {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(tag, activity),
                    this,
                    changeQuickRedirect,
                    false,
                    14928
                )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as FullPageLoadingDialogFragment
                }
            }
            val dialogFragment = FullPageLoadingDialogFragment()
            val transaction = activity.supportFragmentManager.beginTransaction()
            val prev = activity.supportFragmentManager.findFragmentByTag(tag)
            // Any fragment already registered under tag is removed in the same transaction. The
            // new overlay itself is added under the same tag.
            if (prev != null) {
                transaction.remove(prev)
                // With an earlier overlay present, the transaction is put on the back stack here
                // and again after the add below.
                transaction.addToBackStack(null)
            }
            val arguments = Bundle()
            // The new instance always starts with an empty argument bundle.
            dialogFragment.arguments = arguments
            dialogFragment.isCancelable = false
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Because a nonzero container id is given, DialogFragment places its view inside the
            // activity's content view rather than a separate dialog window.
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // but the add may then not survive a restore.
            transaction.add(android.R.id.content, dialogFragment, tag).addToBackStack(null)
                .commitAllowingStateLoss()
            return dialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView: View?
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(inflater, container, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                14922
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as View
            }
        }
        // The null parent means the root is not given layout params from a container here; the
        // fragment manager attaches it to android.R.id.content afterwards.
        rootView = LayoutInflater.from(activity).inflate(R.layout.full_page_loading, null)
        // A click listener makes the root clickable, so it takes taps instead of letting them
        // reach the views beneath the overlay.
        rootView?.setOnClickListener { it -> ClickAgent.onClick(it) }
        return rootView
    }

    override fun onResume() {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14923)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onResume()
    }

    /**
     * Runs the base dismissal unless the hook claims the call; onResume and onDestroyView follow
     * the same pattern.
     */
    override fun dismiss() {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14924)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14927)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onDestroyView()
    }
}
