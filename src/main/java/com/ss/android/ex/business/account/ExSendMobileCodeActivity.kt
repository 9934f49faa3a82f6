/*
 * Screen where the user enters a mobile number and hands it to ExSendMobileCodePresenter through
 * sendMobileCode; the login mode read from the intent picks the title and subtitle texts and
 * whether the bottom layout is kept. onCreate reads intent extras and margin dimensions, initViews
 * binds the views, and the Next button is enabled only while the input holds at least 11
 * characters. Keyboard height reports arrive through onPositionChanged and drive margin
 * animations, with keyboardShown ensuring the title and input move only when the keyboard appears
 * or disappears. awaitingVerifyResult, set by navigateToVerifyCode, moves keyboard cleanup from
 * onPause to onStop, where the layout is reset without animation.
 */
package com.ss.android.ex.business.account

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.k
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.business.account.presenter.ExSendMobileCodePresenter
import com.ss.android.ex.business.account.widget.ExMobileInputView
import com.ss.android.ex.business.account.widget.ExNextButtonView
import com.ss.android.ex.business.account.widget.PrivacyPolicySpan
import com.ss.android.ex.business.account.widget.UserAgreementSpan
import com.ss.android.ex.component.widget.callback.ScrollPositionCallback
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher
import kotlin.math.max

@BindPresenter(ExSendMobileCodePresenter::class)
/**
 * 发送验证码页面
 */
class ExSendMobileCodeActivity : ExAccountBaseActivity<ExSendMobileCodePresenter>(), ScrollPositionCallback {

    /**
     * Title top margin used while the keyboard is up; layoutForProgress blends it with
     * titleMarginTop, declared further down.
     */
    private var titleMarginTopKeyboard: Int = 0

    /**
     * Next button bottom margin without the keyboard; readIntentExtras takes it from one of two
     * dimensions depending on logViaMobileCode.
     */
    private var nextMarginBottom: Int = 0
    private var nextMarginBottomKeyboard: Int = 0

    /**
     * Input top margins for the keyboard-hidden and keyboard-shown states, blended by
     * layoutForProgress.
     */
    private var inputMarginTop: Int = 0
    private var inputMarginTopKeyboard: Int = 0

    private var loginType: LoginTypeEnum = LoginTypeEnum.MOBILE_CODE
    private var position = ""

    private var showCloseButton = false
    private lateinit var mobileNumber: String

    /**
     * Last keyboard state seen, so the title and input shift runs once per show or hide rather
     * than on every height report.
     */
    private var keyboardShown = false
    private var logViaMobileCode = true
    /**
     * While true, onPause leaves the keyboard and layout alone; onStop then resets them once
     * without animation and clears the flag.
     */
    private var awaitingVerifyResult = false
    /**
     * If either this or needResult is set, the screen reports RESULT_OK on login success.
     */
    private var accountAuth = false
    private var needResult = false

    private var closeLayout: View? = null

    private var backView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras and dimensions are read before the layout is set, so view setup that runs
        // afterwards sees the final loginType and margins.
        readIntentExtras()
        setupAccountBase()
        setContentView(R.layout.activity_send_mobile_code_layout)
    }

    private fun readIntentExtras() {
        val intent = intent
        showCloseButton = intent?.getBooleanExtra("key_show_close", false)!!
        mobileNumber = intent?.getStringExtra("key_mobile_number") ?: ""
        position = intent?.getStringExtra("key_position") ?: ""
        accountAuth = intent?.getBooleanExtra("key_account_auth", false) ?: false
        needResult = intent?.getBooleanExtra("key_need_result", false) ?: false
        intent?.getSerializableExtra("key_login_mode")?.let { loginType = it as LoginTypeEnum }
        // Taken from the login mode after the optional key_login_mode extra has replaced the
        // MOBILE_CODE default.
        logViaMobileCode = loginType.isLogViaMobileCode
        titleMarginTop = resources.getDimensionPixelSize(R.dimen.send_code_title_margin_top)
        titleMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.send_code_title_margin_top_keyboard)

        // Modes that are not logged via mobile code hide the bottom layout, so they use a separate
        // Next button margin.
        nextMarginBottom =
            if (logViaMobileCode)
                resources.getDimensionPixelSize(R.dimen.send_code_next_margin_bottom)
            else
                resources.getDimensionPixelSize(R.dimen.send_code_without_bottom_next_margin_bottom)
        nextMarginBottomKeyboard =
            resources.getDimensionPixelSize(R.dimen.send_code_next_margin_bottom_keyboard)

        inputMarginTop = resources.getDimensionPixelSize(R.dimen.send_code_input_margin_top)
        inputMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.send_code_input_margin_top_keyboard)
    }

    private var titleMarginTop: Int = 0

    private var titleView: TextView? = null
    private var nextButton: ExNextButtonView? = null
    private var mobileInputView: ExMobileInputView? = null
    private var subTitleView: TextView? = null

    private var bottomLayout: View? = null

    override fun initViews() {
        super.initViews()
        closeLayout = findViewById(R.id.ll_close)
        backView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        nextButton = findViewById(R.id.v_next)
        mobileInputView = findViewById(R.id.mobile_input_view)
        subTitleView = findViewById(R.id.tv_sub_title)
        bottomLayout = findViewById(R.id.ll_bottom)
        // Code-login modes show the agreement text as subtitle and a register or login title; all
        // other modes get the password-recovery texts.
        if (loginType.isLogViaCode) {
            setupAgreementText()
            if (loginType.isReg) {
                titleView?.text = "注册领取1对1体验课"
            } else {
                titleView?.text = "验证码登录"
            }
        } else {
            subTitleView?.text = "请输入绑定的手机号"
            titleView?.text = "找回密码"
        }
        // Exactly one of the close and back controls is shown, chosen by key_show_close.
        closeLayout?.visibility = if (showCloseButton) View.VISIBLE else View.GONE
        backView?.visibility = if (showCloseButton) View.GONE else View.VISIBLE
        nextButton?.let { ViewUtils.setBottomMargin(it, nextMarginBottom) }

        if (!logViaMobileCode) {
            hideBottomLayout()
        }
        // An empty extra leaves the input untouched, so any hint stays visible.
        if (!TextUtils.isEmpty(mobileNumber)) {
            mobileInputView?.text = mobileNumber
        }
        mobileInputView?.setImeOptions(EditorInfo.IME_ACTION_DONE)
        mobileInputView?.setTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
                updateNextButton()
            }
        })

        nextButton?.setOnClickListener {
            submitMobileNumber()
        }

        // On short screens the margin is halved once here, and the keyboard handlers below never
        // change it again.
        if (isShortScreen()) {
            ViewUtils.setBottomMargin(nextButton, nextMarginBottom / 2)
        }

        // Runs once at setup so a number prefilled from the intent can enable Next right away.
        updateNextButton()
    }

    fun submitMobileNumber() {
        presenter.sendMobileCode(mobileInputView?.text)
    }

    private fun hideBottomLayout() {
        // Height and bottom margin are both set to zero so the hidden layout takes no vertical
        // space; INVISIBLE alone would keep it.
        val marginLayoutParams = bottomLayout?.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.bottomMargin = 0
        marginLayoutParams.height = 0
        bottomLayout?.layoutParams = marginLayoutParams
        bottomLayout?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * The reported value is treated as the keyboard height, with 0 meaning hidden.
     */
    override fun onPositionChanged(value: Int, dataType: Int) {
        super.onPositionChanged(value, dataType)
        onKeyboardHeightChanged(value)
    }

    private fun onKeyboardHeightChanged(height: Int) {
        moveForKeyboardHeight(height, true)
    }

    private fun moveForKeyboardHeight(height: Int, animated: Boolean) {
        // The shift runs only on a change of state: a height of 300 while keyboardShown is already
        // true skips it, but a following 0 triggers the reverse shift.
        val shown = height > 0
        if (shown && !keyboardShown) {
            keyboardShown = true
            animateKeyboardShift(true, animated)
        } else if (!shown && keyboardShown) {
            keyboardShown = false
            animateKeyboardShift(false, animated)
        }

        // Unlike the shift, the bottom layout margin follows every height report on tall screens,
        // tracking the keyboard height.
        if (!isShortScreen()) {
            if (logViaMobileCode) {
                // Keeps the bottom layout at least the first k.a value above the bottom even when
                // the height is 0.
                animateBottomMargin(
                    max(k.a(this, 19f).toInt(), (k.a(this, 11f) + height).toInt()),
                    animated
                )
            } else {
                animateBottomMargin(height, animated)
            }
        }
    }

    /**
     * progress 0 gives the keyboard-hidden margins and 1 the keyboard-shown ones; with
     * titleMarginTop 100 and titleMarginTopKeyboard 40, progress 0.25 gives 40 + 60 * 0.75 = 85.
     */
    private fun layoutForProgress(progress: Float) {
        val reverseProgress = 1 - progress
        val titleLayoutParams = titleView?.layoutParams as ViewGroup.MarginLayoutParams
        val nextLayoutParams = nextButton?.layoutParams as ViewGroup.MarginLayoutParams
        val inputLayoutParams = mobileInputView?.layoutParams as ViewGroup.MarginLayoutParams

        titleLayoutParams.topMargin =
            titleMarginTopKeyboard + ((titleMarginTop - titleMarginTopKeyboard) * reverseProgress).toInt()

        inputLayoutParams.topMargin =
            inputMarginTopKeyboard + ((inputMarginTop - inputMarginTopKeyboard) * reverseProgress).toInt()

        titleView?.layoutParams = titleLayoutParams
        mobileInputView?.layoutParams = inputLayoutParams

        // Skipped on short screens so the halved margin set in initViews stays in place.
        if (!isShortScreen()) {
            nextLayoutParams.bottomMargin =
                nextMarginBottomKeyboard + ((nextMarginBottom - nextMarginBottomKeyboard) * reverseProgress).toInt()
            nextButton?.layoutParams = nextLayoutParams
        }
    }

    private fun animateKeyboardShift(shown: Boolean, animated: Boolean) {
        if (animated) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = PathInterpolatorCompat.create(0.26f, 1f, 0.48f, 1f)
            animator.addUpdateListener {
                // When hiding, the animated value is inverted so progress runs from 1 back to 0
                // along the same curve.
                val value = (it.animatedValue as Float).let { value ->
                    if (!shown) {
                        return@let 1 - value
                    }
                    return@let value
                }
                layoutForProgress(value)
            }
            animator.duration = 400
            animator.start()
        } else {
            // Without animation the layout jumps straight to the end state.
            layoutForProgress(if (shown) 1f else 0f)
        }
    }

    private fun animateBottomMargin(value: Int, animated: Boolean) {
        val params = bottomLayout?.layoutParams as ViewGroup.MarginLayoutParams
        // The start margin is captured once, so each frame interpolates from it; from 20 to 300 at
        // ratio 0.5 gives 160.
        val current = params.bottomMargin
        if (animated) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = PathInterpolatorCompat.create(0.26f, 1f, 0.48f, 1f)
            animator.addUpdateListener {
                val ratio = it.animatedValue as Float
                params.bottomMargin = (current + (value - current) * ratio).toInt()
                bottomLayout?.layoutParams = params
            }
            animator.duration = 400
            animator.start()
        } else {
            params.bottomMargin = value
            bottomLayout?.layoutParams = params
        }
    }

    override fun onPause() {
        super.onPause()
        // When the verify screen is opening, the keyboard and layout are left as they are here and
        // reset in onStop instead.
        if (!awaitingVerifyResult) {
            KeyboardUtils.hideSoftInputFromActivity(this)
            onKeyboardHeightChanged(0)
        }
    }

    override fun onStop() {
        super.onStop()
        if (awaitingVerifyResult) {
            awaitingVerifyResult = false
            KeyboardUtils.hideSoftInputFromActivity(this)
            // Without animation, since the screen is no longer visible.
            moveForKeyboardHeight(0, false)
        }
    }

    fun onPasswordLoginClicked(v: View) {
        // The typed number is passed on so the password screen opens with it.
        LoginNavigator.openLoginWithMobile(hostActivity, LoginTypeEnum.MOBILE_PWD, mobileInputView?.text, position)
    }

    fun onRegisterClicked(v: View) {
        LoginNavigator.openLoginWithMobile(hostActivity, LoginTypeEnum.MOBILE_REG, mobileInputView?.text, position)
    }

    fun onCloseClicked(v: View) {
        finish()
    }

    fun onBackClicked(v: View) {
        onBackPressed()
    }

    private fun setupAgreementText() {
        subTitleView?.apply {
            // Sets the prefix text; the two span helpers then add their parts after it, with the
            // connector appended between them.
            text = if (loginType.isReg) "注册表示同意" else "登录表示同意"
            UserAgreementSpan.applyUserAgreement(this, this@ExSendMobileCodeActivity)
            append("和")
            PrivacyPolicySpan.applyPrivacyPolicy(this, this@ExSendMobileCodeActivity)
        }
    }

    private fun updateNextButton() {
        val length = mobileInputView?.text?.length ?: 0
        // A length of 10 leaves Next disabled and the Done key inactive; 11 or more enables both.
        val enabled: Boolean = length >= 11
        nextButton?.isEnabled = enabled
        if (enabled) {
            // The Done action submits only while the number is long enough; otherwise the listener
            // is removed so Done does nothing here.
            mobileInputView?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        submitMobileNumber()
                        KeyboardUtils.hideSoftInputFromActivity(this@ExSendMobileCodeActivity)
                        true
                    }
                    else -> false
                }
            }
        } else {
            mobileInputView?.setOnEditorActionListener(null)
        }
    }

    override fun showNextLoading() {
        nextButton?.showLoading()
    }

    override fun hideNextLoading() {
        nextButton?.hideLoading()
    }

    fun navigateToVerifyCode() {
        // Set before opening the next screen so the onPause that follows skips the animated
        // keyboard cleanup.
        awaitingVerifyResult = true
        LoginNavigator.openVerifyCode(this, loginType, mobileInputView?.text, position)
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        // Only callers that asked via key_account_auth or key_need_result get a result.
        if (accountAuth || needResult) {
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (accountAuth || needResult) {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun finish() {
        super.finish()
        // The bottom-slide transition applies only to screens opened with the close button shown.
        if (showCloseButton) {
            overridePendingTransition(R.anim.hide_out_to_bottom_show, R.anim.hide_in_from_bottom)
        }
    }

    companion object
}
