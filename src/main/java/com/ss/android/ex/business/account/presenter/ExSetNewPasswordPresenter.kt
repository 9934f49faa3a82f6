/*
 * Drives the set-new-password screen. changePassword checks connectivity and password format,
 * shows the button spinner, then passes the new password, the code and a freshly built callback to
 * accountApi's a method. The callback's g forwards to handleSuccess, which hides the spinner,
 * sends success tracking, parses user info from the response into UserSessionStore, may start the
 * host activity and finishes the screen. Its a override sends failure tracking and passes an error
 * message to the view. accountApi is set only in onViewAttached, so the screen must be attached
 * before a request can go out.
 */
package com.ss.android.ex.business.account.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.bytedance.sdk.account.a.b.b
import com.bytedance.sdk.account.a.d.c
import com.bytedance.sdk.account.a.e
import com.bytedance.sdk.account.c.d
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.account.AccountManager
import com.ss.android.ex.business.account.ExSetNewPasswordActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.network.tracking.NetExtraParams
import com.ss.android.ex.passport.UserSessionStore
import com.ss.android.ex.passport.app.UserInfoModel
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.util.PhoneValidator

class ExSetNewPasswordPresenter : BasePresenter<ExSetNewPasswordActivity>() {

    /**
     * Built from the attached screen by d.a and left null until then.
     */
    private var accountApi: e? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // accountApi is created only here, so a changePassword call before the view attaches skips
        // the request at the end of the method.
        // BasePresenter's constructor first attaches its model host, which is not a screen: read
        // the view untyped and make the api once the screen itself is attached.
        val attached = (this as BasePresenter<*>).view
        if (attached is ExSetNewPasswordActivity) {
            accountApi = d.a(attached)
        }
    }

    /**
     * True when the position recorded in TrackingEvents equals the screen's position;
     * handleSuccess only considers starting the host activity when this is false.
     */
    private fun isSameAccount(): Boolean {
        return TrackingEvents.instance.position == view.position
    }

    /**
     * The checks run in order, network first, so an offline user gets the network message even for
     * a bad password; when either check fails nothing is sent and the spinner is never shown.
     */
    fun changePassword(authCode: String?, newPassword: String?) {
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtils.showLongToast(view, "网络异常")
            return
        }

        if (!PhoneValidator.isValidPassword(newPassword)) {
            view.openUrl("新密码应为6-20字母或数字")
            return
        }

        view.showNextButtonLoading()

        // A new callback is built on each call and stored in passwordCallback, replacing any
        // earlier one; it reads view each time one of its methods runs.
        passwordCallback = object : b() {
            override fun g(response: c) {
                handleSuccess(response)
            }

            private fun handleSuccess(response: c) {
                view.hideNextButtonLoading()
                // Only a response whose f is non-null and whose f.b() is non-null counts as
                // success; otherwise the spinner is hidden and nothing else happens.
                if (response.f != null && response.f.b() != null) {
                    AppUtils2.showToastRes(R.string.change_password_success)
                    EventTracker.forgetCodeSubmitResult().result(TrackingEvents.done).codeType(TrackingEvents.instance.forgetCode).send()
                    EventTracker.loginResult()
                        .source(TrackingEvents.instance.thirdPartySource)
                        .result(TrackingEvents.done)
                        .userStatus(TrackingEvents.instance.old)
                        .loginMethod(TrackingEvents.instance.forgetCode)
                        .position(view.position)
                        .send()
                    // Any exception from parsing onward is caught and printed, so a failed parse
                    // skips the session update, finish and trackLogin, while the success toast and
                    // events have already gone out.
                    try {
                        val model = UserInfoModel.parseUserInfo(response.f.b())
                        // Hands the session store a Message aimed at the handler field, with what
                        // set to 1001 and the parsed model as obj.
                        UserSessionStore.getInstance().updateUserInfo(Message.obtain(handler, 1001, model))
                        // The host activity starts only when the positions differ and
                        // AppEnvironment reports its tab index as not valid; either way the screen
                        // is finished next.
                        if (!isSameAccount()) {
                            if (!AppEnvironment.getDefaultInstance().isTabIndexValid) {
                                com.bytedance.news.common.service.manager.ServiceManager.getService(IHostService::class.java).startHostActivity(view as Context, HostFragmentTags.TAG_INDEX)
                            }
                        }
                        view.finish()
                        // Runs after finish with the ordinal of MOBILE_CODE_FORGET_PWD and true,
                        // so user_id is added and onLoggedIn is called.
                        trackLogin(LoginTypeEnum.MOBILE_CODE_FORGET_PWD.ordinal, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Hides the spinner and sends both failure events before any message is chosen, so
            // they go out even when response is null.
            override fun a(response: c?, extra: Int) {
                view.hideNextButtonLoading()
                EventTracker.loginResult()
                    .source(TrackingEvents.instance.thirdPartySource)
                    .result(TrackingEvents.fail)
                    .userStatus(TrackingEvents.instance.old)
                    .loginMethod(TrackingEvents.instance.forgetCode)
                    .position(view.position)
                    .send()
                EventTracker.forgetCodeSubmitResult().result(TrackingEvents.fail).codeType(TrackingEvents.instance.forgetCode).send()
                if (response != null) {
                    when {
                        // Codes 1012, 1202 and 1045 show the server message as-is, even if it is
                        // empty. Other codes fall back to ErrorMessages for response.b when the
                        // message is empty. A null response shows nothing.
                        extra == 1012 -> view.openUrl(response.c)
                        extra == 1202 ||
                                extra == 1045 -> view.openUrl(response.c)
                        else -> {
                            val errMsg = response.c
                            // For example, an extra of 500 with an empty c passes
                            // ErrorMessages.getErrorMessage(response.b) to the view, while a
                            // non-empty c is passed unchanged.
                            val errorStr = if (TextUtils.isEmpty(errMsg)) ErrorMessages.getErrorMessage(response.b) else errMsg
                            view.openUrl(errorStr)
                        }
                    }
                }
            }
        }

        accountApi?.a(newPassword, authCode, passwordCallback)
    }

    /**
     * Adds user_id from AccountManager to NetExtraParams only on success, then calls onLoggedIn on
     * the proxy ListenerRegistry creates for AccountStateListener, skipping the call when that
     * proxy is null.
     */
    private fun trackLogin(loginType: Int, isSuccessful: Boolean) {
        if (isSuccessful) {
            NetExtraParams.getInstance().addParam("user_id", AccountManager.getInstance().userId.toString())
        }
        val proxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(AccountStateListener::class.java)
        proxy?.onLoggedIn(loginType, isSuccessful)
    }

    /**
     * Hides the button spinner after the base class's onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        view.hideNextButtonLoading()
    }

    /**
     * Holds the callback from the latest changePassword call; null before the first call.
     */
    private var passwordCallback: b? = null
}
