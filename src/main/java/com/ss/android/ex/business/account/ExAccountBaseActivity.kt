/*
 * Base activity for account screens. onCreate adapts screen density, registers a login-state
 * listener and decides whether the screen is short. setContentView creates a KeyboardPopupWindow
 * and shows it once the content view has been posted to. The activity receives its position
 * callbacks only between onResume and onPause. onDestroy unregisters the listener and releases the
 * popup. A successful login runs the onLoginSucceeded hook and then finishes the activity.
 */
package com.ss.android.ex.business.account

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.apm.logging.ApmLogger
import com.bytedance.frameworks.observer.ListenerRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.base.utils.ScreenAdapter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.component.widget.callback.KeyboardPopupWindow
import com.ss.android.ex.component.widget.callback.ScrollPositionCallback

open class ExAccountBaseActivity<P : BasePresenter<*>> : ExSuperActivity<P>(),
    ScrollPositionCallback {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var keyboardHeightProvider: KeyboardPopupWindow? = null
    /**
     * Set once in onCreate from the display metrics; subclasses read it through the getter or
     * isShortScreen().
     */
    var shortScreen = false
        private set
    private var keyboardHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every guarded method starts this way: if PatchProxy reports the call as supported, the
        // method returns without running its own body.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15091).isSupported) return
        super.onCreate(savedInstanceState)
        ScreenAdapter.adaptDensity(this, application)
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
        // For example, 1200x1920 gives 1.6, which counts as short, while 1080x2340 gives about
        // 2.17, which does not.
        val dm = resources.displayMetrics
        // Screens whose height-to-width ratio does not exceed 16:9 count as short
        shortScreen = dm.heightPixels / dm.widthPixels.toFloat() <= 16 / 9f
    }

    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(arrayOf(layoutResID), this, changeQuickRedirect, false, 15093).isSupported) return
        super.setContentView(layoutResID)
        val content = findViewById<View>(android.R.id.content)
        keyboardHeightProvider = KeyboardPopupWindow(this)
        // Showing the popup is queued on the content view, so it runs after setContentView has
        // returned, not during it.
        content?.post {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15102).isSupported) return@post
            keyboardHeightProvider?.showAtAnchor()
        }
        // Tapping the content view outside any child that handles the click hides the soft
        // keyboard.
        content!!.setOnClickListener { view ->
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15103).isSupported) return@setOnClickListener
            ClickAgent.onClick(view)
            KeyboardUtils.hideSoftInputFromActivity(getActivity())
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15094).isSupported) return
        super.onPause()
        // The listener is detached while the activity is paused, so position callbacks reach only
        // a resumed screen.
        keyboardHeightProvider?.setListener(null)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15095).isSupported) return
        super.onResume()
        keyboardHeightProvider?.setListener(this)
    }

    override fun onPositionChanged(top: Int, orientation: Int) {
        if (PatchProxy.proxy(arrayOf(top, orientation), this, changeQuickRedirect, false, 15096).isSupported) return
        val orientationStr = if (orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
        // The value is stored as received, and the orientation is used only in the log text.
        keyboardHeight = top
        ApmLogger.d("KeyboardHeightProvider", "$this" +
                "onKeyboardHeightChanged in pixels: $top $orientationStr")
    }

    fun isShortScreen(): Boolean = shortScreen

    /**
     * The window is not resized for the keyboard: the screens move their views from
     * onPositionChanged instead.
     */
    fun setupAccountBase() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /** Loading state of the screen's next button; screens that have one override these. */
    open fun showNextLoading() {}

    open fun hideNextLoading() {}

    /**
     * These delegate to the plain hooks, so overriding showNextLoading or hideNextLoading covers
     * both names.
     */
    open fun showNextButtonLoading() = showNextLoading()

    open fun hideNextButtonLoading() = hideNextLoading()

    open fun onLoginSucceeded() {
        // do nothing now! may be override in other sub activity
    }

    open fun openUrl(openUrl: String?) {
        if (PatchProxy.proxy(arrayOf(openUrl), this, changeQuickRedirect, false, 15097).isSupported) return
        // A null or empty value does nothing; otherwise the URL text is shown as a long toast.
        if (!TextUtils.isEmpty(openUrl)) {
            ToastUtils.showLongToast(this, openUrl)
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15098).isSupported) return
        super.onDestroy()
        ListenerRegistry.unregister(accountListener)
        // Safe calls are used because the popup exists only if setContentView(Int) was called.
        keyboardHeightProvider?.release()
    }

    /**
     * Initialised during construction, so it is ready before onCreate registers it.
     */
    private val accountListener = object : AccountStateListener {
        override fun onLoggedIn(type: Int, success: Boolean) {
            // The boolean goes into the argument array as the byte 1 or 0.
            if (PatchProxy.proxy(arrayOf(type, if (success) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 15101).isSupported) return
            // A failed login is ignored and the screen stays open; the hook runs before finish().
            if (success) {
                onLoginSucceeded()
                finish()
            }
        }

        override fun onLoggedOut(type: Int, success: Boolean) {}
    }
}
