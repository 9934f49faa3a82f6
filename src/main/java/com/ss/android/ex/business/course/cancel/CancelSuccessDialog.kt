/*
 * Shows a non-cancelable dialog fragment after a course cancellation. show() adds it over the
 * activity content with a back stack entry. onResume wires its two buttons through findCachedView,
 * which memoizes view lookups per id until onDestroyView clears the cache. The rebook button
 * stores the cancel reason from the ScheduleRecommend argument, reports a tracking event, opens
 * the booking center and then pops the dialog off the back stack.
 */
package com.ss.android.ex.business.course.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.bytedance.frameworks.observer.ServiceFacade
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.business.course.R

class CancelSuccessDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(
                R.layout.cancel_course_done_recommend, null)
    }

    private fun bindClickListeners() {
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener { v: View? ->
            // Close pops the back stack entry added in show(), the same as pressing Back.
            fragmentManager?.popBackStack()
        }
        (findCachedView(R.id.tvGoList) as TextView).setOnClickListener {
            // Requires the "rec_" argument that show() puts into the bundle.
            val reason = arguments!!["rec_"] as ScheduleRecommend
            ExMemCache.getInstance().setCancelReason(reason.reasonCode, reason.classIdCanceled)
            EventTracker.clickReserveAgain()
                    .report()
            ServiceFacade.getService(IMainCourseService::class.java).startBookingCenterActivity(activity!!, false, TrackingEvents.other)
            fragmentManager?.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on every resume is harmless because findCachedView returns the same views, so
        // each call only replaces the previous listeners.
        bindClickListeners()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Returns null while the view hierarchy is missing. A lookup that finds nothing stores null,
     * which is treated as a miss, so that id is searched again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            val rootView = getView()
            if (rootView == null) {
                return null
            }
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun show(tag: String, activity: FragmentActivity, recommend: ScheduleRecommend): CancelSuccessDialog? {
            val trans = activity.supportFragmentManager.beginTransaction()
            val prev = activity.supportFragmentManager.findFragmentByTag(tag)
            // A fragment already under this tag is removed in the same transaction, so the new
            // dialog replaces it.
            if (prev != null) {
                trans.remove(prev)
                trans.addToBackStack(null)
            }
            val fragment = CancelSuccessDialog()
            val args = Bundle()
            args.putSerializable("rec_", recommend)
            fragment.arguments = args
            fragment.isCancelable = false
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            trans
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            // Commits run asynchronously, so the returned fragment has no view yet.
            return fragment
        }
    }
}
