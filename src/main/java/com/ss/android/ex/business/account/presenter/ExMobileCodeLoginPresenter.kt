/*
 * Runs the phone-number login screen in two steps: validateMobileNum asks PhoneLoginHelper to send
 * a code and starts the countdown, then validateMobileAndCode submits number and code to the
 * account service. One loginCallback object is built per submit and passed again on every captcha
 * retry, so retries come back to the same handlers. A parsed user is posted to UserSessionStore as
 * handler message 1001. New users then load parent info before handleLoginResult, which picks the
 * next screen, reports the login type, sends tracking and finishes the activity. Failures go
 * through onLoginError.
 */
package com.ss.android.ex.business.account.presenter

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.e.a.h
import com.bytedance.sdk.account.e.b.a.d
import com.bytedance.sdk.account.e.b.a.f
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback2
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.account.AccountManager
import com.ss.android.ex.business.account.CompleteInfoActivity
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.network.tracking.NetExtraParams
import com.ss.android.ex.passport.UserSessionStore
import com.ss.android.ex.passport.app.UserInfoModel
import com.ss.android.ex.passport.captcha.CaptchaDialogHelper
import com.ss.android.ex.passport.captcha.CaptchaManager
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.login.PhoneLoginHelper

class ExMobileCodeLoginPresenter : ExVerifyMobileCodePresenter() {

    /**
     * Holds the text last entered in the CaptchaDialogHelper dialog; it is sent with the retried
     * login call.
     */
    private var captchaCode: String? = null
    /**
     * Kept in a field so the captcha retry paths can hand the same callback back to
     * accountService.a; it is assigned before the first request goes out.
     */
    private var loginCallback: d? = null

    /**
     * Set to true before the code request starts and read by PhoneLoginHelper.getErrorCode, both
     * in getType and in the captcha dialog during login.
     */
    private var sending = false
    private var sendRequest: f? = null

    /**
     * Looked up from presenterHost on every read rather than cached.
     */
    private val mineModel: IMineModel
        get() = presenterHost.getModel(IMineModel::class.java) as IMineModel

    /**
     * Success starts the countdown and tracks done; an error shows a message and tracks fail, both
     * tagged with the activity's verifyTitle page.
     */
    override fun validateMobileNum(mobileNum: String) {
        sending = true
        sendRequest = PhoneLoginHelper.login(activity, mobileNum, object : PhoneLoginHelper.LoginCallback {

            override fun onCaptchaCancel() {
                activity.hideLoading()
            }

            override fun getType(): Int {
                return PhoneLoginHelper.getErrorCode(sending, c_2.a.h())
            }

            override fun onError(response: c<h>?) {
                // Prefers the text in response.c when it is non-empty, otherwise maps response.b
                // through ErrorMessages; a null response makes TextUtils.isEmpty return true, so
                // the result is getErrorMessage(null).
                val msg = if (!TextUtils.isEmpty(response?.c)) response!!.c else ErrorMessages.getErrorMessage(response?.b)
                activity.showError(msg)
                EventTracker.sendMessage()
                        .page(activity.verifyTitle)
                        .status(TrackingEvents.fail)
                        .send()
            }

            override fun onSuccess() {
                activity.startCountDown()
                EventTracker.sendMessage()
                        .page(activity.verifyTitle)
                        .status(TrackingEvents.done)
                        .send()
            }
        }, true)
    }

    override fun validateMobileAndCode(mobileNum: String, authCode: String) {
        activity.showLoading()
        val accountService = com.bytedance.sdk.account.c.d.a(activity)
        loginCallback = object : d() {
            // Hides loading and shows the CaptchaManager check using response.b; after a passed
            // check it shows loading again and repeats the same login with no captcha text. A null
            // response throws at the !! before anything is shown.
            override fun f(response: c<com.bytedance.sdk.account.e.a.f>?) {
                super.f(response)
                activity.hideLoading()

                CaptchaManager.getInstance()!!.showCheckCode(activity, response!!.b, object : CaptchaManager.CheckCallback {
                    override fun onResult(success: Boolean, contentStr: String?) {
                        if (success) {
                            activity.showLoading()
                            accountService.a(mobileNum, authCode, null, loginCallback)
                        }
                    }

                    // Closing the check leaves the screen as it is, with loading already hidden
                    // and no retry.
                    override fun onClose() {

                    }

                })
            }

            // Forwards to e after a cast; a response that is not a c throws ClassCastException
            // here.
            override fun g(baseResponse: b?) {
                e(baseResponse as c<com.bytedance.sdk.account.e.a.f>)
            }

            // Reports only when response.f is present, taking f.g as the error code and f.h as the
            // description; loading is hidden in either case.
            override fun a(response: c<com.bytedance.sdk.account.e.a.f>?, errorCode: Int) {
                activity.hideLoading()
                if (response?.f != null) {
                    onLoginError(mobileNum, response.f.g, response.f.h, "")
                }
            }

            // Loading is not hidden before the dialog opens. Confirm stores the text and retries
            // with it; cancel hides loading.
            override fun a(response: c<com.bytedance.sdk.account.e.a.f>?, message: String?) {
                CaptchaDialogHelper.show(activity, message, response!!.c,
                        PhoneLoginHelper.getErrorCode(sending, c_2.a.h()),
                        object : CaptchaDialogHelper.CaptchaCallback {
                            override fun onConfirm(text: String?) {
                                captchaCode = text
                                accountService.a(mobileNum, authCode, captchaCode, loginCallback)
                            }

                            override fun onCancel() {
                                activity.hideLoading()
                            }
                        }
                )
            }

            // Returns with no visible change when f or f.d is missing. Any exception thrown while
            // parsing or routing is printed, and no later step runs.
            override fun e(response: c<com.bytedance.sdk.account.e.a.f>) {
                if (response.f == null || response.f.d == null) {
                    return
                }

                val parser = response.f.d
                try {
                    val userInfoModel = UserInfoModel.parseUserInfo(parser.b())
                    UserSessionStore.getInstance().updateUserInfo(Message.obtain(handler, 1001, userInfoModel))
                    if (userInfoModel.isNewUser) {
                        checkParentInfo(mobileNum, userInfoModel)
                    } else {
                        handleLoginResult(mobileNum, userInfoModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // First attempt always goes out without captcha text.
        accountService.a(mobileNum, authCode, null, loginCallback)
    }

    /**
     * Proceeds to handleLoginResult whether parent info arrives or the model resets; isDestroyed
     * returning false keeps the callback live for the whole load.
     */
    private fun checkParentInfo(mobileNum: String, userInfoModel: UserInfoModel.UserInfo) {
        mineModel.loadParentInfo(object : ParentInfoCallback2.ParentInfoCallbackAdapter() {
            override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                handleLoginResult(mobileNum, userInfoModel)
            }

            override fun onReset() {
                handleLoginResult(mobileNum, userInfoModel)
            }

            override fun isDestroyed(): Boolean {
                return false
            }
        }, false)
    }

    /**
     * True when the activity's position equals the freeCoursePay value; then both branches of
     * handleLoginResult skip navigation, while tracking and finish still run.
     */
    private val isTagMatched: Boolean
        get() = TrackingEvents.instance.freeCoursePay() == activity.position

    fun handleLoginResult(mobileNum: String, userInfoModel: UserInfoModel.UserInfo) {
        activity.hideLoading()
        if (userInfoModel.isNewUser) {
            if (!isTagMatched) {
                val intent = Intent(activity, CompleteInfoActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                // Forwards the entry position under key_position to the info screen.
                intent.putExtra("key_position", activity.position)
                activity.startActivity(intent)
            }
            // New users land on the NEW_USER tab index.
            mineModel.setTabIndex(IMineModel.UserType.NEW_USER.ordinal)

            // New users are reported as MOBILE_REG, returning users as MOBILE_CODE.
            reportLoginType(LoginTypeEnum.MOBILE_REG.ordinal, true)
            EventTracker.loginResult()
                    .loginMethod(TrackingEvents.instance.mobile)
                    .status(TrackingEvents.done)
                    .userType(TrackingEvents.instance.newUser)
                    .fromPage(activity.verifyTitle)
                    .position(activity.position)
                    .send()
        } else {
            // Returning users go to the host index only when the position is not the
            // free-course-pay one and the my tab is not open.
            if (!isTagMatched && !AppEnvironment.getInstance().isMyTabOpen) {
                com.bytedance.news.common.service.manager.ServiceManager.getService(IHostService::class.java)
                        .startHostActivity(activity, HostFragmentTags.TAG_INDEX)
            }
            // In the register flow from any position other than freeCourseReceive, a returning
            // user gets a fixed toast and a freeCourseReceive fail event.
            if (activity.isRegister && TrackingEvents.instance.freeCourseReceive != activity.position) {
                ToastUtils.showToast("您已经领取过体验课")
                EventTracker.freeCourseReceive().status(TrackingEvents.fail).send()
            }
            reportLoginType(LoginTypeEnum.MOBILE_CODE.ordinal, true)
            EventTracker.loginResult()
                    .loginMethod(TrackingEvents.instance.mobile)
                    .status(TrackingEvents.done)
                    .userType(TrackingEvents.instance.old)
                    .fromPage(activity.verifyTitle)
                    .position(activity.position)
                    .send()


        }
        // Runs on both branches, after any new screen has been started.
        activity.finish()
    }

    /**
     * With isMobileLogin true, which both callers pass, the current userId is added as the user_id
     * network extra before listeners are told. The proxy call is skipped when createProxy returns
     * null.
     */
    private fun reportLoginType(loginType: Int, isMobileLogin: Boolean) {
        if (isMobileLogin) {
            NetExtraParams.getInstance().addParam("user_id", AccountManager.getInstance().userId.toString())
        }
        val listener = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(AccountStateListener::class.java)
        listener?.onLoggedIn(loginType, isMobileLogin)
    }

    /**
     * The fail event is always sent before any message. Codes 1202 and 1045 show description as
     * given, even when it is empty. Any other code uses description when non-empty, so code 5 with
     * an empty description shows getErrorMessage(5).
     */
    fun onLoginError(mobileNum: String, errorCode: Int, description: String?, reportData: Any?) {
        EventTracker.loginResult()
                .loginMethod(TrackingEvents.instance.mobile)
                .status(TrackingEvents.fail)
                .fromPage(activity.verifyTitle)
                .position(activity.position)
                .send()
        when (errorCode) {
            1202, 1045 -> activity.showError(description)
            else -> {
                val errorText = if (TextUtils.isEmpty(description)) ErrorMessages.getErrorMessage(errorCode) else description
                activity.showError(errorText)
            }
        }
    }
}
