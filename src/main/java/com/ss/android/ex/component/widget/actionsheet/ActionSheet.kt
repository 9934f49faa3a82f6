/*
 * A bottom sheet dialog that puts a caller's view inside a panel with an optional title and cancel
 * button, colored by a theme, and animates its container on show and on dismiss. onCreate builds
 * the layout and finds the sheet container. onStart posts a pass that sets the peek height from
 * the measured panel. show registers with the page lifecycle and runs the entry animation. dismiss
 * runs the exit animation, and finishDismiss then closes the dialog and releases the observer and
 * listener. Each animator field is non-null only while its animation runs, so repeated show or
 * dismiss calls are ignored.
 */
package com.ss.android.ex.component.widget.actionsheet

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.component.widget.actionsheet.animation.SlideAnimator
import com.ss.android.ex.component.widget.actionsheet.utils.setVisible
import com.ss.android.ex.widget.R

open class ActionSheet(
    private val pageContext: Context,
    private val contentView: View,
    private val options: ActionSheetOptions
) :
    BottomSheetDialog(pageContext), LifecycleObserver {


    /**
     * Read once in onCreate. A null title hides the title view, and the theme supplies the title,
     * cancel button and panel colors.
     */
    class ActionSheetOptions(
        val title: String? = null,
        val showCancelButton: Boolean = true,
        val showTitleDivider: Boolean = false,
        val theme: ActionSheetTheme = ActionSheetTheme.WHITE
    )

    private var contentLayout: FrameLayout? = null
    private var touchOutside: View? = null
    /**
     * Shown right after this sheet finishes dismissing, then cleared, so the next sheet appears
     * only after this one has closed.
     */
    private var pendingSheet: ActionSheet? = null
    private var actionListener: ActionSheetListener? = null
    /**
     * Sets the exit animation length: 200 ms when true, 400 ms otherwise.
     */
    private var fastDismiss: Boolean = false


    private var layoutObserver: LayoutObserver? = null
    /**
     * Non-null only while the exit animation runs; dismiss returns at once while it is set.
     */
    private var dismissAnimator: SlideAnimator? = null

    fun setDismissAnimator(animator: SlideAnimator?) {
        dismissAnimator = animator
    }

    /**
     * If a non-null animator is set here before show, show skips its own entry animation.
     */
    fun setShowAnimator(animator: SlideAnimator?) {
        showAnimator = animator
    }

    private var showAnimator: SlideAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 24038).isSupported) {
            return
        }
        getWindow()!!.setWindowAnimations(-1)
        super.onCreate(savedInstanceState)
        // Pan mode moves the window when the soft keyboard opens, instead of resizing it, so the
        // sheet layout keeps its size.
        getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // With the decor padding cleared and the window matching its parent in both directions,
        // the sheet layout fills the whole window.
        getWindow()?.getDecorView()?.setPadding(0, 0, 0, 0)
        val params = getWindow()?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        getWindow()?.attributes = params

        setContentView(R.layout.uicomponent_actionsheet)
        // title
        findViewById<TextView>(R.id.actionSheetTitle)!!.text = options.title
        findViewById<TextView>(R.id.actionSheetTitle)!!.setVisible(options.title != null)
        findViewById<TextView>(R.id.actionSheetTitle)!!.setTextColor(
            Color.parseColor(options.theme.titleTextColor)
        )

        // cancel button
        findViewById<TextView>(R.id.actionSheetCancelBtn)!!.setOnClickListener {
            ClickAgent.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.actionSheetCancelBtn)!!.setVisible(options.showCancelButton)
        findViewById<TextView>(R.id.actionSheetCancelBtn)!!.setBackgroundColor(
            Color.parseColor(options.theme.cancelBgColor)
        )
        findViewById<TextView>(R.id.actionSheetCancelBtn)!!.setTextColor(
            Color.parseColor(options.theme.cancelTextColor)
        )

        // content layout
        contentLayout = getWindow()?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // design_bottom_sheet is the container that BottomSheetDialog wraps around the content.
        // Making it transparent leaves only the panel's own background visible.
        contentLayout?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        touchOutside = getWindow()?.findViewById(R.id.touch_outside)
        findViewById<TextView>(R.id.actionSheetTitle)!!.background =
            if (options.showTitleDivider) context.resources.getDrawable(R.drawable.bg_action_bar_title) else null

        // The caller's view goes into the content slot. addView throws if the view already has a
        // parent, so each ActionSheet needs its own content view.
        findViewById<FrameLayout>(R.id.actionSheetContentLayout)!!.addView(contentView)
        findViewById<LinearLayout>(R.id.actionSheetRootLayout)!!
            .background = context.resources.getDrawable(options.theme.contentBackground)

    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24039).isSupported) {
            return
        }
        super.onStart()
        getWindow()!!.setWindowAnimations(-1)
        // Posting waits until the content slot has been laid out, so applyPeekHeight reads the
        // root layout's measured height rather than 0.
        findViewById<FrameLayout>(R.id.actionSheetContentLayout)?.post {
            applyPeekHeightOnStart(this)
        }
    }

    /**
     * Puts the container back at its resting position, removing any vertical offset an animation
     * left on it.
     */
    fun resetTranslation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24041).isSupported) {
            return
        }
        contentLayout?.setTranslationY(0f)
    }

    /**
     * Closes the dialog through the base class and releases what show registered. dismiss calls
     * this only after the exit animation ends, so a direct call skips that animation.
     */
    fun finishDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24042).isSupported) {
            return
        }
        super.dismiss()
        unregisterLifecycle()
        layoutObserver?.removeLayoutListener()
        this.actionListener = null
        this.layoutObserver = null
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24043).isSupported) return
        super.show()
        registerLifecycle()
        // Before onCreate has found the container there is nothing to animate. An entry animation
        // that is already running is not restarted.
        val container = contentLayout ?: return
        if (this.showAnimator != null) return
        this.showAnimator = SlideAnimator(1.0f, 0f)
        this.showAnimator?.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {

                if (PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 24065).isSupported) {
                    return
                }
                actionListener?.onShow()
                // Clearing the field lets a later show run the entry animation again.
                setShowAnimator(null)
            }

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        this.showAnimator?.show(container)
    }


    /**
     * When the page pauses, the container is reset so that an animation cut short by the pause
     * does not leave it offset.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pagePause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24044).isSupported) {
            return
        }
        resetTranslation()
    }

    private fun registerLifecycle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24045).isSupported) {
            return
        }
        val ownerContext = pageContext

        // Only a context that is a LifecycleOwner can be observed; for any other context the pause
        // hook never fires.
        if (ownerContext is LifecycleOwner) {
            ownerContext.lifecycle.addObserver(this)
        }
    }

    private fun unregisterLifecycle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24046).isSupported) {
            return
        }
        val ownerContext = pageContext
        if (ownerContext is LifecycleOwner) {
            ownerContext.lifecycle.removeObserver(this)
        }
    }


    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24047).isSupported) {
            return
        }
        // The dialog closes only through the exit animation. If onCreate has not found the
        // container yet, or an exit animation is already running, the call returns without closing
        // anything.
        val container = contentLayout ?: return
        if (this.dismissAnimator != null) return
        dismissAnimator = SlideAnimator(0f, 1.0f)
        dismissAnimator?.duration = if (fastDismiss) 200 else 400
        dismissAnimator?.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {

                if (PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 24060).isSupported) {
                    return
                }
                actionListener?.onDismiss()
                // The listener is told first, then the dialog closes, and only after that is the
                // pending sheet shown.
                this@ActionSheet.finishDismiss()
                pendingSheet?.show()
                pendingSheet = null
                // This is cleared last, so a dismiss call made from onDismiss still finds the
                // animator set and is ignored.
                setDismissAnimator(null)
            }

            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 24059).isSupported) {
                    return
                }
                // The dim is removed as the exit animation starts, so the page behind shows fully
                // while the panel leaves.
                window?.setDimAmount(0f)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        dismissAnimator?.show(container)
    }

    private fun applyPeekHeight() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24049).isSupported) {
            return
        }
        window
        window!!.setDimAmount(0.35f)
        val container = contentLayout ?: return

        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(container)
        // The peek height equals the panel's full measured height, so the sheet opens completely.
        // If the root layout is missing, the peek height is 0.
        val resultPeekHeight = if (findViewById<View>(R.id.actionSheetRootLayout) != null) {
            findViewById<View>(R.id.actionSheetRootLayout)!!.getHeight()
        } else 0
        behavior.peekHeight = resultPeekHeight
        // With skipCollapsed, a downward drag from the expanded state goes straight to hidden
        // instead of stopping at the peek height.
        behavior.skipCollapsed = true

    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        private fun applyPeekHeightOnStart(actionSheet: ActionSheet) {
            if (PatchProxy.proxy(arrayOf<Any>(actionSheet), null, patchRedirect, true, 24050).isSupported) {
                return
            }
            actionSheet.applyPeekHeight()
        }
    }

}
