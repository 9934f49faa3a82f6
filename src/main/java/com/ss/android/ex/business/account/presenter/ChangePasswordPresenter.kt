/*
 * Checks the phone number, verification code and new password typed into ChangePasswordActivity,
 * asks PhoneLoginHelper to send a code, and submits the password change through the account
 * service. onCreate must run before any request, because it stores sessionId and accountService
 * and later calls dereference accountService with !!. requestSent and sessionId feed
 * PhoneLoginHelper.getErrorCode. The code and password are kept in pendingAuthCode and
 * pendingPassword, so that the one shared changePasswordCallback can submit them again after a
 * captcha step. cancelPasswordChange calls b on that callback and drops it.
 */
package com.ss.android.ex.business.account.presenter

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.a.e
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.b
import com.bytedance.sdk.account.e.b.a.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.account.ChangePasswordActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.passport.captcha.CaptchaDialogHelper
import com.ss.android.ex.passport.captcha.CaptchaManager
import com.ss.android.ex.passport.login.PhoneLoginHelper

class ChangePasswordPresenter : BasePresenter<ChangePasswordActivity>() {
  /**
   * Set in onCreate from d.a(view); a null value makes every submit throw.
   */
  private var accountService: e? = null
  /**
   * Set only by a confirmed captcha dialog, and then passed on every later submit as well.
   */
  private var captchaToken: String? = null
  private var sessionId: String? = null
  /**
   * Becomes true only after a code request reaches onSuccess; it is later passed to getErrorCode.
   */
  private var requestSent: Boolean = false
  /**
   * Created on the first valid submit, reused by later ones, and cleared only by
   * cancelPasswordChange.
   */
  private var changePasswordCallback: b? = null
  private var sendCodeRequest: f? = null
  /**
   * Kept so that captcha callbacks resubmit the values from the latest call instead of values
   * captured when the callback was built.
   */
  private var pendingAuthCode: String? = null
  private var pendingPassword: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // When PatchProxy reports the call as supported, the body is skipped; the other methods use
    // the same guard.
    if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 15320).isSupported) {
      return
    }
    super.onCreate(savedInstanceState)
    sessionId = c_2.a.p()
    accountService = d.a(view)
  }

  /**
   * Delegates with a null captcha.
   */
  fun sendVerificationCode(phone: String?): Boolean {
    val patchRedirect = changeQuickRedirect
    val paramsArr = arrayOf<Any?>(phone)
    val patchProxyResult = PatchProxy.proxy(paramsArr, this, patchRedirect, false, 15321)
    if (patchProxyResult.isSupported) {
      return  patchProxyResult.result as Boolean
    }
    return sendVerificationCodeWithCaptcha(phone, null)
  }

  fun sendVerificationCodeWithCaptcha(phone: String?, captcha: String?): Boolean {
    val patchRedirect = changeQuickRedirect
    val paramsArr = arrayOf<Any?>(phone, captcha)
    val patchProxyResult = PatchProxy.proxy(paramsArr, this, patchRedirect, false, 15322)
    if (patchProxyResult.isSupported) {
      return  patchProxyResult.result as Boolean
    }
    // An empty number and a number failing isValidMaskedPhone show the same warning, and nothing
    // is sent.
    if (TextUtils.isEmpty(phone)) {
      view!!.showWarningToast(view!!.getString(R.string.input_correct_phone_num))
      return false
    }
    if (!PhoneValidator.isValidMaskedPhone(phone)) {
      view!!.showWarningToast(view!!.getString(R.string.input_correct_phone_num))
      return false
    }
    // The loading indicator shown here is hidden by onSuccess, onError or onCaptchaCancel.
    view!!.showLoading()
    // The result only means the request was started; the outcome arrives through the callback.
    sendCodeRequest = PhoneLoginHelper.login(view, "", object : PhoneLoginHelper.LoginCallback {
      override fun onSuccess() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15333).isSupported) {
          return
        }
        requestSent = true
        view!!.resetCountDown()
        view!!.hideLoading()
        view!!.doNothing()
        EventTracker.sendMessage().setType(TrackingEvents.changeCode).setResult(TrackingEvents.done).send()
      }

      override fun onError(error: c<h>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 15334).isSupported) {
          return
        }
        view!!.hideLoading()
        view!!.doNothing()
        // Falls back to a code-based message when the error text is missing; a null error gives
        // getErrorMessage(0).
        var message: String? = if (error != null) error.c else null
        if (TextUtils.isEmpty(message)) {
          message = ErrorMessages.getErrorMessage(if (error != null) error.b else 0)
        }
        view!!.showMessage(message)
        EventTracker.sendMessage().setType(TrackingEvents.changeCode).setResult(TrackingEvents.fail).send()
      }

      override fun getType(): Int {
        val patchRedirect = changeQuickRedirect
        val paramsArr = arrayOf<Any?>()
        val patchProxyResult = PatchProxy.proxy(paramsArr, this, patchRedirect, false, 15335)
        if (patchProxyResult.isSupported) {
          return  patchProxyResult.result as Int
        }
        // Reads requestSent at the moment it is called, so it gives a different input once a code
        // has been sent.
        return PhoneLoginHelper.getErrorCode(requestSent, sessionId)
      }

      override fun onCaptchaCancel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15336).isSupported) {
          return
        }
        view!!.hideLoading()
      }
    }, false)
    return true
  }

  fun changePassword(authCode: String?, password: String?, phone: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(authCode, password, phone), this, changeQuickRedirect, false, 15323).isSupported) {
      return
    }
    // Checks run in this order (code, password, phone), and the first failure shows its message
    // and stops the submit.
    if (!PhoneValidator.isValidCode(authCode)) {
      view!!.showToast(view!!.getString(R.string.account_auth_code_error))
      return
    }
    if (!PhoneValidator.isValidPassword(password)) {
      view!!.showToastMessage(view!!.getString(R.string.account_password_error))
      return
    }
    if (!PhoneValidator.isValidMaskedPhone(phone)) {
      view!!.showWarningToast(view!!.getString(R.string.input_correct_phone_num))
      return
    }
    view!!.showLoading()
    pendingAuthCode = authCode
    pendingPassword = password
    // Built only once, so its overrides read the pending fields rather than this call's
    // parameters.
    if (changePasswordCallback == null) {
      changePasswordCallback = object : b() {
        override fun e(response: c<com.bytedance.sdk.account.e.a.b>) {
          if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15326).isSupported) {
            return
          }
          // Override e records a done result, closes the screen and shows the success toast.
          EventTracker.forgetCodeSubmitResult().setResult(TrackingEvents.done).setType(TrackingEvents.changeCode).send()
          view!!.hideLoading()
          view!!.doNothing()
          view!!.finish()
          AppUtils2.showToastRes(R.string.change_password_success)
        }

        override fun a(response: c<com.bytedance.sdk.account.e.a.b>, errCode: Int) {
          if (PatchProxy.proxy(arrayOf<Any?>(response, errCode), this, changeQuickRedirect, false, 15327).isSupported) {
            return
          }
          view!!.hideLoading()
          EventTracker.forgetCodeSubmitResult().setResult(TrackingEvents.fail).setType(TrackingEvents.changeCode).send()
          view!!.doNothing()
          // 1012 goes to showToastMessage, 1045 and 1202 go to showToast, and any other code shows
          // response.c, or getErrorMessage(response.b) when that text is empty.
          if (errCode == 1012) {
            view!!.showToastMessage(response.c)
          } else if(errCode == 1045) {
            view!!.showToast(response.c)
          }else if(errCode == 1202) {
            view!!.showToast(response.c)
          }else {
            var message: String? = response.c
            if (TextUtils.isEmpty(message)) {
              message = ErrorMessages.getErrorMessage(response.b)
            }
            view!!.showMessage(message)
          }
        }

        override fun a(response: c<com.bytedance.sdk.account.e.a.b>, captcha: String) {
          if (PatchProxy.proxy(arrayOf<Any?>(response, captcha), this, changeQuickRedirect, false, 15328).isSupported) {
            return
          }
          // Opens a captcha dialog with the captcha string and response.c; on confirm, the stored
          // code and password are resubmitted.
          CaptchaDialogHelper.show(view, captcha, response.c,
              PhoneLoginHelper.getErrorCode(requestSent, sessionId), object : CaptchaDialogHelper.CaptchaCallback {
            override fun onConfirm(token: String?) {
              if (PatchProxy.proxy(arrayOf<Any?>(token), this, changeQuickRedirect, false, 15330).isSupported) {
                return
              }
              // Stored in a field, so later changePassword calls reuse this token.
              captchaToken = token
              accountService!!.a(pendingAuthCode, pendingPassword, captchaToken, changePasswordCallback)
            }

            override fun onCancel() {
              if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15331).isSupported) {
                return
              }
              view!!.hideLoading()
            }
          })
        }

        override fun f(response: c<com.bytedance.sdk.account.e.a.b>) {
          if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15329).isSupported) {
            return
          }
          // Calls the base f before hiding the loading indicator.
          super.f(response)
          view!!.hideLoading()
          // The !! throws if CaptchaManager has no instance.
          val manager = CaptchaManager.getInstance()!!
          manager.showCheckCode(view, response.b, object : CaptchaManager.CheckCallback {
            override fun onClose() {}
            override fun onResult(needVerify: Boolean, token: String?) {
              if (PatchProxy.proxy(arrayOf<Any?>((if (needVerify) 1 else 0).toByte(), token), this, changeQuickRedirect, false, 15332).isSupported) {
                return
              }
              // Only a true needVerify resubmits, and it passes a null token instead of
              // captchaToken; a false result leaves the loading indicator hidden.
              if (needVerify) {
                view!!.showLoading()
                accountService!!.a(pendingAuthCode, pendingPassword, null, changePasswordCallback)
              }
            }
          })
        }
      }
    }
    // Uses this call's parameters together with whatever captchaToken is currently stored.
    accountService!!.a(authCode, password, captchaToken, changePasswordCallback)
  }

  public fun cancelPasswordChange() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15324).isSupported) {
      return
    }
    // Copied to a local so the null check and the call use the same reference; after this, the
    // next changePassword builds a new callback.
    val callback = changePasswordCallback
    if (callback != null) {
      callback.b()
      changePasswordCallback = null
    }
  }

  /**
   * Read by every PatchProxy guard in this class and in its anonymous callbacks.
   */
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
