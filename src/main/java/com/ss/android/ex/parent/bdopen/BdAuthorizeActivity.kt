/*
 * An authorization screen built on the platform's base authorize activity. It supplies the base
 * with a network bridge, a login page configuration, event logging and the links for the agreement
 * pages. Success, failure and cancel results are sent back through the auth helper, and then the
 * screen closes. When the base asks for a login, the account service is started with a request
 * code. After that, either onActivityResult or the account listener registered in onCreate closes
 * the screen. The listener is registered in onCreate and unregistered in onDestroy, so it only
 * hears account events while the activity exists.
 */
package com.ss.android.ex.parent.bdopen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.bdplatform.callback.NetworkService
import com.bytedance.sdk.account.bdplatform.model.LoginConfig
import com.bytedance.sdk.account.bdplatform.model.UserInfoResponse
import com.bytedance.sdk.account.common.model.auth.AuthResultInfo
import com.bytedance.sdk.account.platform.impl.AuthHelperFactory
import com.bytedance.sdk.account.platform.impl.BasePlatformAuthorizeActivity
import com.ex.android.business.accountauth.R
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.business.account.PureWebViewActivity
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback2
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AsyncTaskExecutors
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.network.third.NameValuePair
import com.ss.android.ex.passport.UserSessionStore
import com.ss.android.ex.toolkit.activity.ActivityHub
import com.ss.android.ex.toolkit.utils.WindowUtils
import com.ss.android.image.ExImageLoader
import com.ss.android.image.ImageCallback
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ExecutorService

/**
 * 登录、授权页
 *
 */
class BdAuthorizeActivity : BasePlatformAuthorizeActivity() {
    private val logTag = "BdAuthorizeActivity"

    /**
     * Used in requestLogin to start the account login flow and matched in onActivityResult to
     * recognise its result. A result with any other request code closes the screen.
     */
    private val authRequestCode = 0x7e3

    /**
     * Built from this activity when it is constructed. handleResponse uses it to deliver every
     * auth outcome together with loginParams.
     */
    private val authHelper = AuthHelperFactory.create(this)

    private val executor: ExecutorService =
        AsyncTaskExecutors.getThreadPoolExecutor()

    /**
     * Reacts to account login and logout events while the screen is registered.
     */
    private val accountListener = object : AccountStateListener {
        override fun onLoggedIn(loginType: Int, isNewUser: Boolean) {
            // Decides from the shared model's new-user state, not from the isNewUser parameter. A
            // new user closes the screen at once. Otherwise parent info is reloaded first and the
            // screen closes in that load's callbacks.
            if (MineModelImpl.getInstance().isNewUser()) {
                finish(0)
            } else {
                fetchUserInfo()
            }
        }

        override fun onLoggedOut(loginType: Int, isNewUser: Boolean) {
            // Only a logout reported for a new user closes the screen. Any other logout leaves it
            // open.
            if (isNewUser) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The context listener is notified before super.onCreate. Any throwable is printed and
        // swallowed, so a failing listener cannot stop the screen from being created.
        try {
            ActivityHub.getContextListener()?.onContextReady(this)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        super.onCreate(savedInstanceState)
        WindowUtils.setStatusBarColor(this, R.color.ex_auth_activity_status_bar_color)
        WindowUtils
            .setLightStatusBar(this, true)
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
    }

    private fun fetchUserInfo() {
        // Both the update path and the reset path end in finish(0), so the screen closes whether
        // the info loads or is reset.
        MineModelImpl.getInstance().loadParentInfo(object : ParentInfoCallback2.ParentInfoCallbackAdapter() {
            override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                super.onParentInfoUpdated(parentInfo)
                finish(0)
            }

            override fun onReset() {
                super.onReset()
                finish(0)
            }

            override fun isDestroyed(): Boolean {
                return false
            }
        }, false)
    }

    /**
     * Bridges the base activity's network requests to the app's own network helpers and
     * main-thread handler.
     */
    override fun getNetworkService(): NetworkService {
        return object : NetworkService {
            override fun isAvailable(): Boolean {
                return NetworkUtils.isNetworkAvailable(AppEnvironment.getDefaultInstance())
            }

            override fun isDebugMode(): Boolean {
                return AppEnvironment.isDebugEnabled()
            }

            override fun isUsingHttps(): Boolean {
                return NetworkUtils.isNetworkAvailable(AppEnvironment.getDefaultInstance())
            }

            @Throws(Exception::class)
            override fun requestGet(url: String): String {
                return NetworkMonitor.doGet(Int.MAX_VALUE, url)
            }

            @Throws(Exception::class)
            override fun requestPost(url: String, postParams: Map<String, String>): String {
                // Copies each map entry into a name-value pair in iteration order. An empty map
                // posts an empty form.
                val list = ArrayList<NameValuePair>()
                for (entry in postParams.entries) {
                    list.add(NameValuePair(entry.key, entry.value))
                }
                return NetworkMonitor.postForm(Int.MAX_VALUE, url, list)
            }

            override fun runOnMainThread(runnable: Runnable) {
                // Posting always queues the runnable, so it runs later on the main thread even
                // when called from the main thread.
                AppEnvironment.getMainHandler().post(runnable)
            }

            /**
             * Every throwable maps to the same code, 0.
             */
            override fun getErrorCode(throwable: Throwable): Int {
                return 0
            }

            override fun getAppId(): String {
                return "open.demoapp.example"
            }

            override fun getAppVersion(): String {
                return "open.demoapp.example"
            }
        }
    }

    /**
     * Builds the config synchronously and starts the icon and avatar loads in the background. The
     * images are shown later, if they load at all, and load errors are ignored.
     */
    override fun getLoginConfig(): LoginConfig {
        val mineModel: IMineModel = MineModelImpl.getInstance()
        val studentInfo = mineModel.studentInfo

        val iconUrl = pageConfig.iconUrl
        // An empty icon URL skips loading, so no app avatar is shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            ExImageLoader.loadBitmap(iconUrl, object : ImageCallback {
                override fun onLoaded(bitmap: Bitmap, url: String) {
                    AppEnvironment.getMainHandler().post {
                        showAvatar(BitmapDrawable(bitmap))
                    }
                }

                override fun onError(i: Int) {}
            })
        }

        var avatarUrl =
            UserSessionStore.getInstance().avatarUrl
        // A non-empty student avatar overrides the session avatar. For example, a session avatar
        // "a" with an empty student avatar keeps "a", while a student avatar "b" replaces it.
        if (studentInfo != null && !TextUtils.isEmpty(studentInfo.getAvatar())) {
            avatarUrl = studentInfo.getAvatar()
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ExImageLoader.loadBitmap(avatarUrl, object : ImageCallback {
                override fun onLoaded(bitmap: Bitmap, url: String) {
                    AppEnvironment.getMainHandler().post { showUserAvatar(BitmapDrawable(bitmap)) }
                }

                override fun onError(i: Int) {}
            })
        }

        val name = UserSessionStore.getInstance().userName
        // The student nickname wins when present. Otherwise the session user name is used, which
        // may itself be empty.
        val showName =
            if (studentInfo != null && !TextUtils.isEmpty(studentInfo.mNickName)) studentInfo.mNickName else name

        return LoginConfig.Builder()
            .setShowScope(true)
            .setLoginButtonText("授权并登录")
            .setLoginHint("DEMOAPP授权登录")
            .setScopes(pageConfig.scopes)
            .setFooter(showName)
            .setPhoneNumber(pageConfig.phoneNumber)
            .build()
    }

    override fun getHeaderImage(): Drawable? {
        return null
    }

    /**
     * Success, failure and cancel all go through handleResponse, so each outcome is reported and
     * then the screen closes.
     */
    override fun onAuthSuccess(authResultInfo: AuthResultInfo) {
        handleResponse(authResultInfo)
    }

    override fun onAuthFailure(authResultInfo: AuthResultInfo) {
        handleResponse(authResultInfo)
    }

    override fun onAuthCancel(authResultInfo: AuthResultInfo) {
        handleResponse(authResultInfo)
    }

    /**
     * Hands login to the account service, tagged with the auth tracking event. Its result returns
     * to onActivityResult under authRequestCode.
     */
    override fun requestLogin(): Boolean {
        val accountUtil = ServiceManager.getService(
            IAccountService::class.java
        )
        accountUtil.logForAccountAuth(this, TrackingEvents.instance.authEvent, authRequestCode)
        return false
    }

    override fun openUserAgreement() {
        PureWebViewActivity.launcher.launch(this, "https://www.learning-app.example/mobile/agreement/protocol")
    }

    override fun openPrivacyPolicy() {
        PureWebViewActivity.launcher.launch(this, "https://www.learning-app.example/mobile/agreement/privacy")
    }

    override fun onAuthInfoResponse(authInfoResponse: UserInfoResponse) {
        handleAuthInfoResponse(authInfoResponse)
    }

    override fun logEvent(eventName: String, eventParams: JSONObject) {
        try {
            val event = EventTracker.of(eventName)
            // Each top-level key is copied as a string parameter, so nested objects arrive as
            // their JSON text. If a JSONException is thrown partway through, the event is not
            // reported.
            val keys = eventParams.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = eventParams[key].toString()
                event.addParam(key, value)
            }
            event.report()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Any delivered intent, including null, closes the screen immediately.
     */
    override fun handleIntent(intent: Intent?) {
        finish()
    }

    private fun handleResponse(authResultInfo: AuthResultInfo) {
        // The response is sent before finish, while the activity and its loginParams are still
        // available.
        authHelper.sendAuthResponse(loginParams, authResultInfo)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        LogDispatcher.debug(
            logTag, "onActivityResult requestCode="
                    + requestCode + " resultCode=" + resultCode
        )
        // For example, authRequestCode with RESULT_CANCELED calls finish(-1). With RESULT_OK the
        // screen stays open and the account listener closes it. Any other request code finishes
        // regardless of resultCode.
        if (requestCode == authRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish(-1)
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the listener stops receiving events once the
        // activity is destroyed.
        ListenerRegistry.unregister(accountListener)
    }
}
