/*
 * The activity runs a camera scan screen: CaptureController drives the DecoratedBarcodeView and
 * delivers decoded results, while a gallery path either decodes a picked image locally as a QR
 * code or uploads it for resource recognition. Both paths end in handleResult, which opens a web
 * page for allowed http URLs, an empty screen for other URLs, or an audio or video player for the
 * first recognized resource. Decoding follows lifecycle and connectivity: onResume and every
 * network change call updateDecodeState, which starts decoding only when online, and onPause stops
 * it. Foreground time adds up between onResume and onStop and is reported with the scan count once
 * the activity is finishing.
 */
package com.ss.android.ex.business.scan

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.StringUtils
import com.google.gson.Gson
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.legacy.PhotoPickUtils
import com.ss.android.ex.base.model.ServiceModel
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.model.bean.Resource
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.tracking.EventBuilder
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.scan.beans.Audio
import com.ss.android.ex.business.scan.beans.Result
import com.ss.android.ex.business.scan.camera.CameraEvents
import com.ss.android.ex.business.scan.widgets.DecoratedBarcodeView
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.network.NetworkChangeListener
import com.ss.android.ex.network.NetworkMonitor
import java.io.File
import java.io.Serializable

class CaptureActivity : ExSuperActivity<BasePresenter<Any>>(), View.OnClickListener,
    NetworkChangeListener {
    companion object {
        private const val TAG = "CaptureActivity"
        private const val REQUEST_STORAGE = 1
    }

    private lateinit var captureController: CaptureController

    private lateinit var barcodeView: DecoratedBarcodeView
    private lateinit var rootLayout: RelativeLayout
    private var goBackView: View? = null
    private var galleryView: View? = null
    private lateinit var modeSwitcher: ScanModeSwitcher
    private lateinit var qrDecoder: QrCodeDecoder
    private lateinit var eventTracker: EventBuilder


    /**
     * Reset to false by startDecode and set to true just before each result is handled, whether it
     * comes from the live scanner, the local QR path or the upload path.
     */
    private var hasResult: Boolean = false

    /**
     * Start of the current foreground span. It is set in onCreate and again in onResume, and
     * onStop subtracts it, so a span is always measured from the latest resume.
     */
    private var resumeTime: Long = 0
    /**
     * Sum of every resume-to-stop span in elapsedRealtime milliseconds. For example, spans of 4000
     * and 2500 give 6500, which is reported as the stay time.
     */
    private var totalForegroundTime: Long = 0
    /**
     * Incremented once per handleResult call, including URL results that fail the host check.
     */
    private var scanCount = 0
    /**
     * Written on each mode change with the elapsedRealtime of the switch.
     */
    private var lastModeSwitchTime: Long = 0
    /**
     * Cleared by the first onResume.
     */
    private var firstResume = true


    /**
     * setPage runs before super.onCreate. initLightListener and the CaptureController constructor
     * read the lateinit barcodeView and rootLayout, so initViews must have assigned them by this
     * point, or the access throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.CaptureActivity)
        super.onCreate(savedInstanceState)
        eventTracker = EventTracker.scanOver()
        setContentView(R.layout.scan_capture_activity)
        initLightListener()

        captureController = CaptureController(this, barcodeView)
        captureController.start(this.intent, savedInstanceState)
        resumeTime = SystemClock.elapsedRealtime()
        qrDecoder = QrCodeDecoder()
    }

    /**
     * Decoding is started by installing a result listener on the controller. Each delivered result
     * marks hasResult and is routed to handleResult.
     */
    private fun startDecode() {
        LogDispatcher.info(TAG, "[startDecode]")
        hasResult = false
        captureController.setResultListener(object : ScanResultListener {
            override fun onResult(result: Result) {
                hasResult = true
                handleResult(result)
            }
        })
    }

    /**
     * Called from onPause and when the network is lost.
     */
    private fun stopDecode() {
        LogDispatcher.info(TAG, "[stopDecoding]")
        captureController.stop()
    }


    /**
     * The mode listener is installed before setMode(MODE_QRCODE), so QR is the starting mode and
     * any callback from setMode already reaches barcodeView.
     */
    override fun initViews() {
        rootLayout = findViewById(R.id.root)
        barcodeView = findViewById(R.id.scan_barcode_scanner)
        goBackView = findViewById(R.id.iv_go_back)
        goBackView?.setOnClickListener(this)
        galleryView = findViewById(R.id.tv_gallery)
        galleryView?.setOnClickListener(this)
        modeSwitcher = ScanModeSwitcher(this, findViewById(R.id.ll_mode_switch_view))
        modeSwitcher.setModeListener(object : ScanModeSwitcher.ModeChangeListener {
            override fun onModeChanged(mode: ScanMode) {
                barcodeView.setScanMode(mode)
                lastModeSwitchTime = SystemClock.elapsedRealtime()
            }
        })
        modeSwitcher.setMode(ScanMode.MODE_QRCODE)
    }

    /**
     * onDark does not show the torch switch while the barcode view's mask is visible. Both
     * callbacks use runOnUiThread, so the view changes reach the main thread whichever thread the
     * callback arrives on.
     */
    private fun initLightListener() {
        barcodeView.setLightListener(object : CameraEvents.LightListener {
            override fun onDark() {
                LogDispatcher.debug(TAG, "onDark")
                if (barcodeView.isMaskVisible) {
                    return
                }
                runOnUiThread(Runnable { barcodeView.showLightSwitch() })
            }

            override fun onBright() {
                LogDispatcher.debug(TAG, "onBright")
                runOnUiThread(Runnable { barcodeView.hideLightSwitch() })
            }
        })

        rootLayout.setOnClickListener(this)
    }

    /**
     * Hides the status bar, resumes the camera and re-checks decoding against current connectivity
     * before registering for network changes. That registration is undone in onStop, not in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        LogDispatcher.info(TAG, "[onResume]")
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        if (firstResume) {
            firstResume = false
            captureController.resume()
            updateDecodeState()
        } else {
            captureController.resume()
            updateDecodeState()
        }
        NetworkMonitor.addListener(this)
        resumeTime = SystemClock.elapsedRealtime()
    }

    /**
     * The camera is paused and decoding stopped together, so no results arrive while another
     * screen is in front.
     */
    override fun onPause() {
        super.onPause()
        LogDispatcher.info(TAG, "[onPause]")
        captureController.pause()
        stopDecode()
    }

    /**
     * Stay time and scan count are attached to the scan-over event created in onCreate and sent
     * once.
     */
    private fun reportScanStats() {
        eventTracker.setStayTime(totalForegroundTime)
            .setScanNum(scanCount)
            .report()
    }

    override fun onStop() {
        LogDispatcher.info(TAG, "[onStop]")

        super.onStop()
        NetworkMonitor.removeListener(this)

        // Adds the span since the last onResume. For example, a resume at 10000 and a stop at
        // 16000 add 6000.
        totalForegroundTime += SystemClock.elapsedRealtime() - resumeTime

        // Reports only when the activity is finishing. A stop caused by opening the player, the
        // web page or the gallery keeps adding to the totals.
        if (isFinishing) {
            reportScanStats()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        captureController.destroy()
        ImmersionBar.with(this).destroy()
    }

    /**
     * The controller writes its own state into the bundle, and onCreate passes that bundle back to
     * start as savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureController.saveState(outState)
    }

    /**
     * The barcode view gets the first chance at key events. Only keys it does not consume reach
     * the default handling.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Only successful results for the gallery request are handled. Cancelled picks and other
     * request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_STORAGE -> handleSelectedPhoto(data)
            }
        }
    }

    /**
     * The offline reminder is shown exactly when there is no network, and decoding follows the
     * same flag. Going offline stops the scanner, and coming back online restarts it through
     * onNetworkChanged.
     */
    fun updateDecodeState() {
        val networkAvailable = NetworkMonitor.isNetworkAvailable()
        barcodeView.showOfflineReminder(!networkAvailable)
        if (networkAvailable) {
            startDecode()
        } else {
            stopDecode()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_go_back -> onBackPressed()
            R.id.tv_gallery -> {
                EventTracker.clickPhotoButton()
                    .report()
                openGallery()
            }
        }
    }

    private fun openGallery() {
        PhotoPickUtils.openGallery(this, null, REQUEST_STORAGE)
    }

    /**
     * Resolves the picked Uri to a file path and returns early when data is null, the path is
     * empty or the file does not exist. The decode runs inside the run method of the object
     * started below and branches on the current scan mode. QR mode decodes locally and times the
     * decode; any other mode compresses the image and uploads it.
     */
    fun handleSelectedPhoto(data: Intent?) {
        LogDispatcher.debug(TAG, "[handleSelectPhoto]")
        if (data == null) return
        val uri = data.data
        val fileName = PhotoPickUtils.getFilePathFromUri(this, uri)
        LogDispatcher.warn(TAG, "[handleSelectPhoto] fileName: $fileName")
        if (StringUtils.isEmpty(fileName)) {
            return
        }
        if (!File(fileName).exists()) {
            LogDispatcher.warn(TAG, "[handleSelectPhoto] file not exist.")
            return
        }
        object : com.bytedance.common.utility.b.e() {
            override fun run() {
                // BitmapFactory.decodeFile returns a Bitmap, or null when the file cannot be
                // decoded.
                val bytes = BitmapFactory.decodeFile(fileName)
                if (modeSwitcher.getMode() == ScanMode.MODE_QRCODE) {
                    val startTime = SystemClock.elapsedRealtime()
                    val url = qrDecoder.decodeBitmap(bytes)
                    if (!TextUtils.isEmpty(url)) {
                        // Only the decodeBitmap call is timed. The same elapsed milliseconds go to
                        // the quality stat, as an Int, and to the scan event.
                        val stayTime = SystemClock.elapsedRealtime() - startTime
                        QualityStatReporter.recordWithDescription(
                            ExUserScene.Scan.QR,
                            stayTime.toInt()
                        )
                        EventFactory.scanQr()
                            .setTimeCost(stayTime)
                            .report()
                        hasResult = true
                        // A null url is stored as an empty string. This path builds Result(1),
                        // while the upload path builds Result(2).
                        val result = Result(1)
                        result.url = url?:""
                        handleResult(result)
                    } else {
                        // An empty or null decode result shows the not-recognized toast instead of
                        // a result.
                        showNotRecognizedToast()
                    }
                } else {
                    // Compress the bitmap to a byte array then upload.
                    val data = BitmapUtils.compress(bytes, 480, 50)
                    uploadAndRecognize(data)
                }
            }
        }.start()
    }

    /**
     * Null data returns without any toast. The bytes are sent with type image/jpeg and name
     * image.jpeg through ServiceModel.getResources. A non-empty list becomes a resource result,
     * while an empty or null list and any error show the not-recognized toast.
     */
    fun uploadAndRecognize(data: ByteArray?) {
        if (data == null) return
        // The clock starts before the upload and is read in the success callback, so the reported
        // time includes the network round trip.
        val start = SystemClock.elapsedRealtime()
        val imageBody = com.bytedance.retrofit2.d.e("image/jpeg", data, "image.jpeg")


        getModelHost().getModel(ServiceModel::class.java)
            .getResources(imageBody, object : SimpleCallback<List<Resource>?>() {
                override fun onSuccess(resources: List<Resource>?) {
                    LogDispatcher.debug(TAG, "onSuccess: " + Gson().toJson(resources))
                    // Elvis binds tighter than the comparison, so a null list counts as size 0 and
                    // is treated as not recognized.
                    if (resources?.size?:0 > 0) {
                        val stayTime = SystemClock.elapsedRealtime() - start
                        QualityStatReporter.recordWithDescription(
                            ExUserScene.Scan.AI,
                            stayTime.toInt()
                        )
                        EventFactory.scanAi()
                            .setTimeCost(stayTime)
                            .report()
                        hasResult = true
                        val result = Result(2)
                        result.resources = resources
                        handleResult(result)
                    } else {
                        showNotRecognizedToast()
                    }
                }

                override fun onError(errorType: IExCallback.ERROR, errCode: Int, errMsg: String) {
                    LogDispatcher.debug(TAG, "onFailed: $errMsg")
                    showNotRecognizedToast()
                }
            })
    }

    /**
     * Counts the result first. A URL opens the in-app web page only if isSafeUrl accepts it, and
     * otherwise opens EmptyActivity. For resources, only the first element is used: mType 1 goes
     * to audio, 2 goes to video, and any other type is logged.
     */
    private fun handleResult(result: Result) {
        scanCount++
        if (result.isUrl) {
            LogDispatcher.debug(TAG, "handleResult url: " + result.url)
            if (isSafeUrl(result.url)) {
                PageRouter
                    .buildRoute(
                        this,
                        "//common_webview"
                    )
                    .addParam("extra_web_url", result.url)
                    .open()
            } else {
                openEmptyActivity()
            }
        } else if (result.resources != null) {
            val resources = result.resources
            // A non-null but empty list is ignored silently, with no toast.
            if (resources!!.size > 0) {
                val resource = result.resources!![0]
                if (resource != null) {
                    when (resource.mType) {
                        1 -> {
                            val scanType = TrackingEvents.AUDIO
                            openAudio(resource)
                        }
                        2 -> {
                            val scanType = TrackingEvents.VIDEO
                            openVideo(resource)
                        }
                        else -> LogDispatcher.error(TAG, "Resource type unknown.")
                    }
                }
            }
        }
    }

    /**
     * Tag id of the first image as a string, or null when there are no images. For example, an
     * mTagId of 42 gives "42".
     */
    private fun getTagId(resource: Resource): String? {
        return if (resource.mImages != null && resource.mImages.size > 0) ("" + resource.mImages[0].mTagId) else null
    }

    /**
     * Requires a non-empty mVid. The album art is the first image's URL resized to dimensions that
     * the helper computes from 280 and 370, and it is left unset when there are no images.
     */
    private fun openAudio(resource: Resource) {
        if (!TextUtils.isEmpty(resource.mVid)) {
            val imageWidth = com.bytedance.common.utility.k.a(this, 280f).toInt()
            val imageHeight = com.bytedance.common.utility.k.a(this, 370f).toInt()
            val audio = Audio()
            if (resource.mImages != null && resource.mImages.size > 0) {
                val imageUrl =
                    AppUtils2.getResizedImageUrl(resource.mImages[0].mImageUrl, imageWidth, imageHeight)
                audio.album = imageUrl
            }
            audio.id = resource.mVid
            startPlayAudio(audio, getTagId(resource))

            // The play event is reported after the player activity is started, with the same tag
            // id passed to it.
            EventTracker.videoPlay()
                .setGroupId(resource.mVid)
                .setCategoryName(TrackingEvents.SCAN)
                .setContent(TrackingEvents.AUDIO)
                .setTagId(getTagId(resource))
                .setType(TrackingEvents.AUTO)
                .setScanType(TrackingEvents.SCAN)
                .report()
        } else {
            LogDispatcher.error(TAG, "Video id is empty.")
        }
    }

    /**
     * Requires a non-empty mVid. The cover is set with an empty URL, and only the id is filled
     * from the resource.
     */
    private fun openVideo(resource: Resource) {
        if (!TextUtils.isEmpty(resource.mVid)) {
            val videoInfo = ExVideoInfo()
            videoInfo.mCover =  ImageInfo().setUrl("")
            videoInfo.mId = resource.mVid
            startPlayVideo(videoInfo, getTagId(resource))

            EventTracker.videoPlay()
                .setGroupId(resource.mVid)
                .setCategoryName(TrackingEvents.SCAN)
                .setContent(TrackingEvents.VIDEO)
                .setTagId(getTagId(resource))
                .setType(TrackingEvents.AUTO)
                .setScanType(TrackingEvents.SCAN)
                .report()
        } else {
            LogDispatcher.error(TAG, "Video id is empty.")
        }
    }

    /**
     * The cast to Serializable selects that putExtra overload. The tag id may be null, and the
     * traffic-cover extra is always true from this screen.
     */
    private fun startPlayVideo(videoInfo: ExVideoInfo, tagId: String?) {
        val intent = Intent(this, PlayVideoActivity::class.java)
        intent.putExtra("extra_video_info", videoInfo as Serializable)
        intent.putExtra("key_extra_tag_id", tagId)
        intent.putExtra("extra_disable_traffic_cover", true)
        startActivity(intent)
    }

    /**
     * The tag id may be null when the resource has no images.
     */
    private fun startPlayAudio(audio: Audio, tagId: String?) {
        val intent = Intent(this,
                PlayAudioActivity::class.java)
        intent.putExtra("key_extra_audio_info", audio)
        intent.putExtra("key_extra_tag_id", tagId)
        startActivity(intent)
    }

    /**
     * Each connectivity change re-runs updateDecodeState, which shows or hides the offline
     * reminder and starts or stops decoding.
     */
    override fun onNetworkChanged(networkType: NetworkUtils.NetworkType) {
        LogDispatcher.debug(TAG, "onReceive networkType: $networkType")
        updateDecodeState()
    }

    /**
     * Posting to the main handler lets the toast be requested from the gallery decode's run method
     * and from network callbacks.
     */
    private fun showNotRecognizedToast() {
        AppEnvironment.getMainHandler().post(NotRecognizedToast)
    }

    /**
     * One shared Runnable, so repeated posts reuse the same instance.
     */
    private object NotRecognizedToast : Runnable {
        override fun run() {
            AppUtils2.showToast("暂时未识别到这个图形，换张图片试试")
        }
    }

    private fun openEmptyActivity() {
        startActivity(Intent(this, EmptyActivity::class.java))
    }

    /**
     * Non-http URLs are rejected first. A parsed host passes if the configured list is empty or
     * any entry matches through matchesDomain, and a null host falls through to false.
     */
    fun isSafeUrl(url: String?): Boolean {
        if (!PhotoPickUtils.isHttpUrl(url)) {
            return false
        }
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            if (host != null) {
                val settings = ExAppSettings.getInstance().basicSettings
                val safeDomains = settings.scanSafeDomains
                // An empty whitelist allows every host.
                if (safeDomains.isEmpty()) {
                    return true
                }
                for (safeDomain in safeDomains) {
                    if (matchesDomain(host, safeDomain!!)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            LogDispatcher.error(TAG, e.message?:"")
            return true
        }

        return false
    }

    /**
     * Entries are trimmed and leading dots are stripped, so ".example.com" matches example.com and
     * sub.example.com, ignoring case. Requiring the dot before the suffix keeps badexample.com
     * from matching, and a blank entry matches nothing.
     */
    private fun matchesDomain(host: String, domain: String): Boolean {
        val normalizedDomain = domain.trim().trimStart('.')
        if (normalizedDomain.isEmpty()) {
            return false
        }
        return host.equals(normalizedDomain, ignoreCase = true) ||
            host.endsWith(".$normalizedDomain", ignoreCase = true)
    }
}
