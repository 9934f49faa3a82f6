/*
 * Drives a phone login through accountApi.a and reports the outcome to a LoginCallback. login
 * builds a LoginResponseHandler that keeps the phone, ticket and API, then passes that handler
 * into the call. The handler forwards responses to onSuccess or onError. On its two challenge
 * paths it shows a captcha dialog or a check-code view, then calls accountApi.a again with the
 * entered code or a new ticket. getErrorCode separately maps a message string to a number that
 * differs between sign-up and sign-in.
 */
package com.ss.android.ex.passport.login

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.a.e
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.passport.captcha.CaptchaDialogHelper
import com.ss.android.ex.passport.captcha.CaptchaManager

object PhoneLoginHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * getType is read again on every retry and for the captcha dialog, so one flow reuses whatever
     * value it returns each time.
     */
    interface LoginCallback {
        fun getType(): Int

        fun onSuccess()

        fun onCaptchaCancel()

        fun onError(response: c<h>?)
    }

    @JvmStatic
    fun login(activity: Activity?, phone: String?,
              callback: LoginCallback, lockEditor: Boolean): f? {
        // The Boolean is passed to PatchProxy as a byte, 1 or 0. A supported patch result is
        // returned in place of the login.
        val result = PatchProxy.proxy(arrayOf<Any?>(activity, phone, callback, (if (lockEditor) 1 else 0).toByte()), null,
                changeQuickRedirect, true, 25683)
        if (result.isSupported) {
            return result.result as f?
        }
        // Starts a login without a ticket. The null ticket is also reused on any captcha retry.
        return login(activity, phone, null, callback, lockEditor)
    }


    fun login(activity: Activity?, phone: String?, ticket: String?,
              callback: LoginCallback, lockEditor: Boolean): f? {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity, phone, ticket, callback, (if (lockEditor) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 25684)
        if (result.isSupported) {
            return result.result as f?
        }

        val accountApi = d.a(activity)
        val handler = LoginResponseHandler(callback, activity, accountApi, phone, ticket)
        // The handler is also the task reused when the login is retried after a captcha
        handler.setTask(handler)

        // The digit check runs only when lockEditor is true. A phone such as "138a" then shows a
        // toast saying the number is wrong and returns null without calling the API.
        if (lockEditor && !TextUtils.isDigitsOnly(phone)) {
            ToastUtils.makeToast(activity, "手机号不正确", Toast.LENGTH_SHORT).show()
            return null
        }
        // The returned object is the same handler passed to accountApi.a.
        accountApi.a(phone, null, callback.getType(), 0, ticket, -1, 0, handler)
        return handler
    }

    class LoginResponseHandler(
            private val callback: LoginCallback, private val activity: Activity?,
            private val accountApi: e,
            private val phone: String?,
            private val ticket: String?
    ) : f() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * login sets this to the handler itself, so each retry hands the API this same instance
         * with its callback and arguments.
         */
        private var task: f? = null

        /**
         * The response is cast to c<h> and handled exactly like e, which calls onSuccess. A
         * response of another type throws ClassCastException.
         */
        override fun g(response: b?) {
            e(response as c<h>)
        }

        fun setTask(task: f?) {
            this.task = task
        }

        fun getTask(): f? {
            return task
        }

        override fun e(response: c<h>) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 25686).isSupported) {
                return
            }
            callback.onSuccess()
        }

        /**
         * The integer code is dropped, and onError receives only the response.
         */
        override fun a(response: c<h>, code: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(response, code), this, changeQuickRedirect, false, 25687).isSupported) {
                return
            }
            callback.onError(response)
        }

        override fun a(response: c<h>, captcha: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(response, captcha), this, changeQuickRedirect, false, 25688).isSupported) {
                return
            }

            // The dialog gets the captcha string, response.c and the callback type. Its confirm or
            // cancel choice decides whether the call is repeated.
            CaptchaDialogHelper.show(activity, captcha, response.c, callback.getType(), object : CaptchaDialogHelper.CaptchaCallback {
                override fun onConfirm(captchaCode: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(captchaCode), this, changeQuickRedirect, false, 25690).isSupported) {
                        return
                    }
                    // Repeats the first call with the entered captcha code in place of null,
                    // keeping the stored ticket and passing getTask() again.
                    accountApi.a(phone, captchaCode, callback.getType(), 0, ticket, -1, 0, getTask())
                }


                override fun onCancel() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25691).isSupported) {
                        return
                    }
                    // Cancelling the dialog only notifies the callback, and no further API call is
                    // made.
                    callback.onCaptchaCancel()
                }
            })
        }

        override fun f(response: c<h>) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 25689).isSupported) {
                return
            }
            // The base class step runs before the check-code view is shown.
            super.f(response)

            // Throws if CaptchaManager.getInstance() returns null, so this path requires the
            // manager to exist.
            val captchaManager = CaptchaManager.getInstance()!!

            captchaManager.showCheckCode(activity, response.b, object : CaptchaManager.CheckCallback {
                override fun onResult(success: Boolean, ticket: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), ticket), this,
                                    changeQuickRedirect, false, 25692).isSupported) {
                        return
                    }
                    // When success is false, nothing happens here.
                    if (success)
                        // The ticket from onResult is sent, since the parameter shadows the
                        // handler's original ticket.
                        accountApi.a(phone, null, callback.getType(), 0,
                                ticket, -1, 0, getTask())
                }

                override fun onClose() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this,
                                    changeQuickRedirect, false, 25693).isSupported) {
                        return
                    }
                    // Closing the check-code view reports the same onCaptchaCancel as cancelling
                    // the captcha dialog.
                    callback.onCaptchaCancel()
                }
            })
        }
    }

    @JvmStatic
    fun getErrorCode(isSignUp: Boolean, message: String?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (isSignUp) 1 else 0).toByte(), message), null,
                changeQuickRedirect, true, 25685)
        if (result.isSupported) {
            return result.result as Int
        }

        // A null message maps to 0.
        message ?: return 0

        // Every branch gives a sign-up code one higher than its sign-in code. A message equal to
        // c_2.a.s() gives 21 for sign-up and 20 otherwise. The first matching branch wins, and an
        // unmatched message gives 0.
        return when (message) {
            c_2.a.h(), c_2.a.h() -> if (isSignUp) 25 else 24
            c_2.a.p() -> if (isSignUp) 14 else 13
            c_2.a.q(), c_2.a.r() -> if (isSignUp) 9 else 8
            c_2.a.k(), c_2.a.m() -> if (isSignUp) 5 else 4
            c_2.a.p() -> if (isSignUp) 14 else 13
            c_2.a.s() -> if (isSignUp) 21 else 20
            c_2.a.z() -> if (isSignUp) 25 else 24
            c_2.a.w() -> if (isSignUp) 25 else 24
            c_2.a.d() -> if (isSignUp) 2 else 1
            c_2.a.t() -> if (isSignUp) 23 else 22
            else -> 0
        }
    }


}
