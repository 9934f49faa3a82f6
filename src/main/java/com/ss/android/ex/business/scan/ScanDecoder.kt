/*
 * Decodes camera preview frames, either locally as QR codes or by uploading a compressed JPEG to
 * ServiceModel.getResources, and reports to resultHandler with decode_succeeded or decode_failed
 * messages carrying a Result. start() creates a HandlerThread whose messageCallback runs
 * decodeFrame and throttled request_preview_frame messages, and the MotionDetector also delivers
 * on that thread; stop() clears the thread's queue and quits it. Frames come in through
 * previewCallback and are posted to the decode thread. In QR mode each failure asks for the next
 * frame at once; in AI mode frames come from the 500 ms request loop and from onStatic. lock
 * serializes running, decodeHandler, lastPreviewTime and decodeSucceeded across these threads.
 */
package com.ss.android.ex.business.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.retrofit2.mime.TypedByteArray
import com.google.gson.Gson
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.mvp.model.ModelProvider
import com.ss.android.ex.base.model.ServiceModel
import com.ss.android.ex.base.model.bean.Resource
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.scan.beans.Result
import com.ss.android.ex.business.scan.beans.ScanArea
import com.ss.android.ex.business.scan.beans.SourceData
import com.ss.android.ex.business.scan.camera.PreviewCallback
import com.ss.android.ex.business.scan.widgets.CameraPreview
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.RomUtils
import java.io.ByteArrayOutputStream

class ScanDecoder(context: Context, previewView: CameraPreview?, resultHandler: Handler) {
    private val lock = Any()
    private val context: Context
    private val previewView: CameraPreview?
    private val resultHandler: Handler
    private val qrDecoder: QrCodeDecoder
    private var decodeThread: HandlerThread? = null
    private var decodeHandler: Handler? = null
    private var sensorDetector: MotionDetector? = null

    /**
     * running is volatile because showUnrecognizedTip reads it without taking lock.
     */
    @Volatile
    private var running = false
    private var lastPreviewTime: Long = 0
    private var lastDecodeTime: Long = 0
    /**
     * Once this is true, later decodeWithModel calls and late model callbacks are ignored until
     * start() clears it.
     */
    private var decodeSucceeded = false;
    /* 最大失败次数，大于该次数认为无法识别*/
    private val maxFailedAttempts: Int
        get() = if (scanMode == ScanMode.MODE_QRCODE) {
            50
        } else {
            10
        }
    /**
     * The count is reset by start() and by setScanMode.
     */
    private var failedAttempts = 0
    private var modelManager: ModelProvider? = null

    private var scanMode: ScanMode? = null

    fun setModelManager(manager: ModelProvider?) {
        modelManager = manager
    }

    private var cropArea: ScanArea? = null
    fun setCropArea(cropArea: ScanArea?) {
        this.cropArea = cropArea
    }

    ///////////////////////////////////////////////////////////////////////////
    // 成员方法
    ///////////////////////////////////////////////////////////////////////////
    private fun initSensorDetector() {
        // onStatic runs on the decode thread because start() passes decodeHandler. In AI mode,
        // becoming still triggers an immediate frame request; QR mode already requests frames
        // continuously.
        sensorDetector = MotionDetector(context)
        sensorDetector?.setListener(object : MotionDetector.OnStaticListener {
            override fun onStatic() {
                LogDispatcher.info(DECODER_THREAD_TAG, "[onStatic]")

                if (scanMode != ScanMode.MODE_QRCODE) {
                    requestNextPreview()
                }
            }
        })
    }

    fun start() {
        LogDispatcher.info(DECODER_THREAD_TAG, "[start]")

        BitmapUtils.prepare()
        // These baselines make the 30 s tip timer and the 500 ms frame throttle count from start.
        lastPreviewTime = SystemClock.elapsedRealtime()
        lastDecodeTime = lastPreviewTime
        failedAttempts = 0
        synchronized(lock) {
            // A new HandlerThread is made on each start because stop() quits the previous looper,
            // and a quit looper cannot run again.
            decodeThread = HandlerThread(DECODER_THREAD_TAG)
            decodeThread!!.start()
            decodeHandler = Handler(decodeThread!!.looper, messageCallback)
            running = true
            // Sensor events share the decode thread, so onStatic never runs at the same time as
            // decodeFrame.
            sensorDetector!!.startListening(decodeHandler)
            setDecodeSucceeded(false)
            // QR mode pulls the first frame right away, while AI mode waits for the first
            // onStatic.
            if (scanMode == ScanMode.MODE_QRCODE) {
                requestNextPreview()
            }
        }
    }

    fun stop() {
        LogDispatcher.info(DECODER_THREAD_TAG, "[stop]")

        BitmapUtils.prepare()
        sensorDetector!!.stopListening()
        synchronized(lock) {
            running = false
            // This drops queued decode and request_preview_frame messages. running=false also
            // makes late preview callbacks and delayed requests do nothing.
            decodeHandler!!.removeCallbacksAndMessages(null)
            decodeThread!!.quit()
        }
    }

    /**
     * 判断是否识别成功
     * @return true：识别成功
     */
    private fun checkDecodeSucceeded(): Boolean {
        synchronized(lock) { return decodeSucceeded }
    }

    /**
     * 设置是否已识别成功
     */
    private fun setDecodeSucceeded(decodeSucceeded: Boolean) {
        synchronized(lock) { this.decodeSucceeded = decodeSucceeded }
    }

    private fun requestNextPreview() {
        LogDispatcher.info(DECODER_THREAD_TAG, "[requestNextPreview]")

        // A frame is requested only when the preview reports ready; otherwise this call does
        // nothing.
        if (previewView != null && previewView?.isReady == true) {
            previewView?.requestPreviewFrame(previewCallback)
        }
    }

    private fun requestPreviewLater() {
        LogDispatcher.info(DECODER_THREAD_TAG, "[requestPreviewLater]")

        synchronized(lock) {
            // The hasMessages check keeps at most one delayed request pending, so repeated calls
            // within 500 ms don't stack up.
            if (!decodeHandler!!.hasMessages(R.id.request_preview_frame)) {
                decodeHandler!!.sendMessageDelayed(decodeHandler!!.obtainMessage(R.id.request_preview_frame), 500)
            }
        }
    }

    private fun decodeFrame(sourceData: SourceData) {
        try {
            LogDispatcher.debug(DECODER_THREAD_TAG, "requestDecode")
            val data: ByteArray? = sourceData.getData()
            if (data == null) {
                LogDispatcher.error(DECODER_THREAD_TAG, "requestDecode: data is null")
                return
            }
            // The frame is turned from YUV into a JPEG at quality 100 and then into a Bitmap, so
            // it can be rotated and cropped.
            val yuv = YuvImage(sourceData.getData(), sourceData.getFormat(), sourceData.getWidth(), sourceData.getHeight(), null)
            val bos = ByteArrayOutputStream()
            val rect = Rect(0, 0, yuv.width, yuv.height)
            yuv.compressToJpeg(rect, 100, bos)
            val bytes = bos.toByteArray()
            var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // Example in QR mode with a limit of 50: attempt 51 is cropped, 52 uses the whole
            // frame, 53 is cropped again, so a code outside the crop area can still be read.
            if (failedAttempts > maxFailedAttempts && failedAttempts % 2 == 0) {
                LogDispatcher.info(DECODER_THREAD_TAG, "Failed too many times, decode image without cropped.")
            } else {
                val matrix = Matrix()
                // The crop is applied after rotation, so cropRect must be in rotated coordinates.
                // A rect outside the bitmap throws, and the catch below handles it.
                matrix.postRotate(previewView!!.displayRotation.toFloat())
                var tmpBitmap = Bitmap.createBitmap(bitmap,
                        0, 0, bitmap.width, bitmap.height, matrix, true)
                val cropRect = cropArea!!.rect!!
                tmpBitmap = Bitmap.createBitmap(tmpBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
                bitmap = tmpBitmap
                LogDispatcher.info(DECODER_THREAD_TAG, "Decode cropped image.")
            }
            if (scanMode == ScanMode.MODE_QRCODE) {
                val startDecode = SystemClock.elapsedRealtime()
                val url = qrDecoder.decodeBitmap(bitmap!!)
                LogDispatcher.info(DECODER_THREAD_TAG, "QRDecode time: " + (SystemClock.elapsedRealtime() - startDecode) + "ms")
                if (!TextUtils.isEmpty(url)) {
                    QualityStatReporter.recordWithDescription(ExUserScene.Scan.QR, (SystemClock.elapsedRealtime() - startDecode).toInt())
                    // The success flag is set before posting, so pending model callbacks are
                    // discarded.
                    setDecodeSucceeded(true)
                    val message = resultHandler.obtainMessage(R.id.decode_succeeded)
                    message.obj = Result(1).apply {
                        this.url = url
                    }
                    resultHandler.sendMessage(message)
                } else {
                    failedAttempts++
                    requestNextPreview()
                    val now = SystemClock.elapsedRealtime()
                    LogDispatcher.debug(DECODER_THREAD_TAG, "QRDecode time : " + (now - lastDecodeTime))
                    // At most one tip is shown per 30 s of failures. For example, with
                    // lastDecodeTime at 0, a failure at 31000 shows the tip, and the next tip
                    // comes no earlier than 61000.
                    if (now - lastDecodeTime > 30 * 1000) {
                        showUnrecognizedTip()
                        lastDecodeTime = now
                    }
                }
            } else {
                // No next frame is requested here; in AI mode the next frame comes from the
                // request queued in onPreviewFrame.
                decodeWithModel(BitmapUtils.compressToBytes(bitmap!!, 480, 50))
            }
        } catch (e: Exception) {
            // In QR mode an exception, such as a bad crop, still asks for the next frame so the
            // loop doesn't stall.
            e.printStackTrace()
            if (scanMode == ScanMode.MODE_QRCODE) {
                requestNextPreview()
            }
        }
    }

    /**
     * This returns early if a decode has already succeeded, there is no model provider, or data is
     * null. The result arrives asynchronously, so it is checked against decodeSucceeded again.
     */
    fun decodeWithModel(data: ByteArray?) {
        if (checkDecodeSucceeded()) {
            LogDispatcher.error(DECODER_THREAD_TAG, "Have decode succeed.")
            return
        }
        if (modelManager == null) {
            LogDispatcher.error(DECODER_THREAD_TAG, "mModelManager is null.")
            return
        }
        if (data == null) {
            return
        }
        val startDecode = SystemClock.elapsedRealtime()
        val body = TypedByteArray("image/jpeg", data, "image.jpeg")
        modelManager!!.getModel<ServiceModel>(ServiceModel::class.java).getResources(body, object : SimpleCallback<List<Resource>?>() {
            override fun onSuccess(resources: List<Resource>?) {
                LogDispatcher.debug(DECODER_THREAD_TAG, "onSuccess: " + Gson().toJson(resources))
                if (checkDecodeSucceeded()) {
                    return
                }
                if (resources != null && resources.isNotEmpty()) {
                    QualityStatReporter.recordWithDescription(ExUserScene.Scan.AI, (SystemClock.elapsedRealtime() - startDecode).toInt())
                    setDecodeSucceeded(true)
                    val message = resultHandler.obtainMessage(R.id.decode_succeeded)
                    message.obj = Result(2).apply {
                        this.resources = resources
                    }
                    resultHandler.sendMessage(message)
                } else {
                    // An empty result only counts as a failure; frames keep coming through the
                    // request_preview_frame loop.
                    failedAttempts++
                    val now = SystemClock.elapsedRealtime()
                    LogDispatcher.debug(DECODER_THREAD_TAG, "Decode time : " + (now - lastDecodeTime))
                    if (now - lastDecodeTime > 30 * 1000) {
                        showUnrecognizedTip()
                        lastDecodeTime = now
                    }
                }
            }

            // Unlike an empty result, a request error posts decode_failed with a Result that has
            // no resources.
            override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String) {
                LogDispatcher.debug(DECODER_THREAD_TAG, "onFailed: $errTips")
                if (checkDecodeSucceeded()) {
                    return
                }
                val message = resultHandler.obtainMessage(R.id.decode_failed)
                message.obj = Result(2)
                resultHandler.sendMessage(message)
            }
        })
    }

    /**
     * Example for request_preview_frame: at now=1300 with lastPreviewTime=1000, 300 < 500, so the
     * request is rescheduled 500 ms later. At 1800, if the device is still, a frame is requested,
     * and otherwise the delay repeats.
     */
    private val messageCallback = Handler.Callback { message ->
        if (message.what == R.id.decode) {
            decodeFrame(message.obj as SourceData)
        } else if (message.what == R.id.request_preview_frame) {
            synchronized(lock) {
                if (running) {
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastPreviewTime < 500 || !sensorDetector!!.isMotionStable) {
                        requestPreviewLater()
                    } else {
                        requestNextPreview()
                        // With the AI limit of 10, refocus is posted to the main thread at counts
                        // 15, 20 and so on. It repeats on each request while the count stays
                        // there.
                        if (RomUtils.isVivo() && failedAttempts > maxFailedAttempts && failedAttempts % 5 == 0) {
                            AppEnvironment.getMainHandler().post { previewView!!.refocus() }
                        }
                    }
                }
            }
        }
        true
    }

    private fun showUnrecognizedTip() {
        if (running) {
            // The toast is posted to the main thread because this runs on the decode or callback
            // thread.
            AppEnvironment.getMainHandler().post {
                AppUtils2.showToast("暂时未识别到这个图形，换个光线或角度试试")
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调
    ///////////////////////////////////////////////////////////////////////////
    private val previewCallback: PreviewCallback = object : PreviewCallback {
        override fun onPreviewError(e: Exception?) {
            LogDispatcher.error("ScanDecoderThread", e.toString())
        }

        override fun onPreviewFrame(sourceData: SourceData?) {
            // Holding lock means running and decodeHandler can't change between the check and the
            // post. Frames that arrive after stop() are dropped.
            synchronized(lock) {
                val now = SystemClock.elapsedRealtime()
                LogDispatcher.info(DECODER_THREAD_TAG, "[onPreview] dur = " + (now - lastPreviewTime))

                if (running) {
                    lastPreviewTime = SystemClock.elapsedRealtime()
                    // AI mode queues its next request before decoding, so AI frames arrive about
                    // every 500 ms at most, and only while the device is still.
                    if (scanMode == ScanMode.MODE_AI) {
                        requestPreviewLater()
                    }
                    decodeHandler!!.obtainMessage(R.id.decode, sourceData).sendToTarget()
                }
            }
        }
    }

    /**
     * When a decode handler exists, the change runs on the decode thread so it never changes mode
     * or count in the middle of decodeFrame. Before start() or after stop() it is applied on the
     * caller's thread.
     */
    fun changeScanMode(mode: ScanMode) {
        if (decodeHandler?.post { setScanMode(mode) } != true) {
            setScanMode(mode)
        }
    }

    private fun setScanMode(scanMode: ScanMode) {
        this.scanMode = scanMode
        // The count is reset so the new mode's limit counts from zero.
        failedAttempts = 0
    }

    init {
        BitmapUtils.prepare()
        this.context = context
        this.previewView = previewView
        this.resultHandler = resultHandler
        initSensorDetector()
        this.qrDecoder = QrCodeDecoder()
    }

    companion object {
        private const val DECODER_THREAD_TAG = "ScanDecoderThread"
    }
}
