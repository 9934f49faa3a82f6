/*
 * Drives the change-mobile-number screen: it checks a number and asks PhoneLoginHelper for a login
 * code, obtains a value through the account object built in onCreate, and then submits the new
 * number, with two captcha retry paths. onCreate has to run first, because accountManager and
 * ticket are dereferenced with !! later on. Results come back only through callbacks. The
 * callbacks share state through fields: verifyCode from requestVerifyCode, isVerified from a
 * non-direct sendVerifyCode, captchaToken from the captcha dialog, and the pending values from the
 * latest changeMobileNumber call.
 */
package com.ss.android.ex.business.account.presenter

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.a.e
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.f
import com.bytedance.sdk.account.e.b.a.g
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.account.ChangeMobileNumActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.passport.captcha.CaptchaDialogHelper
import com.ss.android.ex.passport.captcha.CaptchaManager
import com.ss.android.ex.passport.login.PhoneLoginHelper

/**
 * Every method, including those in the anonymous callbacks, first hands its arguments to
 * PatchProxy with changeQuickRedirect. When the result reports isSupported, the method returns at
 * once, casting the result if it returns a value, and the rest of its body is skipped.
 */
class ChangeMobileNumPresenter : BasePresenter<ChangeMobileNumActivity>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built on the first changeMobileNumber call and reused by the captcha retries. cancelChange
     * sets it back to null.
     */
    private var changeCallback: com.bytedance.sdk.account.e.b.a.a? = null
    /**
     * Replaced on every requestVerifyCode call.
     */
    private var sendCodeCallback: g? = null
    private var accountManager: e? = null
    /**
     * Set only when the captcha dialog is confirmed. It is never cleared, so every later first
     * submit passes the last confirmed value.
     */
    private var captchaToken: String? = null
    /**
     * Becomes true after a non-direct sendVerifyCode succeeds and is never reset here. It selects
     * the code type in getCodeType and in the captcha dialog.
     */
    private var isVerified = false
    private var ticket: String? = null
    /**
     * Null until a requestVerifyCode call succeeds. It is then passed as the code for non-direct
     * sendVerifyCode calls and as the fourth argument of every submit.
     */
    private var verifyCode: String? = null
    private var loginTask: f? = null
    /**
     * Latest arguments of changeMobileNumber. Both retry paths read these fields, so a retry sends
     * the newest values.
     */
    private var pendingMobileNum: String? = null
    private var pendingVerifyCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15299).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Read once here. The captcha dialog uses this stored copy, while getCodeType reads
        // c_2.a.s() again on each call.
        ticket = c_2.a.s()
        accountManager = d.a(view)
    }

    fun sendVerifyCode(mobileNum: String?, isDirectSend: Boolean): Boolean {
        // PatchProxy receives the boolean packed as a byte, 1 for true and 0 for false.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(mobileNum, (if (isDirectSend) 1 else 0).toByte()), this, changeQuickRedirect, false, 15300)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // An empty or invalid number shows a toast and returns false before showLoading, so there
        // is nothing to hide and no request is started.
        if (TextUtils.isEmpty(mobileNum) || !PhoneValidator.isValidMaskedPhone(mobileNum)) {
            view!!.showToast(view!!.getString(R.string.input_correct_phone_num))
            return false
        }
        //show indeterminate dialog
        view!!.showLoading()
        // A direct send passes an empty string as the code. Otherwise it passes whatever
        // verifyCode holds, which may still be null.
        loginTask = PhoneLoginHelper.login(view, mobileNum, if (isDirectSend) "" else verifyCode, object : PhoneLoginHelper.LoginCallback {
            override fun onSuccess() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15314).isSupported) {
                    return
                }
                // Only a non-direct success marks the user verified and tracks a done event. Both
                // kinds of success start the countdown and move focus to the code input.
                if (!isDirectSend) {
                    isVerified = true
                    EventTracker.sendMessage().position(TrackingEvents.changePhone).status(TrackingEvents.done).send()
                }

                view!!.startCountDown()
                view!!.hideLoading()
                view!!.focusAuthCodeInput()
            }

            override fun onError(response: c<h>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15315).isSupported) {
                    return
                }
                view!!.hideLoading()
                // The toast text is response.c, or, when that is null or empty, ErrorMessages'
                // text for response.b. A null response gives null to both lookups. The other error
                // handlers use the same fallback.
                var errMsg: String? = response?.c
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = ErrorMessages.getErrorMessage(response?.b)
                }
                view!!.showToast(errMsg)
                if (!isDirectSend) {
                    EventTracker.sendMessage().position(TrackingEvents.changePhone).status(TrackingEvents.fail).send()
                }
            }

            // The helper asks for the code type lazily, so the value reflects isVerified at the
            // time of that call.
            override fun getType(): Int {
                val typeResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15316)
                if (typeResult.isSupported) {
                    return typeResult.result as Int
                }
                return getCodeType(isDirectSend)
            }

            // Cancelling the captcha only clears the loading indicator. No toast or tracking event
            // is sent.
            override fun onCaptchaCancel() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15317).isSupported) {
                    return
                }
                view!!.hideLoading()
            }
        }, false)
        // True means the request was started, not that it succeeded.
        return true
    }

    private fun getCodeType(isDirectSend: Boolean): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>((if (isDirectSend) 1 else 0).toByte()), this, changeQuickRedirect, false, 15301)
        // Worked example: with isDirectSend true the type is 28. With isDirectSend false before
        // any non-direct success, the type is getErrorCode(false, current c_2.a.s()).
        return if (proxyResult.isSupported) proxyResult.result as Int else if (isDirectSend) 28 else PhoneLoginHelper.getErrorCode(isVerified, c_2.a.s())
    }

    fun requestVerifyCode(phoneNum: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(phoneNum), this, changeQuickRedirect, false, 15302).isSupported) {
            return
        }
        //show dialog
        view!!.showLoading()
        sendCodeCallback = object : g() {
            // The base type arrives here and is cast before being forwarded to the typed a
            // overload below.
            override fun g(response: b) {
                a(response as com.bytedance.sdk.account.a.a.e)
            }

            fun a(response: com.bytedance.sdk.account.a.a.e) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15318).isSupported) {
                    return
                }
                // Overwrites any earlier value. The next sendVerifyCode and every later submit use
                // this new value.
                verifyCode = response.a()
                AppUtils2.showToastRes(R.string.ex_verify_succeed)
                view!!.hideLoading()
                view!!.resetToNewMobileInput()
            }

            override fun a(response: com.bytedance.sdk.account.a.a.e, errorCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 15319).isSupported) {
                    return
                }
                view!!.hideLoading()
                var errMsg: String? = response.c
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = ErrorMessages.getErrorMessage(response.b)
                }
                view!!.showToast(errMsg)
            }
        }
        // Passes phoneNum unchecked, together with 28 and true. Unlike sendVerifyCode, this method
        // never validates the number.
        accountManager!!.a(phoneNum, 28, true, sendCodeCallback)
    }

    /**
     * request api
     */
    fun changeMobileNumber(verifyCode: String?, mobileNum: String?) {
        if (PatchProxy.proxy(arrayOf(verifyCode, mobileNum), this, changeQuickRedirect, false, 15303).isSupported) {
            return
        }
        // The code is checked before the number. Each failure shows a toast and returns before
        // showLoading.
        if (!PhoneValidator.isValidCode(verifyCode)) {
            view!!.showToast(view!!.getString(R.string.account_auth_code_error))
            return
        }
        if (!PhoneValidator.isValidMaskedPhone(mobileNum)) {
            view!!.showToast(view!!.getString(R.string.input_correct_phone_num))
            return
        }
        //show indeterminate dialog
        view!!.showLoading()
        // Built once and reused, so the captcha retry paths below send their results back into
        // this callback. Its retries send the arguments of the latest call. cancelChange
        // clears it so the next call builds a new one.
        pendingMobileNum = mobileNum
        pendingVerifyCode = verifyCode
        if (changeCallback == null) {
            changeCallback = object : com.bytedance.sdk.account.e.b.a.a() {
                // The type argument is erased at runtime, so the cast to c<…> cannot be checked
                // and the warning is suppressed.
                override fun g(response: b) {
                    @Suppress("UNCHECKED_CAST")
                    e(response as c<com.bytedance.sdk.account.e.a.a>)
                }

                override fun e(response: c<com.bytedance.sdk.account.e.a.a>) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15307).isSupported) {
                        return
                    }
                    // On success the screen is finished before the success toast is shown through
                    // AppUtils2 rather than through view.
                    EventTracker.forgetCodeSubmitResult().status(TrackingEvents.done).position(TrackingEvents.changePhone).send()

                    view!!.hideLoading()
                    //finish
                    view!!.finish()
                    //show success prompt
                    AppUtils2.showToastRes(R.string.ex_change_succeed)
                }

                override fun a(response: c<com.bytedance.sdk.account.e.a.a>, errorCode: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response, errorCode), this, changeQuickRedirect, false, 15308).isSupported) {
                        return
                    }
                    EventTracker.forgetCodeSubmitResult().status(TrackingEvents.fail).position(TrackingEvents.changePhone).send()

                    //hide loading view
                    //show error message
                    view!!.hideLoading()
                    var errMsg: String? = response.c
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = ErrorMessages.getErrorMessage(response.b)
                    }
                    view!!.showToast(errMsg)
                }

                // This overload also receives a string s. Loading stays visible while the dialog
                // is open. onCancel hides it, and onConfirm leaves it visible for the retry.
                override fun a(response: c<com.bytedance.sdk.account.e.a.a>, s: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response, s), this, changeQuickRedirect, false, 15309).isSupported) {
                        return
                    }
                    CaptchaDialogHelper.show(view, s, response.c, PhoneLoginHelper.getErrorCode(isVerified, ticket!!), object : CaptchaDialogHelper.CaptchaCallback {
                        override fun onConfirm(captcha: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(captcha), this, changeQuickRedirect, false, 15311).isSupported) {
                                return
                            }
                            // The confirmed captcha is kept in the field, so later first submits
                            // also send it. The resubmit reuses changeCallback, so its outcome
                            // returns to these same handlers.
                            captchaToken = captcha
                            accountManager!!.a(pendingMobileNum, pendingVerifyCode, captchaToken, this@ChangeMobileNumPresenter.verifyCode, changeCallback)
                        }

                        override fun onCancel() {
                            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15312).isSupported) {
                                return
                            }
                            //hide loading view
                            view!!.hideLoading()
                        }
                    })
                }

                // Loading is hidden while the check-code UI is shown. It reappears only when that
                // check succeeds, and a failed result or onClose leaves the screen idle.
                override fun f(response: c<com.bytedance.sdk.account.e.a.a>) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15310).isSupported) {
                        return
                    }
                    super.f(response)

                    //hide loading view
                    view!!.hideLoading()
                    CaptchaManager.getInstance()!!.showCheckCode(view, response.b, object : CaptchaManager.CheckCallback {
                        // This ticket parameter shadows the field, and the resubmit does not use
                        // it.
                        override fun onResult(success: Boolean, ticket: String?) {
                            if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), ticket), this, changeQuickRedirect, false, 15313).isSupported) {
                                return
                            }
                            if (success) {
                                //show loading view
                                view!!.showLoading()
                                // Passes null as the captcha instead of captchaToken, and leaves
                                // the stored field unchanged.
                                accountManager!!.a(pendingMobileNum, pendingVerifyCode, null, this@ChangeMobileNumPresenter.verifyCode, changeCallback)
                            }
                        }

                        override fun onClose() {}
                    })
                }
            }
        }
        // The first submit uses the arguments directly, plus whatever captchaToken is left from an
        // earlier confirm, or null.
        accountManager!!.a(mobileNum, verifyCode, captchaToken, this.verifyCode, changeCallback)
    }

    /**
     * Does nothing when no callback exists. Otherwise it calls b() on the callback and drops it,
     * so the next changeMobileNumber call builds a new one.
     */
    fun cancelChange() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15304).isSupported) {
            return
        }
        if (changeCallback != null) {
            changeCallback!!.b()
            changeCallback = null
        }
    }
}
