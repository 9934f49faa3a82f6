/*
 * Shows the classroom slide page in a WebView placed in the given container and links it to native
 * code through a JS bridge module and the adapter. Construction builds the WebView and attaches
 * the bridge. loadUrl stores the room parameters and builds the page URL. A delayed timeout
 * message, together with the page error callback, reloads the page up to three times, switching
 * between the release and backup hosts. Server messages from receiveMessage are filtered and then
 * passed to the page. Media requests from the page resolve an audio URL on the network pool and
 * play it on the main thread, keyed by the current vid.
 */
package com.ss.android.ex.classroom.slide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.bytedance.rpc.RpcException
import com.bytedance.rpc.callback.RpcCallback
import com.bytedance.sdk.bridge.js.JsBridge
import com.google.gson.Gson
import com.ss.android.classroom.base.thread.MainThreadRunner
import com.ss.android.classroom.base.api.ApiEnvironment
import com.ss.android.classroom.base.log.Logger
import com.ss.android.classroom.base.thread.ThreadPools
import com.ss.android.classroom.base.media.VideoDataSource
import com.ss.android.classroom.base.media.audio.AudioPlayer
import com.ss.android.classroom.base.media.audio.VideoInfoKeys
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.net.ClassRoomNetApiInterceptor
import com.ss.android.ex.network.NetworkDebug
import com.tt.exkid.Common

import org.json.JSONObject

import java.util.LinkedHashMap

class ClassRoomSlideWrapper constructor(
    //用来与native进行交互的适配器
    private val adapter: ClassRoomSlideAdapter,
    //窗口管理器
    private val windowsManager: WindowManager,
    //上下文context与activity相同
    private val context: Context,
    //lifecycle 生命周期
    private val lifecycle: Lifecycle,
    //容器view
    private val courseContent: ViewGroup
) : ClassRoomSlideHandler {

    companion object {
        const val TAG = "ClassRoomSlideWrapper"
        // load timeout message
        const val MSG_LOAD_TIME_OUT = 100
        /**
         * Delay between a page starting to load and the timeout retry, in milliseconds: 10 * 1000
         * = 10 000 ms, or 10 s.
         */
        const val VALUE_RETRY_TIME_OUT = 10 * 1000L

    }

    /**
     * Passed to fetchVoiceUrl by playMedia; reset puts it back to 0.
     */
    private var mCurrIndex = 0
    private lateinit var pageIndexTv: TextView
    /**
     * Counts retries since the last reset. It also picks the host in getHost, so each retry
     * changes the host.
     */
    private var retryTimes = 0
    private var userRole = 0
    private var isReplay = false
    private var compressed = false

    private lateinit var webView: AdvancedWebView
    /**
     * Maps each vid to the audio URL resolved for it; every successful fetch adds or replaces an
     * entry.
     */
    private val mPPTMediaMap = LinkedHashMap<String, String>()
    /**
     * The vid of the latest playMedia call. Fetch results and pause/stop requests for any other
     * vid do not reach the player.
     */
    private var mCurrVid: String = ""
    //webview 是否可以点击
    private var canClick: Boolean = true

    private var roomId: String = ""
    private var userId: String = ""

    /**
     * The callback returns true only for MSG_LOAD_TIME_OUT, which marks it as handled. Runnables
     * posted to this handler run directly and do not pass through the callback.
     */
    private val mainHandler: Handler =
        Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            var result = false
            if (msg.what == MSG_LOAD_TIME_OUT) {
                onWebViewLoadTimeout()
                result = true
            }
            result
        })
    //加入js交互
    private val classRoomBridgeModule: ClassRoomBridgeModule = ClassRoomBridgeModule(this)

    private var mAudioPlayer: AudioPlayer? = null

    /**
     * Property initializers run in declaration order, so mainHandler and classRoomBridgeModule
     * already exist when init() uses them. The player uses the application context rather than the
     * activity.
     */
    init {
        mAudioPlayer = AudioPlayer(context.applicationContext)
        init()
    }

    //初始化webview
    fun init() {
        // 可以通过 chrome inspect 工具调试webview
        WebView.setWebContentsDebuggingEnabled(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        //把容器中所有的view清空
        courseContent.removeAllViews()
        //将课堂的ppt绑定到容器中
        val pptContainer = LayoutInflater.from(context).inflate(R.layout.view_classroom_ppt, null)
        // The inflated view is added with no layout params, so the container's default params
        // apply.
        courseContent.addView(pptContainer)

        pageIndexTv = pptContainer.findViewById(R.id.pageIndexTv)


        webView = pptContainer.findViewById(R.id.webView)

        initWebViewSettings(webView)
        // The cast requires the supplied context to be an Activity; any other Context throws here.
        webView.setListener(context as Activity, object :AdvancedWebView.Listener{
            override fun onPageFinished(url: String?) {
                Logger.info(TAG, "onPageFinished: $url")
            }

            override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
                Logger.info(TAG, "onPageError: $errorCode, $description, $failingUrl")
                //俩动作 1去除计时 2重新加载url
                mainHandler.removeMessages(MSG_LOAD_TIME_OUT)
                retryLoadUrl()
            }

            override fun onDownloadRequested(
                url: String?,
                suggestedFilename: String?,
                mimeType: String?,
                contentLength: Long,
                contentDisposition: String?,
                userAgent: String?
            ) {
                Logger.info(TAG, "onDownloadRequested: $url, $suggestedFilename, $mimeType, $contentLength, $contentDisposition, $userAgent")
            }

            override fun onExternalPageRequest(url: String?) {
                Logger.info(TAG, "onExternalPageRequest: $url")
            }

            // Starts the timeout clock. Any of these stops it: full progress, onSlideLoadResult, a
            // page error, or a new loadUrl.
            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                Logger.info(TAG, "onPageStarted: $url, $favicon")
                // 发送超时消息
                mainHandler.sendEmptyMessageDelayed(MSG_LOAD_TIME_OUT, VALUE_RETRY_TIME_OUT)
            }

        })
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Logger.info(TAG, "onProgressChanged: $newProgress, ${view?.originalUrl}")
                if (newProgress == 100) {
                    mainHandler.removeMessages(MSG_LOAD_TIME_OUT)
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // A dead renderer leaves the WebView unusable. Only the current WebView is rebuilt;
            // returning true tells the platform the app has handled the crash.
            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                return if (webView == view) {
                    JsBridge.detach(classRoomBridgeModule, view)
                    //提取原始的url
                    val originalUrl = view.originalUrl
                    courseContent.removeAllViews()//直接清空
                    view.destroy()
                    // init() inflates a fresh layout and reassigns webView, so the loadUrl below
                    // runs on the new instance.
                    init()
                    //加载原来的 Url
                    webView.loadUrl(originalUrl ?: "")
                    return true
                } else {
                    false
                }
            }
        }

        JsBridge.attach(webView)
        JsBridge.attach(classRoomBridgeModule, lifecycle)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWebViewSettings(webView: AdvancedWebView) {
        // Returning true consumes the event, so while canClick is false no touch reaches the page.
        webView.setOnTouchListener(object :View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return !canClick
            }

        })
        val settings = webView.settings
        //启用js
        settings.javaScriptEnabled = true
        //允许js自动打开窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //WebView支持一个叫做viewport的HTML元标签
        settings.useWideViewPort = true
        //设置webview获取文件
        settings.allowFileAccess = true
        //设置 使用户webview支持自适应分辨率
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //显示放大缩小控制
        settings.displayZoomControls = true


        //设置webview支持缩放
        settings.setSupportZoom(true)
        //将webview缩放到整个页面
        settings.setLoadWithOverviewMode(true)
        //允许视频不需要用户手势出发就自动加载
        settings.mediaPlaybackRequiresUserGesture = false
        val dm = DisplayMetrics()
        windowsManager.defaultDisplay.getMetrics(dm)
        //不同的页面在不同的手机上得到的效果不是很一样 所以需要设置dpi
        when (dm.densityDpi) {
            DisplayMetrics.DENSITY_LOW//120
            -> settings.defaultZoom = WebSettings.ZoomDensity.CLOSE
            DisplayMetrics.DENSITY_MEDIUM//160
            -> settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            DisplayMetrics.DENSITY_HIGH//240
            -> settings.defaultZoom = WebSettings.ZoomDensity.FAR
            //其他的都用FAR
            else -> settings.defaultZoom = WebSettings.ZoomDensity.FAR
        }

    }


    //销毁view
    fun destroy() {
        // Passing null drops every pending message and runnable, including a queued timeout retry.
        mainHandler.removeCallbacksAndMessages(null)
        mAudioPlayer?.stop()
        webView.destroy()
        // The WebView must still be attached to a parent, or this cast throws.
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
    }

    /**
     * Clears the room and playback state but keeps the WebView and the cached audio URLs. With
     * retryTimes back at 0, getHost returns the release host again.
     */
    fun reset() {
        mCurrVid = ""
        mCurrIndex = 0
        roomId = ""
        userId = ""
        userRole = 0
        isReplay = false
        compressed = false
        retryTimes = 0
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun loadUrl(
        roomId: String,
        userId: String,
        userRole: Int,
        isReplay: Boolean = false,
        compressed: Boolean = false
    ) {
        // The parameters are stored so retryLoadUrl can reissue the same request.
        this.roomId = roomId
        this.userId = userId
        this.userRole = userRole
        this.isReplay = isReplay
        this.compressed = compressed
        // 回放时传参isReplay设为true，压缩播放compressed设置为true
        val url = "${getHost()}/room/ppt/?roomId=$roomId&userId=$userId&userRole=$userRole&nativePlayAudio=false" +
                if (isReplay) {
                    "&isReplay=$isReplay"
                } else if (compressed) {
                    "&compressed=true"
                } else {
                    ""
                }
        Logger.info(TAG, "loadUrl url = $url")
        // Drops any timer left from the previous attempt. onPageStarted schedules a new one for
        // this load.
        mainHandler.removeMessages(MSG_LOAD_TIME_OUT)
        adapter.runOnUiThread {

            webView.loadUrl(url)
        }


        // Fetches the same URL separately over StringHttpService and only logs the body or the
        // error; the page itself loads in the WebView.
        loadRequest(url)
    }

    private fun retryLoadUrl() {
        Logger.info(TAG, "retryLoadUrl")
        // The counter rises before the check, so retries happen at counts 1, 2 and 3. A fourth
        // failure brings it to 4 and nothing more is loaded.
        retryTimes++
        if (retryTimes <= 3) {
            loadUrl(roomId, userId, userRole, isReplay, compressed = compressed)
        }
    }

    private fun onWebViewLoadTimeout() {
        mainHandler.removeMessages(MSG_LOAD_TIME_OUT)
        retryLoadUrl()
    }

    /**
     * Reported by the page through the bridge; it cancels the pending timeout retry.
     */
    override fun onSlideLoadResult(errCode: Int, errTips: String) {
        Logger.info(TAG, "onSlideLoadResult: $errCode, $errTips")
        mainHandler.removeMessages(MSG_LOAD_TIME_OUT)
    }

    fun updateCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    /**
     * Playback waits for the asynchronous URL lookup; fetchVoiceUrlSuccess starts the player.
     */
    override fun playMedia(vid: String) {
        mCurrVid = vid
        fetchVoiceUrl(vid, mCurrIndex)

    }

    override fun pauseMedia(vid: String) {
        if (vid == mCurrVid) {
            mAudioPlayer?.pause()
        }
    }

    override fun stopMedia(vid: String) {
        if (vid == mCurrVid) {
            mAudioPlayer?.stop()
        }
    }

    override fun sendPPTMsg(msgType: Int, data: JSONObject) {
        adapter.sendPPTMsg(msgType, data)
    }
    //收消息后向js传播
    fun receiveMessage(message: Common.Message) {
        messageDispatch(message)
    }

    private fun fetchVoiceUrlSuccess(vid: String, url: String) {
        // The URL is cached even when the vid is no longer current. If playMedia has moved on to
        // another vid, this result is stored but not played.
        mPPTMediaMap[vid] = url
        if (vid == mCurrVid) {
            mAudioPlayer?.play(url)
        }
    }


    private fun getHost(): String {
        // While NetworkDebug has a debug host, the slides come from it, as the room's other requests do.
        return if (NetworkDebug.isEnabled()) {
            NetworkDebug.getDebugHost()
        } else if (ApiEnvironment.isBoeEnabled) {
            "http://${ClassRoomNetApiInterceptor.getBeoHost()}"
        } else {
            val baseUrls = listOf(
                "https://${ClassRoomNetApiInterceptor.getReleaseHost()}",
                "https://${ClassRoomNetApiInterceptor.getReleaseBackupHost()}"
            )

            // The two hosts alternate by retry count: 0 and 2 give the release host, 1 and 3 give
            // the backup. So the first retry uses the backup host.
            baseUrls[retryTimes % baseUrls.size]
        }
    }

    private fun loadRequest(url: String) {
        StringHttpService.get(url, null, object : RpcCallback<String> {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    Logger.info("StringHttpService", result)
                }
            }

            override fun onFailure(error: RpcException) {
                error.printStackTrace()
                Logger.error("StringHttpService", "${error.message} ")
            }
        })
    }

    /**
     * 服务器消息分发
     */

    private fun messageDispatch(msg: Common.Message) {
        // 部分消息只在课程开始后才转发给js
        val dispatch: Boolean = when (msg.msgType) {
            // Any other type, for example 2 or 200, falls to else and is dropped.
            23, 15, 14, 1 -> true
            9, 100, 3, 4 -> adapter.isClassBegin()
            in 101..199 -> adapter.isClassBegin()
            else -> false
        }

        if (dispatch) {

            val dataJson = JSONObject().apply {
                // The whole message is serialized to a JSON string and stored under "data". The
                // page therefore receives a string value that it must parse again.
                put("data", Gson().toJson(msg))
            }
            Logger.info(TAG, "messageDispatch ${msg.msgType}, data: $dataJson")
            // WebView methods must run on the thread that owns the view, so the call is posted to
            // the main thread. The script's return value is ignored.
            MainThreadRunner.post {
                webView.evaluateJavascript(
                    "javascript:window.JSBridge.trigger(\"recv_ppt_msg\"," + dataJson.toString() + ")"
                ) { s -> }

            }

        }
    }

    private fun fetchVoiceUrl(vid: String, index: Int) {


        // 获取VidUrl

        ThreadPools.getNetworkPool().execute("fetchInfo") {
            // Runs on the network pool; the result is handed to the main thread for
            // fetchVoiceUrlSuccess and the play call.
            VideoDataSource(vid, ApiEnvironment.isBoeEnabled).apiForFetcher(LinkedHashMap(), 1)?.let { ittt ->
                // 获取音频Url
                val url = VideoInfoKeys.resolveUrl(ittt)
                // When apiForFetcher returns null, let skips this block and nothing is played or
                // cached.
                mainHandler.post { fetchVoiceUrlSuccess(vid, url) }
            }
        }
    }

}
