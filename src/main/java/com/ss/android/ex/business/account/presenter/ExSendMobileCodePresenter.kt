/*
 * Runs the screen that sends an SMS code. onCreate reads the login mode from the intent and sets
 * the code type and tracking event name, and sendMobileCode later uses both. sendMobileCode checks
 * the network and the number, shows the next-step loading, and sends feedback for modes other than
 * forget-password. It then requests the code through PhoneLoginHelper. Success moves the screen to
 * code entry, errors hide loading and show a message, and both outcomes are tracked under
 * eventName. onCreate must run first, or sendMobileCode sends the default 24 with a null
 * eventName.
 */
package com.ss.android.ex.business.account.presenter

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.impl.ServiceModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.account.ExSendMobileCodeActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.passport.login.PhoneLoginHelper

/**
 * *** 发送验证码 ***
 *
 */
class ExSendMobileCodePresenter : BasePresenter<ExSendMobileCodeActivity>() {

    /**
     * 发送验证码的请求接口
     */
    private var sendCodeRequest: f? = null

    /**
     * Tracking event name chosen in onCreate; null until then.
     */
    private var eventName: String? = null

    /**
     * Stays MOBILE_CODE when the intent carries no mode.
     */
    private var loginType: LoginTypeEnum = LoginTypeEnum.MOBILE_CODE

    /**
     * Returned to PhoneLoginHelper through getType. onCreate sets 4 for the forget-password mode
     * and 24 for every other mode.
     */
    private var codeType: Int = 24

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 15386).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        val intent = view.intent
        // This local shadows the field of the same name. The branches below compare the local,
        // which matches the field whenever the extra is present.
        val loginType = intent?.getSerializableExtra("key_login_mode")

        if (loginType != null) {
            this.loginType = loginType as LoginTypeEnum
        }

        // Example: with no extra, the local is null, so the else branch picks 24 and the log event
        // while the field stays MOBILE_CODE.
        if (loginType === LoginTypeEnum.MOBILE_REG) {
            this.codeType = 24
            this.eventName = TrackingEvents.instance.register
        } else if (loginType === LoginTypeEnum.MOBILE_CODE_FORGET_PWD) {
            this.codeType = 4
            this.eventName = TrackingEvents.instance.forgetCode
        } else {
            this.codeType = 24
            this.eventName = TrackingEvents.instance.log
        }
    }

    fun sendMobileCode(mobileNum: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(mobileNum), this, changeQuickRedirect, false, 15387)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The network is checked before the number, so with no network the number is never
        // validated. Returning false means no request was started.
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtils.showLongToast(view, "网络异常")
            return false
        }

        // 格式验证
        if (TextUtils.isEmpty(mobileNum) || !PhoneValidator.isValidPhone(mobileNum)) {
            val phoneErrorStr = view.getString(R.string.account_mobile_num_error)
            view.openUrl(phoneErrorStr)
            return false
        }

        // Hidden again by onSuccess, onError or onCaptchaCancel.
        view.showNextLoading()

        if (!loginType.isForgetPassword) {
            // Sends feedback with the number for any mode whose isForgetPassword is false. The
            // empty callback means its outcome is ignored.
            ServiceModelImpl.getInstance().sendFeedback(mobileNum, IExCallback.emptyCallback)
        }

        sendCodeRequest = PhoneLoginHelper.login(view, mobileNum, object : PhoneLoginHelper.LoginCallback {

            override fun onSuccess() {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15389).isSupported) {
                    return
                }
                view.hideNextLoading()
                EventTracker.sendMessage().event(eventName).result(TrackingEvents.done).send()
                view.navigateToVerifyCode()
            }

            override fun onError(response: com.bytedance.sdk.account.a.a.c<h>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15390).isSupported) {
                    return
                }
                view.hideNextLoading()
                val error = response?.c
                val errorMessage = if (TextUtils.isEmpty(error)) {
                    ErrorMessages.getErrorMessage(response?.b)
                } else error
                view.openUrl(errorMessage)
                EventTracker.sendMessage().event(eventName).result(TrackingEvents.fail).send()
            }

            override fun getType(): Int {
                    val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15391)
                    return if (result.isSupported) {
                        result.result as Int
                    } else codeType
                }

            override fun onCaptchaCancel() {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15392).isSupported) {
                    return
                }
                view.hideNextLoading()
            }
        }, true)
        // True only means the request was started. The outcome arrives later through the callback.
        return true
    }

    companion object {

        /**
         * Shared by every PatchProxy guard in this presenter and in its callback object.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
