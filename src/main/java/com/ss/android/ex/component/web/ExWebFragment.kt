/*
 * A fragment that hosts a WebView and loads the URL passed through its arguments. newInstance
 * stores the URL, title and loading flag, and onReady reads them back, configures the WebView,
 * starts the load and creates the offline loader. onResume registers two bridges that let the page
 * change the host toolbar through ToolbarCallback, start a share or start a login, and onDestroy
 * unregisters them. WebViewClient callbacks share hasError and needReport, so at most one duration
 * event is sent per fragment. After a clean load, a delayed check may capture a scaled screenshot
 * for blank-screen detection.
 */
package com.ss.android.ex.component.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.weboffline.a_2
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.js.b_2
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.account.IAccountService
import com.ss.android.ex.base.moduleapis.share.IShareService
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.utils.UrlUtils
import com.ss.android.ex.component.web.bridge.ShareBridgeHandler
import com.ss.android.ex.component.web.bridge.app.ShareBridge
import com.ss.android.ex.component.web.bridge.page.PageBridge
import com.ss.android.ex.component.web.bridge.page.PageHost
import com.ss.android.ex.component.web.offline.createOfflineLoader
import com.ss.android.ex.component.web.offline.loadOfflineResponse
import com.ss.android.ex.component.web.screenshot.ScreenshotReporter
import com.ss.android.ex.component.web.views.AdvancedWebView
import com.ss.android.ex.context.AppContextImpl
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_ex_web.*
import org.json.JSONObject

/**
 * Covers API-level calls that run without version guards, such as the two-argument onReceivedError
 * overloads and onRenderProcessGone.
 */
@SuppressLint("NewApi")
class ExWebFragment :
    ExSuperFragment<BasePresenter<*>>(R.layout.fragment_ex_web, true), AdvancedWebView.Listener {

    /**
     * Written by the share bridge's share() handler and not read anywhere else in this class.
     */
    private var shareInfo: ShareInfo? = null
    private var url: String? = null
    private var title: String? = null

    /**
     * Implemented by the host screen, which owns the toolbar views; every page-bridge request that
     * changes the toolbar goes through it, and each such request is skipped while no callback is
     * registered.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface ToolbarCallback {
        fun provideMenuIcon(tag: String?): ImageView?
        fun provideTitleView(): TextView?
        fun onFullscreenChanged(fullscreen: Int)
        fun onActionBarColorChanged(foregroundColor: Int, darkMode: Boolean, showAction: Boolean)
        fun onTitleChanged(title: String?)
    }

    /**
     * Passing null unregisters the host, after which the page bridge no longer touches the
     * toolbar.
     */
    fun register(c: ToolbarCallback?) {
        callback = c
    }

    private var callback: ToolbarCallback? = null
    private var menuIconView: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Null until the page first sets the title bar color; while null, newly shown menu icons and
     * title views keep their default color.
     */
    private var darkMode: Boolean? = null
    /**
     * Set in onAttach and read by all fullscreen code, which returns early while it is null.
     */
    private var activity: Activity? = null

    /**
     * Non-null exactly while a fullscreen custom view is attached to the activity's decor view;
     * attachCustomView and exitFullscreen both use it as the guard.
     */
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Reset at each onPageStarted and set by every error callback, so onPageFinished can tell a
     * failed load from a clean one.
     */
    private var hasError = false
    private var loadListener: LoadListener? = null

    /**
     * Created at the end of onReady; until then shouldInterceptRequest lets every request go to
     * the network.
     */
    private var offlineManager: a_2? = null

    private var pageBridge: PageBridge? = null
    private var shareBridge: ShareBridge? = null

    /**
     * Routes fullscreen video in and out of the activity window and drives the thin progress bar
     * when the base loading screen is turned off.
     */
    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            attachCustomView(view, callback)
        }

        /**
         * Returns an empty view that fills its parent and uses the activity, or the application
         * context if the fragment is detached.
         */
        override fun getVideoLoadingProgressView(): View {
            val frameLayout = FrameLayout(
                getActivity() ?: AppContextImpl.getInstance().context
            )
            frameLayout.layoutParams = FrameLayout.LayoutParams(-1, -1)
            return frameLayout
        }

        override fun onHideCustomView() {
            exitFullscreen()
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar is used only when showLoading is false; otherwise the base loading and
            // content states show progress instead.
            if (!showLoading) {
                // For example, progress 40 shows the bar and sets it to 40, and progress 100 then
                // hides it again.
                if (newProgress < 100 && vProgress != null && vProgress.visibility == View.GONE) {
                    vProgress?.visibility = View.VISIBLE
                }
                vProgress?.progress = newProgress
                if (newProgress >= 100) {
                    vProgress?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Created by attachCustomView with the activity, so ctx is expected to be non-null; the black
     * background sits behind letterboxed video.
     */
    class TouchBlockingFrameLayout(ctx: Context?) : FrameLayout(ctx!!) {
        // Swallows all touches so the content below the full-screen view stays inactive
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            this.setBackgroundColor(ctx!!.resources.getColor(android.R.color.black))
        }
    }

    /**
     * Wraps the page's fullscreen view in a touch-blocking container, adds it on top of the decor
     * view, hides the system bars and forces landscape.
     */
    private fun attachCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        // Only one custom view is kept; a second request is refused at once by telling its
        // callback that the view is hidden.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        if (activity == null) {
            return
        }
        val coverParam =
            FrameLayout.LayoutParams(-1, -1)
        // Assumes the activity's decor view is a FrameLayout; the cast throws otherwise.
        val decor = activity?.window?.decorView as FrameLayout
        val frameLayout = TouchBlockingFrameLayout(
            activity
        )
        customViewContainer = frameLayout
        frameLayout.addView(view, coverParam)
        decor.addView(customViewContainer, coverParam)
        customView = view
        // false here means the fullscreen flag is set and the navigation bar is hidden.
        setFullscreenFlags(false)
        customViewCallback = callback
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Undoes attachCustomView in reverse order, then reports the hide to WebChromeClient and
     * restores portrait orientation.
     */
    private fun exitFullscreen() {
        if (customView == null || activity == null) {
            return
        }
        setFullscreenFlags(true)
        (activity?.window?.decorView as FrameLayout).removeView(customViewContainer)
        customViewContainer = null
        customView = null
        // The callback is called after the view is detached but is not cleared, so it still refers
        // to the last custom view.
        customViewCallback?.onCustomViewHidden()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * true leaves fullscreen and false enters it, which reads the opposite way from the name.
     */
    private fun setFullscreenFlags(flag: Boolean) {
        if (activity == null) {
            return
        }
        // FLAG_FULLSCREEN is passed as the mask, so a value of 0 clears only that flag and keeps
        // the other window flags as they are.
        val flagVal = if (flag) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.window?.setFlags(flagVal, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!flag) {
            StatusBarUtils.addSystemUiFlags(
                activity,
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        } else {
            StatusBarUtils.removeSystemUiFlags(
                activity,
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
        }
    }

    /**
     * Keeps its own reference to the host activity for the fullscreen and orientation code.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The start point for every load-duration figure and for the two-second age check in
        // checkBlankWebView.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // If inflation throws, the trace is printed and inflation is tried once more; a second
        // failure propagates.
        try {
            return super.onCreateView(inflater, container, savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Order matters: the arguments must be read before initWebView and loadUrl, and the WebView
     * listener is set first so it is in place for the first load.
     */
    override fun onReady() {
        super.onReady()
        mWebView?.setListener(getActivity(), this)
        val args = arguments
        if (args != null) {
            // A missing flag falls back to the app setting, the same default that newInstance
            // uses.
            showLoading = args.getBoolean(EXTRA_SHOW_LOADING, readShowLoadingSetting())
            url = args.getString(EXTRA_WEB_URL, "")
            title = args.getString(EXTRA_TITLE, null)
        }
        initWebView()
        if (!TextUtils.isEmpty(url)) {
            mWebView?.loadUrl(url)
        }
        // The offline loader is created after loadUrl, so requests made before this line go
        // straight to the network.
        offlineManager = createOfflineLoader()
    }

    /**
     * Called on every resume; the null checks make it build and register each bridge only once per
     * fragment instance.
     */
    private fun initBridges() {
        if (shareBridge == null) {
            shareBridge = ShareBridge()
            shareBridge?.setShareHandler(object : ShareBridgeHandler {
                override fun share(info: ShareInfo): Boolean {
                    // Keeps the share info without showing anything, and returns true to the
                    // bridge.
                    shareInfo = info
                    return true
                }

                override fun shareWithCallback(info: ShareInfo,
                                               callback: ShareResultListener): Boolean {
                    // Opens the share panel at once, and the share result goes to the page's
                    // listener.
                    ServiceManager.getService(IShareService::class.java)
                        .showSharePanel(getActivity(),
                            info, callback)
                    return true
                }
            })
            // The bridge is passed to b_2.a only if the WebView exists when it is created.
            if (mWebView != null) {
                b_2.a(
                    shareBridge!!,
                    mWebView)
            }
        }
        if (pageBridge == null) {
            pageBridge = PageBridge()
            pageBridge?.setHost(object : PageHost {
                // Passes the page's fullscreen value through to the host unchanged; the fragment's
                // own window flags are not touched.
                override fun setFullscreen(fullscreen: Int): Boolean {
                    ExLog.log("setFullscreen in ExWebFragment native:$fullscreen")
                    if (callback != null) {
                        ExLog.log("setFullscreen in ExWebFragment native callback:$fullscreen")
                        callback?.onFullscreenChanged(fullscreen)
                    }
                    return true
                }

                // Foreground color and action visibility go to the host; in addition the current
                // menu icon and title view are tinted text_black1 for dark mode and white
                // otherwise.
                override fun setTitleBarColor(
                    foregroundColor: Int, darkMode: Boolean,
                    showAction: Boolean): Boolean {
                    ExLog.log("setActionBarColor in ExWebFragment native")
                    if (callback != null) {
                        ExLog.log("setActionBarColor in ExWebFragment native callback")
                        // Storing the mode lets icons and titles shown later by setMenuIcon and
                        // setMenuText get the same tint.
                        this@ExWebFragment.darkMode = darkMode
                        callback?.onActionBarColorChanged(foregroundColor, darkMode, showAction)
                        if (menuIconView != null) {
                            menuIconView?.setColorFilter(
                                resources.getColor(
                                    if (darkMode) R.color.text_black1 else R.color.white))
                        }
                        if (titleView != null) {
                            titleView?.setTextColor(
                                resources.getColor(
                                    if (darkMode == true) R.color.text_black1 else R.color.white))
                        }
                    }
                    return true
                }

                // The host picks an ImageView for the given icon tag; null from the host hides and
                // forgets the current icon.
                override fun setMenuIcon(icon: String?): Boolean {
                    ExLog.log("setMenuText ExWebFragment native 1:$icon")
                    val icon1 = if (callback != null) callback?.provideMenuIcon(
                        icon) else null
                    if (icon1 != null) {
                        ExLog.log("setMenuText ExWebFragment native 2:$icon")
                        menuIconView = icon1
                        menuIconView?.setTag(icon)
                        menuIconView?.setVisibility(View.VISIBLE)
                        // Tinting is applied only once the page has chosen a title-bar color.
                        if (darkMode != null) menuIconView?.setColorFilter(
                            resources.getColor(
                                if (darkMode == true) R.color.text_black1 else R.color.white))
                        // A tap passes the event name view.onViewClicked and a JSON object whose
                        // type is the icon tag to JsbridgeEventHelper.a; any exception is ignored.
                        menuIconView?.setOnClickListener { view: View? ->
                            ClickAgent.onClick(view)
                            try {
                                val jsonObj = JSONObject()
                                jsonObj.put("type", icon)
                                JsbridgeEventHelper.a(
                                    "view.onViewClicked",
                                    jsonObj,
                                    mWebView!!)
                            } catch (ignored: Exception) {
                            }
                        }
                    } else {
                        // Runs when no callback is registered or the host has no view for this
                        // tag.
                        if (menuIconView != null) {
                            menuIconView?.setVisibility(View.GONE)
                            menuIconView = null
                        }
                    }
                    return true
                }

                // Empty or null text hides and forgets the current title view; other text shows it
                // in the view the host provides, tinted for the current mode.
                override fun setMenuText(text: String?): Boolean {
                    val titleViews = if (callback != null) callback?.provideTitleView() else null
                    if (titleViews != null) {
                        if (TextUtils.isEmpty(text)) {
                            titleView?.setText(text)
                            titleView?.setVisibility(View.GONE)
                            titleView = null
                        } else {
                            titleView = titleViews
                            titleViews.text = text
                            titleViews.visibility = View.VISIBLE
                            if (darkMode != null) titleViews.setTextColor(
                                resources.getColor(
                                    if (darkMode == true) R.color.text_black1 else R.color.white))
                            titleViews.setOnClickListener { view: View? ->
                                ClickAgent.onClick(view)
                                try {
                                    val jsonObj = JSONObject()
                                    // The type sent on a tap is the title view's current text,
                                    // read at tap time, not the text it was set with.
                                    jsonObj.put("type", titleView?.getText())
                                    JsbridgeEventHelper.a(
                                        "view.onViewClicked",
                                        jsonObj,
                                        mWebView!!
                                    )
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                    return true
                }

                // Forwards the page title to the host; the title argument and the WebView's own
                // title are not consulted here.
                override fun setTitle(title: String?): Boolean {
                    if (callback != null) {
                        callback?.onTitleChanged(title)
                    }
                    return true
                }

                // Stores the page's callback and starts login with request code 100;
                // onActivityResult matches this code and invokes the callback.
                override fun login(
                    landing: Boolean, cause: String?,
                    callback: (Boolean) -> Unit): Boolean {
                    // Only one pending login is kept; a second request replaces the earlier
                    // callback.
                    resultCallback = callback
                    ServiceManager.getService(IAccountService::class.java)
                        .logInForResult(getActivity() as Context?, cause, landing,
                            100)
                    return true
                }
            })
            if (mWebView != null) {
                b_2.a(
                    pageBridge!!,
                    mWebView)
            }
        }
    }

    /**
     * Applies JavaScript, storage, cache, viewport and mixed-content settings, appends the app
     * token to the user agent and installs both clients; it runs from onReady before the first
     * load.
     */
    private fun initWebView() {
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.allowFileAccess = true
        settings.setLoadWithOverviewMode(true)
        settings.useWideViewPort = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The app's version string is appended after the WebView's default user agent, separated
        // by a space.
        var userAgent = settings.getUserAgentString()
        userAgent += " " +
            getString(
                R.string.app_ua, AppContextImpl.getInstance().appVersion)
        settings.userAgentString = userAgent
        mWebView.webChromeClient = CustomWebChromeClient()
        // Decides how navigations are handled, drives the loading, content and error states, sends
        // the load-duration event and serves offline responses.
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String?): Boolean {
                // Always returns true, so WebView never navigates on its own: URLs that b_2.a(url)
                // accepts go to b_2.a(view, url), and all others are loaded again through loadUrl.
                if (url != null && b_2.a(url)) {
                    b_2.a(view, url)
                } else {
                    view.loadUrl(url)
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (view != null && view is com.bytedance.sdk.bridge.js.webview.a) {
                    (view as com.bytedance.sdk.bridge.js.webview.a).setPageStartUrl(url)
                }
                // Clears the error state of the previous load so the new one is judged on its own.
                hasError = false
                if (showLoading) {
                    showLoading()
                }
            }

            // onPageFinished also fires after a failed load, so hasError decides between the
            // success path and the error-only path.
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                if (!hasError) {
                    if (showLoading) {
                        showContent()
                    }
                    // A title passed in the arguments takes priority; otherwise the host is given
                    // the document title.
                    if (title == null) {
                        if (callback != null) {
                            callback?.onTitleChanged(webView?.title)
                        }
                    }
                    firePageReady()
                    // needReport is shared with firePageExit and never set back to true, so the
                    // duration is sent only for the first load that finishes or fails.
                    if (needReport) {
                        needReport = false
                        // Measured from onCreate, so it includes view setup as well as the network
                        // load.
                        val duration = SystemClock.elapsedRealtime() - startTime
                        QualityStatReporter.recordWithDescription(
                            ExUserScene.WebView.Common, duration.toInt(), null, this@ExWebFragment.url)
                        val urlInfo = UrlUtils.splitUrlQuery(this@ExWebFragment.url)
                        EventFactory.webviewCommon()
                            .duration(duration)
                            .urlPath(urlInfo.first)
                            .urlQuery(urlInfo.second)
                            .send()
                    }
                    // Schedules the blank-screen check two seconds after each clean finish.
                    if (mWebView != null) {
                        mWebView
                            ?.postDelayed(Runnable {
                                checkBlankWebView()
                            }, 2000)
                    }
                } else {
                    // For a failed load only the duration event is sent; the quality stat is
                    // recorded only on success.
                    val urlInfo = UrlUtils.splitUrlQuery(this@ExWebFragment.url)
                    if (needReport) {
                        needReport = false
                        val duration = SystemClock.elapsedRealtime() -
                            startTime
                        EventFactory.webviewCommon()
                            .duration(duration)
                            .urlPath(urlInfo.first)
                            .urlQuery(urlInfo.second)
                            .send()
                    }
                }
            }

            // Older per-page error callback; it shares the same error handling as the two
            // callbacks below.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hasError = true
                showError()
                firePageExit()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                hasError = true
                showError()
                firePageExit()
            }

            // HTTP error statuses, even for sub-resources, also mark the whole page as failed and
            // show the error state.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                hasError = true
                showError()
                firePageExit()
            }

            // Called off the main thread; a cached response is returned when the offline loader
            // has one, and a lookup that finds nothing or throws falls through to the normal
            // network load.
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest?): WebResourceResponse? {
                if (offlineManager != null) {
                    try {
                        val url = request?.url.toString()
                        // A null request gives the string "null" as the URL here.
                        val response = loadOfflineResponse(offlineManager, url)
                        if (response != null) {
                            LogDispatcher.debug("Gecko", "Found in cache for url: $url")
                            return response
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true keeps the app process alive after the renderer dies; the WebView is
            // detached and destroyed and cannot be used again.
            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail): Boolean {
                (view.parent as? ViewGroup)?.removeView(view)
                view.destroy()
                return true
            }
        }
        // Receives the WebView only after both clients are installed.
        b_2.a(mWebView!!)
    }

    /**
     * Defaults to true; onReady overwrites it from the arguments. It chooses between the base
     * loading screen and the thin progress bar.
     */
    private var showLoading = true

    /**
     * Download requests are ignored.
     */
    override fun onDownloadRequested(
        url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long,
        contentDisposition: String?, userAgent: String?) {}

    /**
     * Set by the host through setLoadListener; both callbacks are wrapped so an exception in the
     * listener cannot break the WebView callbacks.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface LoadListener {
        fun onPageReady()
        fun onPageExit()
    }

    /**
     * 分发页面可见事件
     *
     * @param visible 是否可见
     */
    fun dispatchPageVisibility(visible: Boolean) {
        // The payload always carries code 1; exceptions are ignored, so a missing bridge does not
        // crash the pause or resume path.
        if (mWebView != null) {
            try {
                val jsonObj = JSONObject()
                jsonObj.put("code", 1)
                val action = if (visible) "view.onPageVisible"
                else "view.onPageInvisible"
                JsbridgeEventHelper.a(
                    action, jsonObj,
                    mWebView!!)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Passes the event name view.onPageExit with an empty JSON object; it is used only when the
     * activity is finishing.
     */
    private fun dispatchPageExit() {
        if (mWebView != null) {
            try {
                val jsonObj = JSONObject()
                JsbridgeEventHelper.a(
                    "view.onPageExit", jsonObj,
                    mWebView)
            } catch (ignored: Exception) {
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        // With the loading screen turned off, the content view is shown at once on every resume.
        if (!showLoading) {
            showContent()
        }
        // Bridges are registered here, not in onReady, so they are in place before the page is
        // told it is visible.
        initBridges()
        if (mWebView != null) {
            mWebView?.onResume()
        }
        dispatchPageVisibility(true)
        stopped = false
    }

    /**
     * Pauses the WebView before the base pause; whether the page hears invisible or exit depends
     * on whether the activity is finishing.
     */
    @SuppressLint("NewApi")
    override fun onPause() {
        if (mWebView != null) {
            mWebView?.onPause()
        }
        super.onPause()
        val hostActivity = getActivity()
        // A finishing or detached activity counts as leaving the page for good.
        if (hostActivity != null && !hostActivity.isFinishing) {
            dispatchPageVisibility(false)
        } else {
            dispatchPageExit()
        }
    }

    /**
     * Set in onCreate; zero until then.
     */
    private var startTime: Long = 0
    /**
     * Cleared the first time a duration event is sent and never reset.
     */
    private var needReport = true

    /**
     * Holds the latest page login callback until onActivityResult sees request code 100.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * These keys must stay equal to the literal keys written by newInstance, since they are the
     * only link between the two.
     */
    private val EXTRA_WEB_URL = "extra_web_url"
    private val EXTRA_TITLE = "extra_title"
    private val EXTRA_SHOW_LOADING = "extra_show_loading"

    /**
     * Created at most once per fragment and stopped in onDestroy.
     */
    private var whiteScreenChecker: ScreenshotReporter? = null
    /**
     * True between onStop and the next onResume, so a delayed blank check that fires while the
     * screen is hidden does nothing.
     */
    private var stopped = false

    /**
     * Runs at most once per fragment: when the fragment is visible and no checker exists yet, it
     * captures the WebView and starts a ScreenshotReporter with the capture, the white background
     * color and the URL.
     */
    fun checkWhiteScreen(view: WebView?, url: String) {
        WebLogger.log("checkWhiteScreen url: $url")
        // Requires a host activity and an added, visible fragment; otherwise the capture is
        // skipped.
        if (!initPresenter()) {
            return
        }
        WebLogger.log("checkWhiteScreen status ok url: $url")
        if (whiteScreenChecker == null && view != null) {
            WebLogger.log("checkWhiteScreen get bitmap url: $url")
            val bitmap = captureWebView(view)
            val bgColor = resources.getColor(R.color.white)
            WebLogger.log("checkWhiteScreen background color: $bgColor")
            if (bitmap != null) {
                WebLogger.log("bitmap is not null")
                whiteScreenChecker = ScreenshotReporter(bitmap,
                    bgColor, url)
                whiteScreenChecker?.start()
            } else {
                WebLogger.log("bitmap is null")
            }
        }
    }

    /**
     * Shrinks a bitmap to one sixth in each dimension, for example 1080x1920 to 180x320, and
     * recycles the input, so callers must not use the bitmap they passed in afterwards.
     */
    fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postScale(1f / 6f, 1f / 6f)
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
            height, matrix, false)
        bitmap.recycle()
        return resizedBitmap
    }

    /**
     * Copies the WebView's drawing cache and returns a one-sixth-scale version, or null when no
     * cache could be built; drawing cache is switched off again on both paths.
     */
    fun captureWebView(webView: WebView): Bitmap? {
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache(true)
        val cache = webView.drawingCache
        if (cache != null) {
            val bitmap = Bitmap.createBitmap(cache)
            webView.isDrawingCacheEnabled = false
            return if (bitmap != null) {
                scaleBitmap(bitmap)
            } else bitmap
        }
        webView.isDrawingCacheEnabled = false
        return null
    }

    /**
     * Despite the name, only checks that the fragment is attached to an activity, added and
     * visible.
     */
    fun initPresenter(): Boolean {
        return getActivity() != null && isAdded && isVisible
    }

    /**
     * Marks the fragment as stopped for checkBlankWebView.
     */
    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * Destroys the WebView first, then clears and unregisters both bridges so they no longer refer
     * to this fragment, then stops the screenshot checker.
     */
    override fun onDestroy() {
        if (mWebView != null) {
            mWebView?.onDestroy()
        }
        super.onDestroy()
        if (shareBridge != null) {
            shareBridge?.setShareHandler(null)
            if (mWebView != null) {
                b_2.b(
                    shareBridge!!,
                    mWebView)
            }
            shareBridge = null
        }

        if (pageBridge != null) {
            pageBridge?.setHost(null)
            if (mWebView != null) {
                b_2.b(
                    pageBridge!!,
                    mWebView)
            }
            pageBridge = null
        }

        whiteScreenChecker?.stop()
    }

    /**
     * The WebView gets every activity result; request code 100 is also routed to the pending page
     * login callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mWebView != null) {
            mWebView
                ?.onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == 100) {
            if (resultCallback != null) resultCallback?.invoke(resultCode != Activity.RESULT_OK)
        }
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {}

    override fun onPageFinished(url: String?) {}

    /**
     * Delegates to the WebView's back handling; with no WebView it returns true.
     */
    fun canGoBack(): Boolean {
        return if (mWebView != null) {
            mWebView!!.onBackPressed()
        } else true
    }

    /**
     * Reloads the original argument URL, not the page that failed.
     */
    override fun onRetryClick(view: View) {
        super.onRetryClick(view)
        if (!TextUtils.isEmpty(url)) {
            mWebView?.loadUrl(url)
        }
    }

    /**
     * Does nothing if the WebView does not exist yet.
     */
    @SuppressLint("JavascriptInterface")
    fun addJsInterface(obj: Any?, interfaceName: String?) {
        if (mWebView != null) {
            mWebView
                ?.addJavascriptInterface(obj, interfaceName)
        }
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {}

    override fun onExternalPageRequest(url: String?) {}

    /**
     * Tells the host the page loaded cleanly; it is called from onPageFinished only when no error
     * was seen.
     */
    private fun firePageReady() {
        try {
            loadListener?.onPageReady()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from each error callback; it sends the duration event if none has been sent yet, then
     * notifies the load listener.
     */
    private fun firePageExit() {
        if (needReport) {
            val urlInfo = UrlUtils.splitUrlQuery(url)
            needReport = false
            val duration = SystemClock.elapsedRealtime() - startTime
            EventFactory.webviewCommon()
                .duration(duration)
                .urlPath(urlInfo.first)
                .urlQuery(urlInfo.second)
                .send()
        }
        try {
            loadListener?.onPageExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    fun setLoadListener(listener: LoadListener?) {
        this.loadListener = listener
    }

    /**
     * Runs two seconds after a clean page finish; a screenshot is taken only when the remote
     * switch for blank-page checks is on, the fragment is older than 2000 ms and it is not
     * stopped.
     */
    private fun checkBlankWebView() {
        if (mWebView != null && url != null  && url!!.isNotEmpty()) {
            var blankWebview = false
            val settings = ExAppSettings.getInstance()
            if (settings != null) {
                val androidSwitch = settings.parentAndroidSwitch
                if (androidSwitch != null && androidSwitch.isBlankWebView()) {
                    blankWebview = true
                }
            }
            // For example, a page that finishes 500 ms after onCreate is checked at about 2500 ms,
            // which passes the age test.
            if (SystemClock.elapsedRealtime() - startTime > 2000 && !stopped && blankWebview) {
                checkWhiteScreen(
                    mWebView,
                    url ?: "https://www.homepage.example"
                )
            }
        }
    }

    companion object {
        /**
         * The default for showLoading reads the app settings at the call site; the keys written
         * here are read back in onReady.
         */
        fun newInstance(url: String?, title: String?,
                        showLoading: Boolean = readShowLoadingSetting()): ExWebFragment {
            val fragment = ExWebFragment()
            val args = Bundle()
            args.putString("extra_web_url", url)
            args.putString("extra_title", title)
            args.putBoolean("extra_show_loading", showLoading)
            fragment.arguments = args
            return fragment
        }

        private fun readShowLoadingSetting(): Boolean {
            val settings = ExAppSettings.getInstance()
            return settings.specificSetting.isShowWebViewLoading()
        }
    }
}
