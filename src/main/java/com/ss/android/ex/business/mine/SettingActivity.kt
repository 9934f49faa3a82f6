/*
 * Runs the account settings screen, where a user toggles push notifications, opens the
 * change-mobile, agreement, about, version and notification-management pages, changes the password
 * after a phone check, and logs out. onCreate registers the screen for app-settings changes and
 * account-state events, onViewReady looks up the views and wires them, and onDestroy removes both
 * registrations. Login state decides which rows show, and it is checked again on every onResume.
 * Logout goes from the confirm dialog to logOut2 and the account service, then comes back through
 * accountListener, which hides the loading indicator and closes the screen.
 */
package com.ss.android.ex.business.mine

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.a.c_2
import com.bytedance.sdk.account.a.a.c
import com.bytedance.sdk.account.e.a.h
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.AppSettingsCallback
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.context.AppInfo
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.passport.util.ErrorMessages
import com.ss.android.ex.passport.login.PhoneLoginHelper
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.pushmanager.setting.PushSettingManager
import kotlin.TypeCastException

/**
 * One instance handles row clicks, the push switch and settings updates, so each listener
 * registered below points back at this activity.
 */
class SettingActivity : ExTitleBarActivity<BasePresenter<Any>>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, AppSettingsCallback {

    /**
     * Holds the last value of the push switch, set only in onCheckedChanged and handed to the mine
     * model in onDestroy; if the switch is never touched it stays true, even when push started out
     * disabled.
     */
    private var notificationEnabled = true

    private var mineModel: IMineModel? = null
    private var debugTestItem: ExWidgetOneRowThreeItemView? = null
    private var debugPageItem: ExWidgetOneRowThreeItemView? = null
    /**
     * Used when the launching intent carries no "from" extra.
     */
    private var fromSource = TrackingEvents.setAction

    /**
     * Only logout results are handled here; hideLoading pairs with the showLoading call in
     * logOut2, and a successful logout refreshes user info before the screen finishes.
     */
    private val accountListener: AccountStateListener = object : AccountStateListener {
        override fun onLoggedIn(type: Int, success: Boolean) {}

        override fun onLoggedOut(type: Int, success: Boolean) {
            hideLoading()
            if (success) {
                mineModel!!.refreshUserInfo()
                EventTracker.logOutResult().result(TrackingEvents.done).send()
                finish()
            } else {
                ToastUtils.showLongToast(getActivity(), "退出失败，请稍后重试")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.SettingActivity)
        super.onCreate(savedInstanceState)
        fromSource = intent.getStringExtra("from") ?: TrackingEvents.setAction
        // onDestroy dereferences mineModel with !!, so this lookup must return a model.
        mineModel = getModelManager().getModel(IMineModel::class.java)
        setContentView(R.layout.mine_activity_setting)
        // Both this registration and the next are removed in onDestroy, so the singleton and the
        // registry do not keep a finished activity.
        ExAppSettings.getInstance().addChangeListener(this)
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
    }

    override fun onViewReady() {
        super.onViewReady()
        // bindViews must run first, because bindListenersAndState dereferences the fields it fills
        // with !!.
        bindViews()
        bindListenersAndState()
    }

    private var changeMobileView: View? = null
    private var appMessageNotifyView: View? = null
    private var manageNotificationItem: ExWidgetOneRowThreeItemView? = null
    private var changePasswordView: View? = null
    private var relatedAgreementItem: ExWidgetOneRowThreeItemView? = null
    private var aboutItem: ExWidgetOneRowThreeItemView? = null
    private var exitLoginView: TextView? = null
    private var versionCheckItem: ExWidgetOneRowThreeItemView? = null
    private var switchButton: Switch? = null

    /**
     * The Switch and TextView casts are non-null and throw if the view is missing, while the
     * nullable casts store null, which then fails later at the !! in bindListenersAndState.
     */
    private fun bindViews() {
        appMessageNotifyView = findView(R.id.app_message_notify)
        changeMobileView = findView(R.id.change_mobile)
        manageNotificationItem = findView(R.id.manage_notification) as ExWidgetOneRowThreeItemView?
        changePasswordView = findView(R.id.change_password)
        relatedAgreementItem = findView(R.id.related_agreement) as ExWidgetOneRowThreeItemView?
        aboutItem = findView(R.id.about) as ExWidgetOneRowThreeItemView?
        switchButton = findView(R.id.switch_button) as Switch
        exitLoginView = findView(R.id.exit_login) as TextView
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun bindListenersAndState() {
        changeMobileView!!.setOnClickListener(this)
        appMessageNotifyView!!.setOnClickListener(this)
        manageNotificationItem!!.setOnClickListener(this)
        changePasswordView!!.setOnClickListener(this)
        relatedAgreementItem!!.setOnClickListener(this)
        aboutItem!!.setOnClickListener(this)
        exitLoginView!!.setOnClickListener(this)

        // Unlike the other rows, a missing version_check view throws here at once.
        versionCheckItem = findViewById<ExWidgetOneRowThreeItemView>(R.id.version_check)
            ?: throw TypeCastException("null cannot be cast to non-null type com.ss.android.ex.business.mine.widget.ExWidgetOneRowThreeItemView")
        versionCheckItem!!.setOnClickListener(this)

        // The checked state is set before the listener is attached, so restoring it does not call
        // onCheckedChanged, which would write the push setting again and send a tracking event.
        switchButton!!.isChecked = PushSettingManager.getInstance().isPushEnabled(this)
        switchButton!!.setOnCheckedChangeListener(this)

        debugTestItem = findViewById(R.id.debug_test)
        debugPageItem = findViewById(R.id.debug_page)

        // Debug rows appear only in debug mode, and the underlines of the about and debug-test
        // items are swapped between the two branches.
        if (DeviceUtils.isDebugMode()) {
            debugTestItem?.setOnClickListener(this)
            debugPageItem?.setOnClickListener(this)
            debugTestItem?.visibility = View.VISIBLE
            debugPageItem?.visibility = View.VISIBLE
            debugTestItem?.setUnderlineVisibility(false)
            aboutItem!!.setUnderlineVisibility(true)
        } else {
            debugTestItem?.visibility = View.GONE
            debugPageItem?.visibility = View.GONE
            debugTestItem?.setUnderlineVisibility(true)
            aboutItem!!.setUnderlineVisibility(false)
        }

        val appVersionName = AppInfo.getInstance().packageVersionName
        // The trim drops every char up to and including space, so a blank name such as "  " leaves
        // the row's default text.
        if (appVersionName != null && appVersionName.trim { it <= ' ' }.isNotEmpty()) {
            versionCheckItem!!.setMiddleRightText(appVersionName)
        }
        updateChangeMobileVisibility()
    }

    /**
     * The row shows only when the remote setting allows it and the user is logged in; for example,
     * logged in with the setting off gives GONE. It is called from bind time, onResume and
     * onSettingsReceived, so any of these can change it.
     */
    private fun updateChangeMobileVisibility() {
        val isLogin = ServiceManager.getService(IAccountService::class.java).isLogged
        val appSettings = ExAppSettings.getInstance()
        val basicSettings = appSettings.basicSettings
        val isChangeMobileAllowed = basicSettings.isChangeMobileEnabled
        val changeMobileVisible = isChangeMobileAllowed && isLogin
        changeMobileView!!.visibility = if (changeMobileVisible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        // The click is reported to ClickAgent before dispatch; ids that match no branch do
        // nothing.
        ClickAgent.onClick(v)
        when (v.id) {
            R.id.change_mobile -> {
                PageRouter.buildRoute(this, "//account/change_mobile").open()
                EventTracker.clickSetContent().content(TrackingEvents.changePhone).send()
            }
            R.id.change_password -> {
                showChangePasswordDialog()
                EventTracker.forgetCode().type(TrackingEvents.changeCode).send()
                EventTracker.clickSetContent().content(TrackingEvents.changeCode).send()
            }
            R.id.related_agreement -> {
                ExWebActivity.launch(this, "相关协议", ExAppSettings.getInstance().basicSettings.getRelatedProtocolUrl())
                EventTracker.clickSetContent().content(TrackingEvents.agreement).send()
            }
            R.id.about -> {
                val url = ExAppSettings.getInstance().basicSettings.getAboutGogokid()
                PageRouter.buildRoute(this, "//common_webview").withParam("extra_title", "关于我们").withParam("extra_web_url", url).open()
                EventTracker.clickSetContent().content(TrackingEvents.about).send()
            }
            R.id.exit_login -> {
                showLogoutDialog()
                logLogoutEvent()
            }
            R.id.version_check -> {
                CheckAppVersionActivity.launch(getActivity())
                EventTracker.clickSetContent().content(TrackingEvents.versionName).send()

            }
            R.id.debug_test -> PageRouter.buildRoute(this, "//debug/debug").open()
            R.id.debug_page -> PageRouter.buildRoute(this, "//debug/test").open()
            R.id.manage_notification -> {
                EventTracker.clickSetContent().content(TrackingEvents.inform).send()
                PageRouter.buildRoute(this, "//mine/manage_notification").open()
                // Opening notification management clears the cached red-dot flag, so the hint is
                // not shown again.
                DataCache.getInstance().putBoolean("key_manage_notification_red_dot", false)
            }
        }
    }

    private fun showChangePasswordDialog() {
        // Without a model instance, parent info or phone number, the mobile is empty and the page
        // opens at once with an empty extra and no dialog.
        val mobile = if (MineModelImpl.getInstance() != null && MineModelImpl.getInstance().parentInfo != null) {
            MineModelImpl.getInstance().parentInfo.mPhoneNum
        } else {
            ""
        }
        if (TextUtils.isEmpty(mobile)) {
            PageRouter.buildRoute(this, "//account/change_password").withParam("extra_mobile", "").open()
            return
        }
        val tip = "将给手机$mobile" + "发送验证码"

        val cancelListener = DialogInterface.OnClickListener { di, _ -> di.dismiss() }
        // Confirming dismisses the dialog and starts phone verification; only the success callback
        // opens the change-password page with the known mobile, and both callbacks log the
        // send-message result.
        val listener = DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
            verifyPassport("", c_2.a.p(), Runnable {
                EventTracker.sendMessage().type(TrackingEvents.changeCode).result(TrackingEvents.done).send()
                PageRouter.buildRoute(this, "//account/change_password").withParam("extra_mobile", mobile).open()
            }, Runnable { EventTracker.sendMessage().type(TrackingEvents.changeCode).result(TrackingEvents.fail).send() })
        }

        DialogHelper.createDialog(getActivity()).setTitle("修改登录密码").setMessage(tip)
                .setNegativeButton(R.string.cancel, cancelListener).setPositiveButton(R.string.ex_confirm_dialog_1, listener).show()
    }

    /**
     * Wraps PhoneLoginHelper.login, and getType derives its value from url through
     * getErrorCode(false, url).
     */
    private fun verifyPassport(mobile: String, url: String, successAction: Runnable, errorAction: Runnable) {
        PhoneLoginHelper.login(getActivity(), mobile, object : PhoneLoginHelper.LoginCallback {
            override fun getType(): Int {
                return PhoneLoginHelper.getErrorCode(false, url)
            }

            // A null error skips the toast, but errorAction still runs in every case; an empty
            // message falls back to a lookup by error.b.
            override fun onError(error: c<h>?) {
                if (error != null) {
                    var errorMsg = error.c
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = ErrorMessages.getErrorMessage(error.b)
                    }
                    AppUtils2.showToast(errorMsg)
                }
                errorAction.run()
            }

            override fun onSuccess() {
                successAction.run()
            }

            override fun onCaptchaCancel() {
            }
        }, false)
    }

    /**
     * Visibility is worked out again on every resume, so coming back after a login or logout
     * elsewhere updates the account-only rows.
     */
    override fun onResume() {
        super.onResume()
        val isLogin = ServiceManager.getService(IAccountService::class.java).isLogged

        appMessageNotifyView!!.visibility = if (isLogin) View.VISIBLE else View.GONE
        changePasswordView!!.visibility = if (isLogin) View.VISIBLE else View.GONE
        exitLoginView!!.visibility = if (isLogin) View.VISIBLE else View.GONE
        manageNotificationItem!!.visibility = if (isLogin) View.VISIBLE else View.GONE
        updateChangeMobileVisibility()
        // The agreement underline shows only when logged out, which matches the rows below it
        // being hidden.
        relatedAgreementItem!!.setUnderlineVisibility(!isLogin)
        if (isLogin) {
            // Logged in gives a 12dp top margin on the version row, logged out gives 0, since the
            // rows above it change with login state.
            val margin = DensityUtils.dpToPx(getActivity(), 12f)
            ViewUtils.setTopMargin(versionCheckItem, margin)
        } else {
            ViewUtils.setTopMargin(versionCheckItem, 0)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        notificationEnabled = isChecked
        // The push preference is written at once on each toggle, not when the screen closes.
        PushSettingManager.getInstance().setPushEnabled(this, isChecked)
        onNotificationToggled(isChecked)
        EventTracker.clickSetContent().content(TrackingEvents.message).status(if (isChecked) TrackingEvents.onState else TrackingEvents.offState).send()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This passes the last switch state to the mine model as the screen is destroyed.
        mineModel!!.setPointRefresh(notificationEnabled)
        ExAppSettings.getInstance().removeChangeListener(this)
        ListenerRegistry.unregister(accountListener)
    }

    private fun onNotificationToggled(isNotificationAllowed: Boolean) {
    }

    fun showLogoutDialog() {
        DialogHelper.createDialog(getActivity()).setTitle(R.string.logout)
                .setMessage(R.string.logout_long_tip)
                .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // Cancelling only dismisses the dialog and logs a cancel result; the
                        // logout attempt is logged separately by logLogoutEvent.
                        EventTracker.logOutResult().result(TrackingEvents.cancel).send()
                    }
                })
                .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        logOut2()
                    }
                })
                .show()
    }

    fun logOut2() {
        // When offline it shows a toast and returns before showLoading, so no loading indicator is
        // left waiting for an account callback.
        if (!NetworkMonitor.isNetworkAvailable()) {
            AppUtils2.showToastRes(R.string.ss_error_no_connections)
            return
        }
        showLoading()
        val accountService = ServiceManager.getService(IAccountService::class.java)
        accountService.logOut(1)
    }

    private fun logLogoutEvent() {
        // Called right after showLogoutDialog, which does not block, so the event is sent on every
        // tap of the exit button, whether the user then confirms or cancels.
        EventTracker.of("log_out").send()
    }

    override fun onSettingsReceived(settings: ExAppSettings) {
        // A settings update that arrives while the screen is open can show or hide the
        // change-mobile row without waiting for a resume.
        updateChangeMobileVisibility()
    }
}
