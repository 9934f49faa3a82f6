/*
 * Shows a full-screen entry page with skip, login and register actions, and closes once an account
 * is signed in. On the first resume it shows the personal information guide dialog when no
 * confirmation is stored; otherwise it binds the login buttons at once. Confirming stores a time
 * stamp, initializes the application and then binds the buttons. Declining broadcasts an app-exit
 * action. An account listener, registered in onCreate and removed in onDestroy, closes the page
 * after a new user logs in, and each resume sends an already signed-in user on to the host's index
 * tab.
 */
package com.ss.android.ex.business.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.news.common.service.manager.ServiceManager
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.application.IAppService
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ScreenAdapter
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.account.beans.LoginTypeEnum
import com.ss.android.ex.context.AppEnvironment as AppContextHolder
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.framework.storage.DataCache
import com.ss.android.ex.toolkit.callback.ResultCallback

/**
 * 视频登录页。
 */
class VideoPassportActivity<P : BasePresenter<*>> : ExSuperActivity<P>() {
    private var mediaPlayContent: View? = null
    private var postImageView: ImageView? = null

    /**
     * 个人信息保护指引是否已完成或无需展示
     */
    private var guideNotShown = !isPersonalInfoGuideNeeded

    /**
     * Makes the guide-or-buttons choice in onResume run once per instance, not on every return to
     * this page.
     */
    private var firstResume = true

    // 账号状态监听
    private val accountListener: AccountStateListener = object: AccountStateListener {
        // Only a new user's login closes the page here; in other cases the signed-in check in
        // onResume finishes it on the next resume.
        override fun onLoggedIn(intent: Int, isNewUser: Boolean) {
            if (isNewUser) {
                finish()
            }
        }

        override fun onLoggedOut(intent: Int, isNewUser: Boolean) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so both already hold these values while the base class's
        // onCreate runs; density is adapted before that as well.
        page = ExPage.PASSPORT_VIDEO
        this.statusBarEnabled = false
        ScreenAdapter.adaptDensity(this, this.application)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_video_passport_activity)
        // Paired with the unregister call in onDestroy.
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun initViews() {
        super.initViews()

        mediaPlayContent = this.findViewInContent(R.id.media_play_content)
        postImageView = findViewById<View>(R.id.iv_post) as ImageView
        findViewById<View>(R.id.tv_skip_log_in).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                // Skipping starts the host at its index tab only when the app context has no valid
                // tab index; otherwise the page just closes.
                if (!AppContextHolder.getInstance().isTabIndexValid()) {
                    ServiceManager.getService(IHostService::class.java).startHostActivity(asActivity(), HostFragmentTags.TAG_INDEX)
                }
                EventTracker.homeLog().track(TrackingEvents.instance.skip).send()
                asActivity().finish()
            }
        })
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    fun bindLoginButtons() {
        val login = findViewById<View>(R.id.login) as TextView
        val applyFree = findViewById<View>(R.id.apply_free) as TextView
        login.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                // On a tablet with a signed-in account, this goes straight to the password login
                // page with an empty position. In every other case, the account service's logIn
                // runs with register false, followed by a tracking event.
                if (DeviceUtils.isTablet() && AppContextHolder.isLoggedIn()) {
                    LoginNavigator.openLoginWithPosition(this@VideoPassportActivity, LoginTypeEnum.MOBILE_PWD, "")
                } else {
                    ServiceManager.getService(IAccountService::class.java)
                        .logIn(asActivity(), null, TrackingEvents.instance.homeLog, false)
                    EventTracker.homeLog().track(TrackingEvents.instance.log).send()
                }
            }
        })

        applyFree.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                // Same call as the login button, but with register true and the home register
                // tracking value.
                ServiceManager.getService(IAccountService::class.java)
                    .logIn(asActivity(), null, TrackingEvents.instance.homeRegister, true)
                EventTracker.homeLog().track(TrackingEvents.instance.register).send()
            }
        })
    }

    private val isPersonalInfoGuideNeeded: Boolean
        /**
         * @return 是否需要显示个人信息保护指引弹窗
         */
        get() {
            // A stored 0, which is also the default when nothing was saved, means the guide is
            // still needed. Confirming writes the current time in milliseconds, which is nonzero,
            // so later launches skip the guide.
            val value = DataCache.getInstance().getLong("key_personal_info_guide", 0)
            return value == 0L
        }


    override fun onResume() {
        super.onResume()

        if (firstResume) {
            firstResume = false
            if (isPersonalInfoGuideNeeded) {
                showPersonalInfoGuide()
            } else {
                bindLoginButtons()
            }
        }
        // Checked on every resume, including after the login screens close. A signed-in account
        // sends the user to the host's index tab and ends this page.
        val accountManager = AccountManager.getAccountManager()!!
        if (accountManager.isLoggedIn) {
            ServiceManager.getService(IHostService::class.java).startHostActivity(this, HostFragmentTags.TAG_INDEX)
            finish()
        }

        ImmersionBar.a(this).a(BarHide.FLAG_HIDE_BAR).b()
    }

    /**
     * True from the start when a confirmation was already stored; otherwise it becomes true only
     * once enterMainFlow sets it.
     */
    override fun isGuideNotShown(): Boolean {
        return guideNotShown
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun showPersonalInfoGuide() {
        val dlg = ExDialog(this)
        dlg.setTitleText("儿童个人信息保护指引")
            .setLeftText("暂不使用")
            .setRightText("确认")
            .setRightClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    ClickAgent.onClick(v)
                    dlg.dismiss()
                    // 记录确认时间
                    DataCache.getInstance().putLong("key_personal_info_guide", System.currentTimeMillis())
                    // Runs only after the time is stored, so the guide is not shown again on later
                    // launches.
                    enterMainFlow()
                }
            })
            .setLeftClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    ClickAgent.onClick(v)
                    dlg.dismiss()
                    // Declining stores nothing, so the guide appears again on the next launch. The
                    // exit request goes out as a local broadcast.
                    LocalBroadcastManager.getInstance(asActivity()).sendBroadcast(Intent("com.ss.android.common.app.action.exit_app"))
                }
            })
        // Back and outside touches cannot dismiss the dialog, so the user must pick one of its two
        // buttons.
        dlg.setCancelable(false)
        dlg.setCanceledOnTouchOutside(false)
        dlg.setCallback(object: ResultCallback<Void?> {
            override fun onResult(result: Void?) {
                // The callback swaps in the guide layout and turns the agreement phrases in its
                // content text into links, then adjusts the root's bottom margin.
                dlg.setContentLayoutResource(R.layout.ex_personal_info_guide_view)
                val root = dlg.showCustomView()
                val content = root?.findViewById<TextView>(R.id.tv_content)
                if (content != null) {
                    applyAgreementLinks(content, this@VideoPassportActivity)
                }
                // 底部外边距减少 10dp
                val lp = root.layoutParams as ViewGroup.MarginLayoutParams
                // The converted value is truncated to an int before it is subtracted. Assigning
                // layoutParams back makes the view apply the new margin.
                lp.bottomMargin -= k.a(this@VideoPassportActivity, 10f).toInt()
                root.layoutParams = lp
            }
        })
        dlg.show()
    }

    /*
     * 继续余下的流程
     * */
    private fun enterMainFlow() {
        // 初始化App
        ServiceManager.getService(IAppService::class.java).initApplication(asActivity().application)

        // 引导结束
        guideNotShown = true

        // Calls the base onResume directly, not this class's override, so the first-resume and
        // signed-in checks are not run again.
        super.onResume()

        bindLoginButtons()
    }

    /**
     * Styles a matched phrase as a bold, underlined, dark link. On click, userProtocol picks which
     * of the two agreement pages the web view opens.
     */
    inner class AgreementSpan(private val context: Context, private val userProtocol: Boolean) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF222222")
            ds.typeface = Typeface.DEFAULT_BOLD
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            PureWebViewActivity.launcher.launch(
                context,  if (userProtocol) "https://www.learning-app.example/mobile/agreement/protocol"
                                else "https://www.learning-app.example/mobile/agreement/privacy")
        }
    }

    private fun applyAgreementLinks(view: TextView, context: Context) {
        val text = view.text.toString()
        val span = SpannableString(text)
        // The text must contain both phrases, because indexOf returns -1 when a phrase is missing.
        // 4 is the length of this phrase, so the span covers it exactly.
        var index = text.indexOf("隐私政策")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase out of the
        // span.
        span.setSpan(AgreementSpan(context, false), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        index = text.indexOf("用户协议")
        span.setSpan(AgreementSpan(context, true), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        view.text = span
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpans. The transparent
        // highlight hides the press color.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.highlightColor = Color.TRANSPARENT
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.a(this).c()
        // Ends the registration made in onCreate, so later logins no longer reach this destroyed
        // page.
        ListenerRegistry.unregister(accountListener)
    }

    override fun onLayoutReady() {
    }

    override fun onBackPressed() {
        // Back closes only this page and skips super. Unlike the skip button, it never starts the
        // host tab.
        finish()
    }
}
