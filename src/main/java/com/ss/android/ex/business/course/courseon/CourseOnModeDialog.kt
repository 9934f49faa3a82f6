/*
 * Shows a full-screen, transparent, undimmed hint dialog inflated from a layout. Tapping either
 * the inflated view or its ll_root_view child dismisses it. Each resume is forwarded to an
 * OnResumeListener if one is held. The window styling is applied inside onCreateView, which
 * changes nothing when no dialog window exists.
 */
package com.ss.android.ex.business.course.courseon

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ss.android.ex.business.course.R

class CourseOnModeDialog : DialogFragment() {

    private var rootView: View? = null
    private var listener: OnResumeListener? = null

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ex_course_on_mode_hint, null)
        view?.setOnClickListener {
            dismiss()
        }

        rootView = view?.findViewById(R.id.ll_root_view)
        // Does nothing if there is no dialog or the dialog has no window.
        applyWindowStyle()
        rootView!!.setOnClickListener { dismiss() }
        rootView?.addOnLayoutChangeListener(LayoutChangeRemover(rootView!!))

        return view
    }

    private fun applyWindowStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // A transparent background, full-size layout and zero dim make the hint layout the
                // only thing drawn over the screen, with what lies behind it kept at full
                // brightness.
                window.setBackgroundDrawable(ColorDrawable(0))
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setDimAmount(0.0f)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        listener?.onResumed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnResumeListener {
        fun onResumed()
    }

    /**
     * One-shot layout listener: on the first layout change it removes itself from the view and
     * does nothing else.
     */
    class LayoutChangeRemover(private val target: View) : View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            target.removeOnLayoutChangeListener(this)
        }
    }
}
