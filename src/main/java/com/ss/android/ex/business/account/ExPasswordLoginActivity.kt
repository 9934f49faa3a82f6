/*
 * Password-login screen: it reads a prefilled mobile number and a position from the intent,
 * collects mobile and password input, and hands them to the bound presenter's login. The window
 * does not resize for the soft keyboard, so keyboard-height callbacks run 400 ms animators that
 * move the title, mobile input and next-button margins between a normal and a keyboard set of
 * dimensions, and also move the reset-password view's bottom margin. keyboardVisible,
 * layoutTooTall and suppressKeyboardAdjust are shared between these callbacks and animations. The
 * views must be bound in initViews before any keyboard callback, because the height check
 * dereferences them with !!.
 */
package com.ss.android.ex.business.account

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.k
import com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.business.account.presenter.ExPasswordLoginPresenter
import com.ss.android.ex.business.account.widget.ExMobileInputView
import com.ss.android.ex.business.account.widget.ExNextButtonView
import com.ss.android.ex.business.account.widget.ExPasswordInputView
import com.ss.android.ex.business.account.widget.PrivacyPolicySpan
import com.ss.android.ex.business.account.widget.UserAgreementSpan
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

/**
 * 密码登录页
 */
@BindPresenter(ExPasswordLoginPresenter::class)
class ExPasswordLoginActivity : ExAccountBaseActivity<ExPasswordLoginPresenter>() {

    // ── 尺寸常量 ──
    private var titleMarginTop = 0
    /**
     * Each pair of fields holds the two ends of one animated margin: the plain name is used with
     * no keyboard, the Keyboard name with the keyboard shown. All of them are read from dimension
     * resources in readIntentAndDimens.
     */
    private var titleMarginTopKeyboard = 0
    private var nextMarginBottom = 0
    private var nextMarginBottomKeyboard = 0
    private var inputMarginTop = 0
    private var inputMarginTopKeyboard = 0

    // ── 对话框 ──
    private var noAccountDialog: MaterialAlertDialog? = null
    private var forgotPasswordDialog: MaterialAlertDialog? = null

    // ── 页面参数 ──
    private var mobileNumber: String? = null
    /**
     * Read from the intent and empty when absent. It is passed unchanged to every LoginNavigator
     * call, and only this class can assign it.
     */
    var position: String = ""
        private set

    // ── 键盘状态 ──
    private var keyboardVisible = false

    /**
     * While true, onPositionChanged ignores zero-height reports. It is set on an input click made
     * while the keyboard is up and cleared 500 ms later.
     */
    private var suppressKeyboardAdjust = false
    /**
     * Recomputed on every keyboard report. While true, the next-button and reset-password bottom
     * margins are left alone.
     */
    private var layoutTooTall = false

    // ── View ──
    private var rootView: View? = null
    private var subTitleView: TextView? = null
    private var titleView: TextView? = null
    private var nextButton: ExNextButtonView? = null
    private var mobileInputView: ExMobileInputView? = null
    private var passwordInputView: ExPasswordInputView? = null
    private var resetPasswordView: View? = null

    // ═══════════════════════════════════════════════════════
    // 生命周期
    // ═══════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentAndDimens()
        setContentView(R.layout.activity_password_login_layout)
        // With ADJUST_NOTHING the window keeps its size when the keyboard opens, so the layout
        // only moves through onPositionChanged.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initPresenter()
    }

    private fun readIntentAndDimens() {
        mobileNumber = intent?.getStringExtra("key_mobile_number")
        position = intent?.getStringExtra("key_position") ?: ""
        titleMarginTop = resources.getDimensionPixelSize(R.dimen.password_title_margin_top)
        titleMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.password_title_margin_top_keyboard)
        nextMarginBottom = resources.getDimensionPixelSize(R.dimen.password_next_margin_bottom)
        nextMarginBottomKeyboard = resources.getDimensionPixelSize(R.dimen.password_next_margin_bottom_keyboard)
        inputMarginTop = resources.getDimensionPixelSize(R.dimen.password_input_margin_top)
        inputMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.password_input_margin_top_keyboard)
    }

    // ═══════════════════════════════════════════════════════
    // 键盘高度监听
    // ═══════════════════════════════════════════════════════

    override fun onPositionChanged(keyboardHeight: Int, orientation: Int) {
        super.onPositionChanged(keyboardHeight, orientation)
        // A zero height reported during the suppress window is dropped entirely, so neither
        // layoutTooTall nor the layout changes.
        if (suppressKeyboardAdjust && keyboardHeight <= 0) return
        layoutTooTall = isLayoutTooTall(keyboardHeight)
        adjustLayoutForKeyboard(keyboardHeight)
    }

    /**
     * Animates the title and input margins only when visibility actually changes, so repeated
     * reports of the same state do not restart that animation. The bottom margin is still animated
     * toward the new target on every call.
     */
    private fun adjustLayoutForKeyboard(keyboardHeight: Int) {
        val keyboardShown = keyboardHeight > 0
        when {
            keyboardShown && !keyboardVisible -> {
                keyboardVisible = true
                animateLayoutTransition(true)
            }
            !keyboardShown && keyboardVisible -> {
                keyboardVisible = false
                animateLayoutTransition(false)
            }
        }

        // layoutTooTall keeps the value from the last onPositionChanged call, because this method
        // does not recompute it. When onPause calls here with 0, it uses that older value.
        if (layoutTooTall || isShortScreen()) return

        val normalMargin = k.a(this, 24f).toInt()
        // The reset-password view is lifted above the keyboard. With a keyboard height of 800, the
        // target is 800 plus the 16f value, unless the 24f value is larger.
        val keyboardMargin = (keyboardHeight + k.a(this, 16f)).toInt()
        animateBottomMargin(maxOf(normalMargin, keyboardMargin))
    }

    /**
     * Falls back to the window's decor view height when the root view is not bound yet.
     */
    private val decorHeight: Int get() = rootView?.height ?: window.decorView.height

    // 键盘弹出后剩余高度是否放不下整个表单
    private fun isLayoutTooTall(keyboardHeight: Int): Boolean {
        val gap = k.a(this, 1f)
        // Sums the keyboard-mode margins, the view heights and multiples of gap. The gap terms net
        // to 8 + 12 + 16 - 28 + 5 = 13 gaps.
        val requiredHeight = titleMarginTopKeyboard + titleView!!.height + subTitleView!!.height +
                8 * gap + mobileInputView!!.height + inputMarginTopKeyboard +
                12 * gap + passwordInputView!!.height +
                nextButton!!.height + resetPasswordView!!.height +
                16 * gap - 28 * gap + nextMarginBottomKeyboard + 5 * gap
        return decorHeight - keyboardHeight < requiredHeight
    }

    // ═══════════════════════════════════════════════════════
    // 键盘联动动画
    // ═══════════════════════════════════════════════════════

    private fun applyLayoutProgress(progress: Float) {
        // A progress of 1 gives the keyboard margins and 0 gives the normal ones. For example,
        // with titleMarginTop 100 and titleMarginTopKeyboard 40, a progress of 0.5 gives 40 + 60 ×
        // 0.5 = 70.
        val invertedProgress = 1 - progress
        // These casts throw if a view is unbound or its params are not MarginLayoutParams, so this
        // method must only run after initViews.
        val titleParams = titleView?.layoutParams as MarginLayoutParams
        val nextParams = nextButton?.layoutParams as MarginLayoutParams
        val inputParams = mobileInputView?.layoutParams as MarginLayoutParams

        titleParams.topMargin = titleMarginTopKeyboard +
                ((titleMarginTop - titleMarginTopKeyboard) * invertedProgress).toInt()
        inputParams.topMargin = inputMarginTopKeyboard +
                ((inputMarginTop - inputMarginTopKeyboard) * invertedProgress).toInt()

        titleView?.layoutParams = titleParams
        // The next button's bottom margin only follows the animation when the form fits and the
        // screen is not short, which matches the skip in adjustLayoutForKeyboard.
        if (!layoutTooTall && !isShortScreen()) {
            nextButton?.layoutParams = nextParams
            nextParams.bottomMargin = nextMarginBottomKeyboard +
                    ((nextMarginBottom - nextMarginBottomKeyboard) * invertedProgress).toInt()
        }
        mobileInputView?.layoutParams = inputParams
    }

    private fun animateLayoutTransition(keyboardShown: Boolean) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = PathInterpolatorCompat.create(0.26f, 1.0f, 0.48f, 1.0f)
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                // Showing the keyboard runs the progress 0 to 1. Hiding it feeds 1 - progress,
                // which runs the same curve back from 1 to 0.
                applyLayoutProgress(if (keyboardShown) progress else 1 - progress)
            }
            duration = 400
        }
        animator.start()
    }

    private fun animateBottomMargin(targetMargin: Int) {
        val params = resetPasswordView?.layoutParams as MarginLayoutParams
        // Starts from the margin the view has now, so a new animation picks up from wherever an
        // earlier one left off.
        val from = params.bottomMargin
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = PathInterpolatorCompat.create(0.26f, 1.0f, 0.48f, 1.0f)
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                params.bottomMargin = (from + (targetMargin - from) * progress).toInt()
                resetPasswordView?.layoutParams = params
            }
            duration = 400
        }
        animator.start()
    }

    // ═══════════════════════════════════════════════════════
    // 视图初始化
    // ═══════════════════════════════════════════════════════

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        super.initViews()
        rootView = findViewById(R.id.root_view)
        titleView = findViewById(R.id.tv_title)
        nextButton = findViewById(R.id.v_next)
        mobileInputView = findViewById(R.id.mobile_input_view)
        passwordInputView = findViewById(R.id.password_input_view)
        subTitleView = findViewById(R.id.tv_sub_title)
        resetPasswordView = findViewById(R.id.tv_reset_password)

        // The agreement text goes on the subtitle, whose height is part of the isLayoutTooTall
        // sum.
        setupAgreementText()

        val textWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateNextButtonState()
            }
        }

        // The prefill is set before the watcher is attached, so it does not update the next
        // button's state.
        mobileInputView?.text = mobileNumber ?: ""
        mobileInputView?.setTextChangedListener(textWatcher)
        mobileInputView?.setOnClickListener {
            if (keyboardVisible) {
                // Clicking a field while the keyboard is up opens a 500 ms window in which
                // zero-height keyboard reports are ignored.
                suppressKeyboardAdjust = true
                resetSuppressFlagDelayed()
            }
        }

        passwordInputView?.setTextChangedListener(textWatcher)
        passwordInputView?.setOnClickListener {
            if (keyboardVisible) {
                suppressKeyboardAdjust = true
                resetSuppressFlagDelayed()
            }
        }

        nextButton?.setOnClickListener { submitLoginFromInput() }

        if (isShortScreen()) {
            // On short screens the next button's bottom margin is halved once here, and the
            // keyboard animations never change it again.
            ViewUtils.setBottomMargin(nextButton, nextMarginBottom / 2)
        }
    }

    // ═══════════════════════════════════════════════════════
    // 生命周期与登录
    // ═══════════════════════════════════════════════════════

    override fun onResume() {
        super.onResume()
        // 满足条件时自动使用测试账号登录
        if (DeviceUtils.isDebugMode() && AppEnvironment.isTestEnvironment()) {
            AppEnvironment.getMainHandler().postDelayed(object : Runnable {
                override fun run() {
                    presenter.login("10000000000", "PASSWORD_PLACEHOLDER")
                }
            }, 100L)
        }
    }

    private fun submitLoginFromInput() {
        // Passes the current texts, which can be null when a view is missing. Checking them is
        // left to the presenter.
        presenter.login(mobileInputView?.text, passwordInputView?.text)
    }

    private fun resetSuppressFlagDelayed() {
        // Each click posts its own reset, so the flag clears 500 ms after the earliest pending
        // click, not the latest.
        AppEnvironment.getMainHandler().postDelayed(object : Runnable {
            override fun run() {
                suppressKeyboardAdjust = false
            }
        }, 500L)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and forces the layout back to its no-keyboard state, using the
        // layoutTooTall value from the last keyboard report.
        KeyboardUtils.hideSoftInputFromActivity(this)
        adjustLayoutForKeyboard(0)
    }

    // ═══════════════════════════════════════════════════════
    // 点击事件
    // ═══════════════════════════════════════════════════════

    fun onResetPasswordLoginClicked(view: View) {
        EventTracker.forgetCode()
            .setEvent(TrackingEvents.instance.forgetCode)
            .send()
        // The forget-password event is sent first. The flow then opens with the typed mobile
        // number and this screen's position.
        LoginNavigator.openLoginWithMobile(hostActivity, LoginTypeEnum.MOBILE_CODE_FORGET_PWD, mobileInputView?.text, position)
    }

    fun onRegisterClicked(view: View?) {
        // Opens registration with whatever mobile number is typed. The no-account dialog's confirm
        // button also calls this, passing null as the view.
        LoginNavigator.openLoginWithMobile(hostActivity, LoginTypeEnum.MOBILE_REG, mobileInputView?.text, position)
    }

    fun onCloseClicked(view: View) {
        finish()
    }

    fun onBackClicked(view: View) {
        onBackPressed()
    }

    // ═══════════════════════════════════════════════════════
    // 协议文案
    // ═══════════════════════════════════════════════════════

    private fun setupAgreementText() {
        subTitleView?.apply {
            // Assigning text first clears any earlier content. The two spans and the joining text
            // are then appended after it in order.
            text = "登录表示同意"
            val ctx = this@ExPasswordLoginActivity
            UserAgreementSpan.applyUserAgreement(this, ctx)
            append("和")
            PrivacyPolicySpan.applyPrivacyPolicy(this, ctx)
        }
    }

    // ═══════════════════════════════════════════════════════
    // 按钮状态
    // ═══════════════════════════════════════════════════════

    private fun updateNextButtonState() {
        // Called on every text change in either field. The button is enabled only when both checks
        // return true, and a missing view counts as invalid.
        val enabled = mobileInputView?.isPhoneValid() == true && passwordInputView?.isTextValid() == true
        nextButton?.isEnabled = enabled

        if (enabled) {
            // The IME Done action submits and hides the keyboard only while the input is valid.
            // Otherwise the listener is removed, so Done does nothing here.
            passwordInputView?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitLoginFromInput()
                        KeyboardUtils.hideSoftInputFromActivity(this@ExPasswordLoginActivity)
                        true
                    } else false
                }
            })
        } else {
            passwordInputView?.setOnEditorActionListener(null)
        }
    }

    // ═══════════════════════════════════════════════════════
    // V层回调
    // ═══════════════════════════════════════════════════════

    override fun showLoading() {
        nextButton?.showLoading()
    }

    override fun hideLoading() {
        nextButton?.hideLoading()
    }

    fun showNoAccountDialog() {
        // Built on the first call and reused after that. Cancel only dismisses, and confirm goes
        // to registration.
        if (noAccountDialog == null) {
            noAccountDialog = DialogHelper.createDialog(this)
                .setTitle(getString(R.string.account_no_account_error))
                .setNegativeButton(getString(R.string.cancel), DismissClickListener)
                .setPositiveButton(getString(R.string.confirm), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        onRegisterClicked(null)
                    }
                })
                .create()
        }
        noAccountDialog?.show()
    }

    fun showForgotPasswordDialog(message: String?) {
        if (forgotPasswordDialog == null) {
            // On first build "找回密码" becomes the title and the given text the message. Every
            // call, including the first, then replaces the message with the given text.
            forgotPasswordDialog = DialogHelper.createDialog(this)
                .setTitle("找回密码")
                .setMessage(message)
                .setNegativeButton(getString(R.string.cancel), CancelClickListener)
                .setPositiveButton(getString(R.string.confirm), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // Unlike onResetPasswordLoginClicked, this navigation passes only the
                        // position and no mobile number.
                        LoginNavigator.openLoginWithPosition(this@ExPasswordLoginActivity, LoginTypeEnum.MOBILE_CODE_FORGET_PWD, position)
                    }
                })
                .create()
            // The cancel button calls dialog.cancel(), which reaches this listener, and the
            // listener does nothing.
            forgotPasswordDialog?.setOnCancelListener(EmptyCancelListener)
        }
        forgotPasswordDialog?.setMessage(message)
        forgotPasswordDialog?.show()
    }

    /**
     * A stateless shared listener that closes the dialog through dismiss. It is used by the
     * no-account dialog's negative button.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the dialog through cancel rather than dismiss, so any cancel listener set on the
     * dialog also runs.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    object EmptyCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {}
    }
}
