/*
 * Handles the reset-password steps on top of ExVerifyMobileCodePresenter. validateMobileNum asks
 * PhoneLoginHelper for a code and tells the screen when it was sent. validateMobileAndCode passes
 * the number and code to the object from d.a(activity), and on success opens the set-new-password
 * screen. Outcomes reach the user through activity loading and openUrl messages; the code request
 * is also tracked under forgetCode. The two overridden steps are guarded by changeQuickRedirect9,
 * while the callback objects use changeQuickRedirect.
 */
package com.ss.android.ex.business.account.presenter

import android.text.TextUtils
import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.account.LoginNavigator
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.login.PhoneLoginHelper

/**
 * *** 重置密码 ***
 *
 */
class ExResetPasswordPresenter : ExVerifyMobileCodePresenter() {

    /**
     * 是否是忘记密码
     */
    private var isForgetPassword = false

    /**
     * Holds the value returned by PhoneLoginHelper.login for the latest code request; it is only
     * stored here.
     */
    private var sendCodeRequest: f? = null

    /**
     * Rebuilt on each validateMobileAndCode call and passed to smsCodeApi.a with the number and
     * code.
     */
    private var verifyCodeRequest: com.bytedance.sdk.account.a.b.a? = null

    override fun validateMobileNum(mobileNum: String) {
        if (PatchProxy.proxy(arrayOf<Any>(mobileNum), this,
                        changeQuickRedirect9, false, 15377).isSupported) {
            return
        }
        // Set before the request, so resolveCodeType, read through getType, returns 5. Nothing
        // here sets it back to false, so every later call also gets 5.
        isForgetPassword = true
        sendCodeRequest = PhoneLoginHelper.login(activity, mobileNum,
                object : PhoneLoginHelper.LoginCallback {

                    override fun onSuccess() {
                        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15380).isSupported) {
                            return
                        }
                        activity.onCodeSent()
                        EventTracker.sendMessage().event(TrackingEvents.instance.forgetCode).result(TrackingEvents.done).send()
                    }

                    override fun onError(response: com.bytedance.sdk.account.a.a.c<h>?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(response), this,
                                        changeQuickRedirect, false, 15381).isSupported) {
                            return
                        }
                        // The response may be null. In that case error is null and
                        // ErrorMessages.getErrorMessage receives a null code.
                        val error = response?.c
                        val errorMessage = if (TextUtils.isEmpty(error)) {
                            ErrorMessages.getErrorMessage(response?.b)
                        } else error

                        activity.openUrl(errorMessage)
                        EventTracker.sendMessage().event(TrackingEvents.instance.forgetCode).result(TrackingEvents.fail).send()
                    }

                    override fun getType(): Int {
                            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15382)
                            return if (result.isSupported) {
                                result.result as Int
                            } else resolveCodeType()
                        }

                    override fun onCaptchaCancel() {
                        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15383).isSupported) {
                            return
                        }
                        activity.hideLoading()
                    }
                }, true)
    }

    /**
     * Example: before validateMobileNum has run this returns 4; afterwards it returns 5.
     */
    private fun resolveCodeType(): Int {
        return if (isForgetPassword) 5 else 4
    }

    override fun validateMobileAndCode(mobileNum: String, code: String) {
        if (PatchProxy.proxy(arrayOf(mobileNum, code), this, changeQuickRedirect9, false, 15378).isSupported) {
            return
        }

        // Loading is hidden by both the success handler and the failure handler.
        activity.showLoading()
        val smsCodeApi = d.a(activity)
        verifyCodeRequest = object : com.bytedance.sdk.account.a.b.a() {

            override fun g(response: b) {
                // Routes this overload into the success handler by casting the response.
                a(response as com.bytedance.sdk.account.a.d.a?)
            }

            fun a(response: com.bytedance.sdk.account.a.d.a?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15384).isSupported) {
                    return
                }
                activity.hideLoading()
                // A null response hides loading and opens nothing.
                if (response != null) {
                    LoginNavigator.openSetNewPassword(activity, response.f, activity.getPageExtra())
                }
            }


            override fun a(response: com.bytedance.sdk.account.a.d.a?, errCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, errCode), this, changeQuickRedirect, false, 15385).isSupported) {
                    return
                }
                activity.hideLoading()
                // Server text in response.c is shown first. If it is empty, the text falls back to
                // ErrorMessages for response.b. A null response shows no message.
                if (response != null) {
                    val error = response.c
                    val errorMessage = if (TextUtils.isEmpty(error)) {
                        ErrorMessages.getErrorMessage(response.b)
                    } else error
                    activity.openUrl(errorMessage)
                }
            }
        }
        smsCodeApi.a(mobileNum, code, 6, verifyCodeRequest)
    }

    companion object {

        /**
         * Guards the two overridden steps, kept apart from changeQuickRedirect, which guards the
         * callback objects.
         */
        @JvmField
        var changeQuickRedirect9: ChangeQuickRedirect? = null

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
