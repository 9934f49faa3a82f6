/*
 * Slides an agreement panel up from the bottom of an already inflated layout and fades a mask in
 * behind it. The constructor looks up the panel, the mask, the agreement view and a close button
 * under rootView. show and hide flip the visible flag, then run the slide and the fade together.
 * setContent passes text to the agreement view whether or not the panel is showing.
 */
package com.ss.android.ex.business.minorcourse.viewholders

import android.app.Activity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.business.minorcourse.widget.AgreementView

class AgreementPopupHelper(private val activity: Activity, private val rootView: View) {

    /**
     * Found once at construction; the !! uses below expect the panel and mask ids to exist in
     * rootView.
     */
    private var popupView: View? = null
    private var maskView: View? = null
    private var agreementView: AgreementView? = null
    private var contents: List<String>? = null
    /**
     * Guards show and hide, so a repeated call neither restarts the animations nor repeats the
     * visibility change.
     */
    private var visible: Boolean = false

    private val interpolator = AccelerateDecelerateInterpolator()
    /**
     * In milliseconds, and shared by the fade and the slide so they finish together.
     */
    private val animDuration = 250

    fun isShowing(): Boolean = visible

    init {
        initViews()
    }

    private fun initViews() {
        popupView = rootView.findViewById(R.id.agreement_popup_layout)
        maskView = rootView.findViewById(R.id.v_mask)
        agreementView = popupView?.findViewById(R.id.agreement_view)

        popupView?.findViewById<View?>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hide()
            }
        })
    }

    fun setContent(contents: List<String>?) {
        this.contents = contents
        agreementView?.setContent(contents!!)
    }

    fun hide() {
        if (visible) {
            visible = false
            animatePopup(visible)
            animateMask(visible)
        }
    }

    fun show() {
        if (!visible) {
            visible = true
            animatePopup(visible)
            animateMask(visible)
        }
    }

    fun animateMask(animShow: Boolean) {
        // Fades from transparent to opaque when showing and the reverse when hiding; the animation
        // is attached before the visibility change, so one call both animates and switches the
        // mask.
        val fromAlpha = if (animShow) 0f else 1f
        val toAlpha = if (animShow) 1f else 0f
        val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
        alphaAnimation.duration = animDuration.toLong()
        maskView!!.animation = alphaAnimation
        maskView!!.visibility = if (animShow) View.VISIBLE else View.GONE
    }

    private fun animatePopup(animShow: Boolean) {
        val animationSet = createSlideAnimation(animShow, animDuration, interpolator)
        popupView!!.animation = animationSet
        popupView!!.visibility = if (animShow) View.VISIBLE else View.GONE
    }

    private fun createSlideAnimation(
            show: Boolean,
            duration: Int,
            interpolator: Interpolator): TranslateAnimation {
        var animation: TranslateAnimation
        if (show) {
            // Y offsets are fractions of the panel's own height: showing moves it from one full
            // height below its place (1f) up to it (0f), and hiding moves it back down by one
            // height; X stays at 0.
            animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f)
        } else {
            animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f)
        }
        animation.duration = duration.toLong()
        animation.interpolator = interpolator

        return animation
    }


}
