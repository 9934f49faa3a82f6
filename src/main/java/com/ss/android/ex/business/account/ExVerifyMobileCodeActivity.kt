/*
 * Runs the screen where the user types the SMS code sent to a mobile number, and hands each code
 * to the presenter. readIntentExtras reads the number, the position and the login mode, and also
 * the resting and keyboard margin sizes. onCreate then builds a 60-second resend countdown and
 * starts it. A complete code enables the next button and is submitted at once. The next button
 * submits the stored code again. Keyboard changes animate the margins between the two sets of
 * sizes, and resendEnabled gates both the resend tap and the countdown.
 */
package com.ss.android.ex.business.account

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.business.account.presenter.ExVerifyMobileCodePresenter
import com.ss.android.ex.business.account.widget.ExNextButtonView
import com.ss.android.ex.business.account.widget.VerificationCodeView
import com.ss.android.ex.toolkit.utils.SpanUtils

@BindPresenter(value = ExVerifyMobileCodePresenter::class)
class ExVerifyMobileCodeActivity : ExAccountBaseActivity<ExVerifyMobileCodePresenter>() {
  /**
   * Each margin comes as a pair: the resting size and the size used while the keyboard is shown.
   * applyLayoutProgress blends between the two.
   */
  private var nextMarginBottom: Int = 0
  private var nextMarginBottomKeyboard: Int = 0
  private var inputMarginTop: Int = 0
  private var inputMarginTopKeyboard: Int = 0
  /**
   * Set to a tracking event name that depends on the login mode.
   */
  var verifyTitle: String? = null
    private set

  private var countDownTimer: CountDownTimer? = null
  /**
   * Holds the last complete code from onCodeFinished. It stays null until the first full code, and
   * the next button submits whatever it holds.
   */
  private var inputCode: String? = null

  /**
   * Lets updateKeyboardState animate only on a hidden/shown transition, not on every height
   * report.
   */
  private var keyboardShown: Boolean = false

  private var subTitleView: TextView? = null
  private var titleView: TextView? = null
  private var nextButton: ExNextButtonView? = null
  private var codeInputView: VerificationCodeView? = null
  private var requestCodeView: TextView? = null
  private var bottomDummyView: View? = null

  private var mobileNumber: String? = null

  private var titleMarginTop: Int = 0
  private var titleMarginTopKeyboard: Int = 0

  /**
   * Used when the intent carries no login mode extra.
   */
  private var loginType = LoginTypeEnum.MOBILE_CODE

  /**
   * True while no countdown runs. It blocks resend taps and makes startCountDown and
   * resetCountDown no-ops in the wrong state.
   */
  private var resendEnabled = true
  var position: String = ""
    private set

  val isRegister: Boolean
    get() = loginType.isReg

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    readIntentExtras()
    setContentView(R.layout.activity_verify_mobile_code_layout)
    initPresenter()
    // Created once and reused; start() restarts it from the full 60 seconds.
    countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        // rounds the remaining time to whole seconds for display
        val time = millisUntilFinished + 450
        requestCodeView?.setTextColor(Color.parseColor("#999999"))
        requestCodeView?.text = "重新获取(" + time / 1000 + "s)"
      }

      override fun onFinish() {
        // Also called directly by resetCountDown to restore the label and the color.
        resendEnabled = true
        requestCodeView?.setTextColor(Color.parseColor("#327DFF"))
        requestCodeView?.text = "重新获取"
      }
    }
    // resendEnabled starts true, so the first countdown always begins.
    startCountDown()
  }

  private fun readIntentExtras() {
    mobileNumber = intent?.getStringExtra("key_mobile_number")
    position = intent?.getStringExtra("key_position") ?: ""
    val loginTypeValue = intent?.getSerializableExtra("key_login_mode")
    if (loginTypeValue != null) {
      // A serializable extra of any other type throws ClassCastException here.
      loginType = loginTypeValue as LoginTypeEnum
    }
    // Compares the raw extra, so a missing mode falls through to the login event name.
    if (loginTypeValue == LoginTypeEnum.MOBILE_REG) {
      verifyTitle = TrackingEvents.instance.register
    } else if (loginTypeValue == LoginTypeEnum.MOBILE_CODE_FORGET_PWD) {
      verifyTitle = TrackingEvents.instance.forgetCode
    } else {
      verifyTitle = TrackingEvents.instance.log
    }
    titleMarginTop = resources.getDimensionPixelSize(R.dimen.verify_code_title_margin_top)
    titleMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.verify_code_title_margin_top_keyboard)

    nextMarginBottom = resources.getDimensionPixelSize(R.dimen.verify_code_next_margin_bottom)
    nextMarginBottomKeyboard = resources.getDimensionPixelSize(R.dimen.verify_code_next_margin_bottom_keyboard)

    inputMarginTop = resources.getDimensionPixelSize(R.dimen.verify_code_input_margin_top)
    inputMarginTopKeyboard = resources.getDimensionPixelSize(R.dimen.verify_code_input_margin_top_keyboard)
  }


  override fun initViews() {
    super.initViews()
    titleView = findViewById<TextView>(R.id.tv_title)
    nextButton = findViewById<ExNextButtonView>(R.id.v_next)
    codeInputView = findViewById<VerificationCodeView>(R.id.verification_code_view)
    subTitleView = findViewById<TextView>(R.id.tv_sub_title)
    requestCodeView = findViewById<TextView>(R.id.tv_request_code)
    bottomDummyView = findViewById(R.id.v_dummy_bottom)
    nextButton?.setOnClickListener(
        object : View.OnClickListener {
          override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            // Sends the stored inputCode, which is still null if no full code has been entered.
            getPresenter().submitVerification(mobileNumber, inputCode)
          }
        })

    codeInputView?.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
      override fun onCodeFinished(code: String?) {
        // A null code is passed on as an empty string.
        requestCode(code ?: "")
      }

      override fun onCodeCleared() {
        setNextButtonEnabled(false)
      }
    })

    codeInputView?.setFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
          KeyboardUtils.showSoftInput2(this@ExVerifyMobileCodeActivity, v)
        }
      }
    })

    requestCodeView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        ClickAgent.onClick(v)
        // Taps during the countdown do nothing. The countdown restarts only when onCodeSent is
        // called.
        if (!resendEnabled) return
        getPresenter().sendMobileCode(mobileNumber)
        codeInputView?.clearAll()
        setNextButtonEnabled(false)
      }

    })
    setupSubTitle()

    if (isShortScreen()) {
      // On short screens the next button keeps this halved margin, because the keyboard animations
      // skip the button and the bottom spacer there.
      ViewUtils.setBottomMargin(nextButton, nextMarginBottom / 2)
    }
  }

  override fun onPositionChanged(position: Int, imeHeight: Int) {
    super.onPositionChanged(position, imeHeight)
    updateKeyboardState(position)
  }

  private fun animateLayout(show: Boolean) {
    // Progress runs from 0 to 1 over 400 ms. When hiding, it is reversed to run from 1 to 0, so
    // the margins return to their resting sizes.
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.interpolator = PathInterpolatorCompat.create(0.26f, 1.00f, 0.48f, 1.00f)
    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        applyLayoutProgress(if (show) value else 1 - value)
      }
    })
    animator.duration = 400
    animator.start()
  }

  private fun updateKeyboardState(imeHeight: Int) {
    // Any positive height counts as shown.
    val nowShown: Boolean = imeHeight > 0
    if (nowShown && !keyboardShown) {
      keyboardShown = true
      animateLayout(true)
    } else if (!nowShown && keyboardShown) {
      keyboardShown = false
      animateLayout(false)
    }

    if (!isShortScreen()) {
      // Runs on every call, not only on transitions, and moves the spacer's margin to the reported
      // height.
      animateBottomMargin(imeHeight)
    }
  }

  private fun animateBottomMargin(targetMargin: Int) {
    // Throws if the spacer is missing or its params are not margin params.
    val params: ViewGroup.MarginLayoutParams = bottomDummyView?.layoutParams as ViewGroup.MarginLayoutParams
    // The start value is taken once, so a new animation begins from wherever the margin currently
    // is.
    val currentMargin = params.bottomMargin
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.interpolator = PathInterpolatorCompat.create(0.26f, 1.00f, 0.48f, 1.00f)
    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        params.bottomMargin = (currentMargin + (targetMargin - currentMargin) * progress).toInt()
        bottomDummyView?.layoutParams = params
      }
    })
    animator.duration = 400
    animator.start()
  }

  private fun applyLayoutProgress(progress: Float) {
    // Progress 1 gives the keyboard margins and 0 gives the resting ones. For example, a title
    // margin of 100 resting and 40 keyboard at progress 0.5 gives 40 + 60 × 0.5 = 70.
    val togglePrg = 1 - progress
    val titleParams = titleView?.layoutParams as ViewGroup.MarginLayoutParams
    val buttonParams = nextButton?.layoutParams as ViewGroup.MarginLayoutParams
    val inputViewParams = codeInputView?.layoutParams as ViewGroup.MarginLayoutParams
    titleParams.topMargin = titleMarginTopKeyboard + ((titleMarginTop - titleMarginTopKeyboard) * togglePrg).toInt()
    inputViewParams.topMargin = inputMarginTopKeyboard + ((inputMarginTop - inputMarginTopKeyboard) * togglePrg).toInt()
    titleView?.layoutParams = titleParams
    codeInputView?.layoutParams = inputViewParams
    if (!isShortScreen()) {
      buttonParams.bottomMargin =
          nextMarginBottomKeyboard + ((nextMarginBottom - nextMarginBottomKeyboard) * togglePrg).toInt()
      nextButton?.layoutParams = buttonParams
    }
  }

  override fun onPause() {
    super.onPause()
    // Finishing is handled here and the other case in onStop, so the keyboard is hidden and the
    // layout reset on either path.
    if (isFinishing) {
      KeyboardUtils.hideSoftInputFromActivity(this)
      updateKeyboardState(0)
    }
  }

  override fun onDestroy() {
    // Cancelled before super so no tick writes to the views after destroy.
    countDownTimer?.cancel()
    super.onDestroy()
  }

  override fun onStop() {
    super.onStop()
    if (!isFinishing) {
      KeyboardUtils.hideSoftInputFromActivity(this)
      updateKeyboardState(0)
    }
  }

  private fun setupSubTitle() {
    subTitleView?.text = "验证码已发送至 "
    // The number is appended after the prefix in a darker color.
    val mobileNumberSpannable: SpannableString = SpanUtils.coloredText(mobileNumber, Color.parseColor("#222222"))
    subTitleView?.append(mobileNumberSpannable)
  }

  fun onBackClicked(v: View) {
    onBackPressed()
  }

  private fun requestCode(code: String) {
    inputCode = code
    // A complete code enables next and is submitted without waiting for a tap.
    setNextButtonEnabled(true)
    getPresenter().submitVerification(mobileNumber, code)
  }

  private fun setNextButtonEnabled(enabled: Boolean) {
    nextButton?.isEnabled = enabled
  }

  override fun showLoading() {
    nextButton?.showLoading()
  }

  override fun hideLoading() {
    nextButton?.hideLoading()
  }

  fun showError(message: String?) = openUrl(message)

  /**
   * Does nothing if a countdown is already running.
   */
  fun onCodeSent() = startCountDown()

  /** The position this screen was opened from, handed on to the next screen. */
  fun getPageExtra(): String = position

  fun startCountDown() {
    if (!resendEnabled) return
    resendEnabled = false
    countDownTimer?.start()
  }

  fun resetCountDown() {
    if (resendEnabled) return
    resendEnabled = true
    // Cancel alone would not restore the label, so onFinish is called by hand.
    countDownTimer?.cancel()
    countDownTimer?.onFinish()
  }
}
