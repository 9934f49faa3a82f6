/*
 * Front presenter for the verify-mobile-code screen that checks input and forwards it to an inner
 * presenter chosen from the launching intent. bindView reads a LoginTypeEnum under key_login_mode
 * and creates ExMobileCodeLoginPresenter for code login or ExResetPasswordPresenter for a
 * forgotten password, handing it the same screen through setView. sendMobileCode and
 * submitVerification validate input, then call the inner presenter's validateMobileNum or
 * validateMobileAndCode, which do nothing in this class. With no matching mode innerPresenter
 * stays null and valid input goes nowhere.
 */
package com.ss.android.ex.business.account.presenter

import android.text.TextUtils
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.business.account.ExVerifyMobileCodeActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.passport.util.PhoneValidator

/**
 * Typed on Any: BasePresenter's constructor first attaches its model host, which is not a screen.
 */
open class ExVerifyMobileCodePresenter : BasePresenter<Any>() {

    private var boundView: ExVerifyMobileCodeActivity? = null
    private var innerPresenter: ExVerifyMobileCodePresenter? = null

    /**
     * Only an ExVerifyMobileCodeActivity is routed to bindView; any other object reaches the base
     * attachView directly.
     */
    override fun attachView(view: Any) {
        if (view is ExVerifyMobileCodeActivity) bindView(view) else super.attachView(view)
    }

    /**
     * Returns getActivity's result, the bound screen, in place of the base class's view.
     */
    override fun getView(): ExVerifyMobileCodeActivity? {
        return getActivity()
    }

    /**
     * Attaches through the base class first, then picks the inner presenter; a missing intent, a
     * missing extra or a value that is not a LoginTypeEnum leaves innerPresenter null. A mode that
     * is both code login and forgotten password gets the code login presenter.
     */
    fun bindView(view: ExVerifyMobileCodeActivity) {
        super.attachView(view)
        var loginTypeEnum: Any? = null
        if (view.intent != null) {
            loginTypeEnum = view.intent.getSerializableExtra("key_login_mode")
        }
        if (loginTypeEnum != null && loginTypeEnum is LoginTypeEnum) {
            val loginMode = loginTypeEnum as LoginTypeEnum
            if (loginMode.isLogViaCode) {
                innerPresenter = ExMobileCodeLoginPresenter()
            } else if (loginMode.isForgetPassword) {
                innerPresenter = ExResetPasswordPresenter()
            }
        }
        boundView = view
        // The inner presenter only receives the view through setView, so its getActivity reads
        // boundView.
        innerPresenter?.setView(view)
    }

    /**
     * Reads boundView with !!, so it yields the screen once bindView or setView has run.
     */
    open fun getActivity(): ExVerifyMobileCodeActivity? {
        return boundView!!
    }

    /** The bound screen, as the login and reset presenters use it. */
    val activity: ExVerifyMobileCodeActivity
        @JvmName("requireActivity") get() = getActivity()!!

    /**
     * Sets only boundView without attaching through the base class; bindView uses it to hand the
     * screen to the inner presenter.
     */
    fun setView(view: ExVerifyMobileCodeActivity) {
        boundView = view
    }

    /**
     * View层调用触发验证码发送。区分登陆和找回密码
     *
     * @param mobileNum 需要下发验证码的手机号
     */
    fun sendMobileCode(mobileNum: String?) {
        // Checks run in order, network then phone format, and each failure passes a message to the
        // screen's openUrl and sends nothing.
        if (!NetworkMonitor.isNetworkAvailable()) {
            getActivity()?.openUrl("网络异常")
            return
        }
        if (!PhoneValidator.isValidPhone(mobileNum)) {
            getActivity()?.openUrl(getActivity()!!.getString(R.string.account_mobile_num_error))
            return
        }

        innerPresenter?.validateMobileNum(mobileNum!!)
    }

    fun submitVerification(mobileNum: String?, authCode: String?) {
        // Unlike sendMobileCode there is no network check; an empty or invalid number is reported
        // before the code is looked at.
        if (TextUtils.isEmpty(mobileNum) || !PhoneValidator.isValidPhone(mobileNum)) {
            getActivity()?.openUrl(getActivity()!!.getString(R.string.account_mobile_num_error))
            return
        }
        if (TextUtils.isEmpty(authCode) || !PhoneValidator.isValidCode(authCode)) {
            getActivity()?.openUrl(getActivity()!!.getString(R.string.account_auth_code_error))
            return
        }
        innerPresenter?.validateMobileAndCode(mobileNum!!, authCode!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the screen's countdown, then runs the inner presenter's onDestroy.
        getActivity()?.resetCountDown()
        innerPresenter?.onDestroy()
    }

    /**
     * Hook called on innerPresenter by sendMobileCode once the network and phone checks pass.
     */
    open fun validateMobileNum(mobileNum: String) {
        // empty for sub-class
    }

    /**
     * Hook called on innerPresenter by submitVerification once both the number and the code pass
     * their checks.
     */
    open fun validateMobileAndCode(mobileNum: String, authCode: String) {
        // empty for sub-class
    }
}
