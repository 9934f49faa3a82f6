/*
 * Runs a phone-and-password login screen. login checks the number and password, shows loading, and
 * passes both to accountApi with a callback object that handles success, failure and two captcha
 * paths. Both captcha paths resend the same credentials with the same callback, so one login can
 * take several requests before it ends. Success goes to onLoginSuccess, which sends tracking,
 * updates the stored session, notifies account listeners and closes the screen. Failure goes to
 * onLoginError, which picks a dialog or message by error code. Every presenter method first asks
 * PatchProxy and returns early, or returns the proxied result, when the call is reported as
 * supported.
 */
package com.ss.android.ex.business.account.presenter

import android.app.Activity
import android.os.Message
import android.text.TextUtils
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.a.e
import com.bytedance.sdk.account.c.d
import com.bytedance.sdk.account.e.b.a.c
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.account.AccountManager
import com.ss.android.ex.business.account.ExPasswordLoginActivity
import com.ss.android.ex.business.account.R
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.network.tracking.NetExtraParams
import com.ss.android.ex.passport.UserSessionStore
import com.ss.android.ex.passport.app.UserInfoModel
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.util.PhoneValidator
import com.ss.android.ex.passport.captcha.CaptchaDialogHelper
import com.ss.android.ex.passport.captcha.CaptchaManager
import com.ss.android.ex.passport.login.PhoneLoginHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * *** 登录 ***
 *
 */
class ExPasswordLoginPresenter : BasePresenter<ExPasswordLoginActivity>() {

    /**
     * Created in onViewAttached from the attached screen. It stays null until then, and login
     * sends its request only once it is set.
     */
    private var accountApi: e? = null

    /**
     * Rebuilt on each login call. The captcha retries read this field when they run, so a retried
     * request reports to the callback built by the latest login call.
     */
    private var loginCallback: c? = null
    /**
     * 验证码
     * */
    private var captchaToken: String? = null

    /**
     * Passed only to PhoneLoginHelper.getErrorCode, together with countryCode, when the captcha
     * dialog is built.
     */
    private var captchaEnabled = false

    /**
     * Read from c_2.a.e() on each attach and used only to pick the captcha dialog's error code.
     */
    private var countryCode: String? = null

    override fun onViewAttached() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15361).isSupported) {
            return
        }
        super.onViewAttached()
        countryCode = c_2.a.e()
        // BasePresenter's constructor first attaches its model host, which is not a screen: read
        // the view untyped and make the api once the screen itself is attached.
        val attached = (this as BasePresenter<*>).view
        if (attached is ExPasswordLoginActivity) {
            accountApi = d.a(attached)
        }
    }

    /**
     * Fetched from presenterHost on every read rather than cached. onLoginSuccess reads it after
     * finishing the screen so it can refresh orders.
     */
    private val mineModel: IMineModel
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15360)
            return if (result.isSupported) {
                result.result as IMineModel
            } else presenterHost.getModel(IMineModel::class.java) as IMineModel
        }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15362).isSupported) {
            return
        }
        super.onDestroy()
        // Hides any loading indicator still shown by a pending login once the presenter is
        // destroyed.
        view.hideLoading()
    }

    fun login(mobile: String?, password: String?) {
        if (PatchProxy.proxy(arrayOf(mobile, password), this, changeQuickRedirect, false, 15363).isSupported) {
            return
        }
        // The number is checked first. An empty or invalid number shows the mobile error text
        // through view.openUrl and returns before the password is checked, so only one message
        // appears.
        if (TextUtils.isEmpty(mobile) || !PhoneValidator.isValidPhone(mobile)) {
            val phoneErrorStr = view.getString(R.string.account_mobile_num_error)
            view.openUrl(phoneErrorStr)
            return
        }
        if (!PhoneValidator.isValidPassword(password)) {
            val pwdErrorStr = view.getString(R.string.account_password_error)
            view.openUrl(pwdErrorStr)
            return
        }
        // Loading stays visible until a callback path hides it. The success, failure, check-code
        // and captcha-cancel handlers each call hideLoading.
        view.showLoading()

        // A new anonymous callback is built on each call. It captures mobile and password so both
        // captcha paths can resend the same credentials.
        loginCallback = object : c() {

            override fun f(response: com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.d>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 15372).isSupported) {
                    return
                }
                super.f(response)
                view.hideLoading()
                // On the check-code path, loading is hidden and CaptchaManager shows a check built
                // from response.b. Only a successful result shows loading again and resends the
                // request with a null token. Closing the check does nothing, so the screen is left
                // idle.
                CaptchaManager.getInstance()!!.showCheckCode(view as Activity, response!!.b, object : CaptchaManager.CheckCallback {
                    override fun onResult(success: Boolean, next: String?) {
                        if (PatchProxy.proxy(arrayOf<Any?>((if (success) 1 else 0).toByte(), next), this, changeQuickRedirect, false, 15376).isSupported) {
                            return
                        }
                        if (success) {
                            view.showLoading()
                            accountApi!!.a(mobile, password, null, loginCallback)
                        }
                    }

                    override fun onClose() {

                    }
                })
            }

            override fun a(content: String?): JSONObject? {
                val result = PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 15373)
                return if (result.isSupported) {
                    result.result as JSONObject
                } else try {
                    val jsonObject = JSONObject()
                    jsonObject.put("go", "gogogo")
                    jsonObject
                } catch (e: JSONException) {
                    null
                }

            }

            // On the success path, user info is parsed from response.f.d.b(). If response.f or its
            // d is null, or parsing throws, loading is hidden and onLoginSuccess is not called.
            override fun e(response: com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.d>) {
                if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 15369).isSupported) {
                    return
                }
                view.hideLoading()
                if (response.f != null && response.f.d != null) {
                    val apiResponse = response.f.d
                    try {
                        val userInfo = UserInfoModel.parseUserInfo(apiResponse!!.b())
                        onLoginSuccess(mobile, userInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            override fun g(response: com.bytedance.sdk.account.a.a.b) {
                // Routes this overload into the success handler by casting the response.
                e(response as com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.d>)
            }

            override fun a(response: com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.d>, errCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(response, errCode), this, changeQuickRedirect, false, 15370).isSupported) {
                    return
                }
                view.hideLoading()
                // On the failure path, a null response.c becomes an empty string, so onLoginError
                // falls back to its own message lookup.
                onLoginError(mobile, errCode, if (response.c != null) response.c else "")
            }

            override fun a(response: com.bytedance.sdk.account.a.a.c<com.bytedance.sdk.account.e.a.d>?, message: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, message), this, changeQuickRedirect, false, 15371).isSupported) {
                    return
                }
                // On the captcha-dialog path, loading stays shown while the dialog is open.
                // Confirming stores the token in captchaToken and resends the request with it;
                // cancelling hides loading.
                CaptchaDialogHelper.show(view as Activity, message, response!!.c, PhoneLoginHelper.getErrorCode(captchaEnabled, countryCode), object : CaptchaDialogHelper.CaptchaCallback {

                    override fun onConfirm(token: String?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(token), this, changeQuickRedirect, false, 15374).isSupported) {
                            return
                        }
                        captchaToken = token
                        accountApi!!.a(mobile, password, captchaToken, loginCallback)
                    }

                    override fun onCancel() {
                        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15375).isSupported) {
                            return
                        }
                        view.hideLoading()
                    }
                })
            }
        }
        // Sends captchaToken as last stored. After a confirmed captcha, every later login call
        // from this presenter sends that token again.
        if (accountApi != null) {
            accountApi!!.a(mobile, password, captchaToken, loginCallback)
        }
    }

    /**
     * Despite the name, this compares the entry position in TrackingEvents with the screen's
     * position. onLoginSuccess opens the host screen only when they differ.
     */
    private val isSameUser: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15364)
            return if (result.isSupported) {
                result.result as Boolean
            } else TrackingEvents.instance.entryPosition == view.position
        }

    fun onLoginSuccess(mobile: String?, userInfo: UserInfoModel.UserInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(mobile, userInfo), this, changeQuickRedirect, false, 15365).isSupported) {
            return
        }
        EventTracker.loginEvent()
                .source(TrackingEvents.instance.thirdPartySource)
                .result(TrackingEvents.done)
                .accountState(TrackingEvents.instance.old)
                .loginMethod(TrackingEvents.instance.log)
                .position(view.position)
                .send()
        AppUtils2.showToast(view.resources.getString(R.string.account_login_success))
        // The user info travels as the obj of a Message built on handler with what 1001.
        // UserSessionStore receives the whole message.
        val message = Message.obtain(handler, 1001, userInfo)
        UserSessionStore.getInstance().updateUserInfo(message)

        // Listeners receive the login type as the ordinal of MOBILE_PWD.
        notifyLoginState(LoginTypeEnum.MOBILE_PWD.ordinal, true)

        // Example: if the entry position equals view.position, no host screen starts. Different
        // positions with the main activity alive also start nothing. Only different positions with
        // no live main activity open the index tag.
        if (!isSameUser && !AppEnvironment.getInstance().isMainActivityAlive()) {
            val service = com.bytedance.news.common.service.manager.ServiceManager.getService(IHostService::class.java)
            service.startHostActivity(view, HostFragmentTags.TAG_INDEX)
        }
        view.finish()
        mineModel.refreshOrders()
    }

    private fun notifyLoginState(loginType: Int, isLogin: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(loginType, (if (isLogin) 1 else 0).toByte()), this, changeQuickRedirect, false, 15366).isSupported) {
            return
        }
        if (isLogin) {
            // The user id is added to the extra network params only on login. With isLogin false,
            // nothing is removed here.
            NetExtraParams.getInstance().addParam("user_id", AccountManager.getInstance().userId.toString())
        }
        // onLoggedIn is called on the proxy created for AccountStateListener. If createProxy
        // returns null, the call is skipped.
        val accountStateListener = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(AccountStateListener::class.java)
        accountStateListener?.onLoggedIn(loginType, isLogin)
    }

    fun onLoginError(mobile: String?, errCode: Int, message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(mobile, errCode, message), this, changeQuickRedirect, false, 15367).isSupported) {
            return
        }
        EventTracker.loginEvent()
                .source(TrackingEvents.instance.thirdPartySource)
                .result(TrackingEvents.fail)
                .accountState(TrackingEvents.instance.old)
                .loginMethod(TrackingEvents.instance.log)
                .position(view.position)
                .send()

        // Three codes get their own handling: 1008 shows the no-account dialog, 1009 passes the
        // message to openUrl as is, and 1033 shows the forgot-password dialog with it. Example:
        // any other code with an empty message, which the failure path sends when response.c is
        // null, shows ErrorMessages.getErrorMessage(errCode) instead.
        when (errCode) {
            1008 -> view.showNoAccountDialog()
            1009 -> view.openUrl(message)
            1033 -> view.showForgotPasswordDialog(message)
            else -> {
                val msg = if (TextUtils.isEmpty(message)) ErrorMessages.getErrorMessage(errCode) else message
                view.openUrl(msg)
            }
        }
    }

    companion object {

        /**
         * Shared by every PatchProxy guard in the presenter and in its callback objects.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
