/*
 * Drives a set-new-password screen: it reads a ticket and a position string from the launching
 * intent, checks the typed password, and hands the ticket and password to the bound presenter on
 * submit. Keyboard height reports from the base class go to handleKeyboardVisibility, which
 * animates the title, input and Next button margins between a resting and a keyboard layout and
 * slides a bottom spacer view. Submission is reachable from the Next button and, only while the
 * text is valid, from the keyboard's Done action. Every method first asks PatchProxy whether the
 * call is handled elsewhere and returns early if so.
 */
package com.ss.android.ex.business.account

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.business.account.presenter.ExSetNewPasswordPresenter
import com.ss.android.ex.business.account.widget.ExNextButtonView
import com.ss.android.ex.business.account.widget.ExPasswordInputView
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

@BindPresenter(ExSetNewPasswordPresenter::class)
class ExSetNewPasswordActivity : ExAccountBaseActivity<ExSetNewPasswordPresenter>() {

    /**
     * Read once in readArguments and passed unchanged to presenter.changePassword on every submit.
     */
    private var ticket: String? = null
    /**
     * Taken from the "key_position" extra; becomes the empty string when the intent has no such
     * extra.
     */
    var position: String = ""
        private set
    /**
     * Last keyboard state that was animated to, so the margin animation runs only when the state
     * flips, not on every report.
     */
    private var keyboardVisible = false

    /**
     * All view references stay null until initViews finds them, so each use goes through a safe
     * call.
     */
    private var titleView: TextView? = null
    private var nextButton: ExNextButtonView? = null
    private var passwordInput: ExPasswordInputView? = null
    private var dummyBottom: View? = null

    /**
     * Each pair holds a resting margin and a keyboard-shown margin; layoutForProgress blends
     * between them, and both are loaded in readArguments before any animation can run.
     */
    private var titleMarginTop = 0
    private var titleMarginTopKeyboard = 0
    private var nextMarginBottom = 0
    private var nextMarginBottomKeyboard = 0
    private var inputMarginTop = 0
    private var inputMarginTopKeyboard = 0

    private val loginType = LoginTypeEnum.MOBILE_CODE_FORGET_PWD

    /**
     * Arguments and dimensions are read before setContentView, so the margin values are set before
     * view setup can trigger a layout change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, sChangeQuickRedirect, false, 15193).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        readArguments()
        setContentView(R.layout.activity_set_new_password_layout)
    }

    /**
     * Besides the intent extras, it caches six dimension resources in pixels so the animation
     * frames do no resource lookups.
     */
    private fun readArguments() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15194).isSupported) {
            return
        }
        ticket = intent!!.getStringExtra("key_ticket")
        position = intent?.getStringExtra("key_position") ?: ""
        titleMarginTop = resources.getDimensionPixelSize(R.dimen.set_password_title_margin_top)
        titleMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.set_password_title_margin_top_keyboard)
        nextMarginBottom = resources.getDimensionPixelSize(R.dimen.set_password_next_margin_bottom)
        nextMarginBottomKeyboard = resources.getDimensionPixelSize(R.dimen.set_password_next_margin_bottom_keyboard)
        inputMarginTop = resources.getDimensionPixelSize(R.dimen.set_password_input_margin_top)
        inputMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.set_password_input_margin_top_keyboard)
    }

    /**
     * The base class reports a position that is treated here as the keyboard height in pixels,
     * with zero or less meaning hidden.
     */
    override fun onPositionChanged(position: Int, limitLength: Int) {
        if (PatchProxy.proxy(arrayOf(position, limitLength), this, sChangeQuickRedirect, false, 15195).isSupported) {
            return
        }
        super.onPositionChanged(position, limitLength)
        handleKeyboardVisibility(position)
    }

    /**
     * Runs a 400 ms eased 0-to-1 animator; when hiding, the value is inverted so layoutForProgress
     * receives 1 down to 0 and the margins move back to their resting values.
     */
    private fun animateLayout(showKeyboard: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(showKeyboard), this, sChangeQuickRedirect, false, 15196).isSupported) {
            return
        }
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = PathInterpolatorCompat.create(.26f, 1f, .48f, 1f)
        anim.addUpdateListener { animation ->
            if (PatchProxy.proxy(arrayOf(animation), this, sChangeQuickRedirect, false, 15214).isSupported) {
                return@addUpdateListener
            }
            val progress = animation.animatedValue as Float
            layoutForProgress(if (showKeyboard) progress else 1 - progress)
        }
        anim.duration = 400
        anim.start()
    }

    /**
     * Compares the reported height with the stored state: 0 to 300 animates to the keyboard
     * layout, 300 to 0 animates back, and 300 to 320 changes no margins.
     */
    private fun handleKeyboardVisibility(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, sChangeQuickRedirect, false, 15197).isSupported) {
            return
        }
        val isKeyboardVisible = position > 0
        if (isKeyboardVisible && !keyboardVisible) {
            keyboardVisible = true
            animateLayout(true)
        } else if (!isKeyboardVisible && keyboardVisible) {
            keyboardVisible = false
            animateLayout(false)
        }
        // The spacer still follows every report, even without a state flip, except on short
        // screens.
        if (!isShortScreen()) {
            animateBottomMargin(position)
        }
    }

    /**
     * Animates the spacer's bottom margin from its current value to keyboardHeight; for example,
     * from 0 to 600 it is 300 at the halfway frame, and a later report of 0 brings it back down.
     */
    private fun animateBottomMargin(keyboardHeight: Int) {
        if (PatchProxy.proxy(arrayOf(keyboardHeight), this, sChangeQuickRedirect, false, 15198).isSupported) {
            return
        }
        val lp = dummyBottom?.layoutParams as ViewGroup.MarginLayoutParams
        // Captured once so every frame interpolates from the same start value rather than from the
        // margin the previous frame wrote.
        val bottomMargin = lp.bottomMargin
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = PathInterpolatorCompat.create(.26f, 1f, .48f, 1f)
        anim.addUpdateListener { animation ->
            if (PatchProxy.proxy(arrayOf(animation), this, sChangeQuickRedirect, false, 15215).isSupported) {
                return@addUpdateListener
            }
            val p = animation.animatedValue as Float
            lp.bottomMargin = (bottomMargin + (keyboardHeight - bottomMargin) * p).toInt()
            dummyBottom?.layoutParams = lp
        }
        anim.duration = 400
        anim.start()
    }

    /**
     * At progress 1 the margins equal the keyboard values and at 0 the resting ones; with a
     * resting title margin of 100, a keyboard value of 40 and progress 0.25, p is 0.75 and the
     * title margin is 40 + 45 = 85.
     */
    private fun layoutForProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(progress), this, sChangeQuickRedirect, false, 15199).isSupported) {
            return
        }
        val p = 1 - progress // reversed, since we take 1 as start state
        val tlp = titleView?.layoutParams as ViewGroup.MarginLayoutParams
        val nlp = nextButton?.layoutParams as ViewGroup.MarginLayoutParams
        val ilp = passwordInput?.layoutParams as ViewGroup.MarginLayoutParams

        // update margins
        tlp.topMargin = titleMarginTopKeyboard + ((titleMarginTop - titleMarginTopKeyboard) * p).toInt()
        ilp.topMargin = inputMarginTopKeyboard + ((inputMarginTop - inputMarginTopKeyboard) * p).toInt()

        // apply layout params
        titleView?.layoutParams = tlp
        passwordInput?.layoutParams = ilp

        // On short screens the Next button keeps the fixed margin set in initViews instead of
        // being animated.
        if (!isShortScreen()) {
            nlp.bottomMargin = nextMarginBottomKeyboard + ((nextMarginBottom - nextMarginBottomKeyboard) * p).toInt()
            nextButton?.layoutParams = nlp
        }
    }

    /**
     * Looks up views by id, so it has to run after setContentView has inflated the layout;
     * otherwise the lookups return null and later safe calls do nothing.
     */
    override fun initViews() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15200).isSupported) {
            return
        }
        super.initViews()

        titleView = findViewById(R.id.tv_title)
        nextButton = findViewById(R.id.v_next)
        passwordInput = findViewById(R.id.password_input_view)
        dummyBottom = findViewById(R.id.v_dummy_bottom)
        // Each text change sets the button state and the Done-key listener from passwordInput's
        // own validity check.
        passwordInput?.setTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(arrayOf(sequence, start, before, count), this, sChangeQuickRedirect, false, 15212).isSupported) {
                    return
                }
                if (passwordInput?.isTextValid() == true) {
                    updateSubmitState(true)
                } else {
                    updateSubmitState(false)
                }
            }
        })
        // The click is passed to ClickAgent before submitPassword, so the click is recorded even
        // if submitting fails.
        nextButton?.setOnClickListener{
            if (PatchProxy.proxy(arrayOf(it), this, sChangeQuickRedirect, false, 15213).isSupported) {
                return@setOnClickListener
            }
            ClickAgent.onClick(it)
            submitPassword()
        }

        // Short screens get half the resting bottom margin once here and are then left alone by
        // the keyboard animations.
        if (isShortScreen()) {
            ViewUtils.setBottomMargin(nextButton, nextMarginBottom / 2)
        }
    }

    /**
     * The ticket and current text go to the presenter as they are, with null passed through when
     * either is missing.
     */
    private fun submitPassword() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15201).isSupported) {
            return
        }
        presenter.changePassword(ticket, passwordInput?.text)
    }

    /**
     * Hides the soft keyboard and reports a height of zero, so the layout returns to its resting
     * margins while the screen is not in front.
     */
    override fun onPause() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15202).isSupported) {
            return
        }
        super.onPause()
        KeyboardUtils.hideSoftInputFromActivity(this)
        handleKeyboardVisibility(0)
    }

    /**
     * Takes a View parameter so it can be used as a click handler; it behaves like the system back
     * action.
     */
    fun onBackClicked(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, sChangeQuickRedirect, false, 15203).isSupported) {
            return
        }
        onBackPressed()
    }

    /**
     * Enabling both turns on the Next button and installs a Done-key listener; disabling removes
     * the listener, so the keyboard cannot submit a password that failed validation.
     */
    private fun updateSubmitState(isEnable: Boolean) {
        if (PatchProxy.proxy(arrayOf(isEnable), this, sChangeQuickRedirect, false, 15204).isSupported) {
            return
        }
        nextButton?.setEnabled(isEnable)
        if (isEnable) {
            passwordInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                        v: TextView?,
                        actionId: Int,
                        event: KeyEvent?
                ): Boolean {
                    // When PatchProxy handles this call, its returned Boolean is used as the
                    // consumed flag instead of the logic below.
                    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(v, actionId, event), this, sChangeQuickRedirect, false, 15216)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                    // Only the Done action submits and is consumed; any other action returns false
                    // and gets the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitPassword()
                        KeyboardUtils.hideSoftInputFromActivity(this@ExSetNewPasswordActivity)
                        return true
                    }
                    return false
                }
            })
        } else {
            passwordInput?.setOnEditorActionListener(null)
        }
    }

    /**
     * Called when a request starts and ends, and shows or hides the Next button's loading state.
     */
    override fun showNextButtonLoading() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15205).isSupported) {
            return
        }
        nextButton?.showLoading()
    }

    override fun hideNextButtonLoading() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, sChangeQuickRedirect, false, 15206).isSupported) {
            return
        }
        nextButton?.hideLoading()
    }

    companion object {
        @JvmField
        var sChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
