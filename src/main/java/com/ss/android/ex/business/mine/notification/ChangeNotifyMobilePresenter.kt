/*
 * Drives the screen's two-step flow: sendAuthCode validates the phone number and calls
 * requestByAlias on IMineModel, and verifyAuthCode then validates the code and calls
 * requestByTitle. The number from a successful send is kept in phoneNum and attached to the
 * tracking events of the later verify call. Results go back to the screen through the activity's
 * showToast, loading, countdown and onModifyResult methods. onCreate must run before either
 * request, because both dereference mineModel with !!.
 */
package com.ss.android.ex.business.mine.notification

import android.os.Bundle
import android.text.TextUtils
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.passport.util.PhoneValidator

class ChangeNotifyMobilePresenter: BasePresenter<ChangeNotifyMobileActivity>() {
    
    companion object {
        const val KEY_MOBILE = "extra_mobile"
    }

    /**
     * Set only when a send succeeds, so it is still null in the tracking events if verify runs
     * before any successful send.
     */
    private var phoneNum: String? = null
    private var mineModel: IMineModel? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mineModel = presenterHost.getModel(IMineModel::class.java)
    }

    fun sendAuthCode(mobile: String?): Boolean {
        // Empty or invalid numbers are rejected before any request is made, and the method returns
        // false.
        if (TextUtils.isEmpty(mobile) || !PhoneValidator.isValidMaskedPhone(mobile)) {
            view!!.showToast(view!!.getString(R.string.input_correct_phone_num))
            return false
        }
        view!!.showLoading()
        mineModel!!.requestByAlias(mobile, object : SimpleCallback<Any>() {
            override fun onSuccess(obj: Any?) {
                super.onSuccess(obj)
                // The number is stored only on success, so a failed send keeps any number stored
                // earlier.
                phoneNum = mobile
                view!!.resetCountDown()
                view!!.hideLoading()
                view!!.clearAuthCodeInput()
            }

            override fun onError(type: IExCallback.ERROR, statusCode: Int, errTips: String) {
                super.onError(type, statusCode, errTips)
                view!!.hideLoading()
                if (statusCode == 100010) { //手机号不正确
                    view!!.showToast(view!!.getString(R.string.input_correct_phone_num))
                } else if (statusCode == 100024) { //发送太频繁
                    view!!.showToast("验证码发送太频繁，请稍后再试")
                } else if (!TextUtils.isEmpty(errTips)) {
                    view!!.showToast(errTips)
                }
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
        // True means the request was issued, not that it succeeded; the outcome arrives later in
        // the callback.
        return true
    }

    fun verifyAuthCode(authCode: String?) {
        // An invalid code is reported on the screen and no request is made.
        if (!PhoneValidator.isValidCode(authCode)) {
            view!!.showToast(view!!.getString(R.string.account_auth_code_error))
            return
        }
        view!!.showLoading()
        mineModel!!.requestByTitle(authCode, object : SimpleCallback<Any>() {
            override fun onSuccess(obj: Any?) {
                super.onSuccess(obj)
                // Tracking records the number from the last successful send.
                EventTracker.changePhoneSubmitResult().result(TrackingEvents.done).phone(phoneNum).send()
                view!!.hideLoading()
                view!!.onModifyResult(true)
            }

            override fun onError(type: IExCallback.ERROR, statusCode: Int, errTips: String) {
                super.onError(type, statusCode, errTips)
                EventTracker.changePhoneSubmitResult().result(TrackingEvents.fail).phone(phoneNum).send()
                view!!.hideLoading()
                view!!.onModifyResult(false)
                // Two status codes get fixed messages, and 100010 maps to a different message here
                // than in sendAuthCode; any other failure falls back to the server tip.
                if (statusCode == 100010) {
                    view!!.showToast("验证码错误，请重新输入")
                } else if (statusCode == 500003) {
                    view!!.showToast("错误次数过多或验证码过期")
                } else if (!TextUtils.isEmpty(errTips)) {
                    view!!.showToast(errTips)
                }
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }
}
