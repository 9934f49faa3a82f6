/*
 * Handles two web bridge calls: one opens an image slider page for a list of image URLs, the other
 * decodes a base64 image and writes it as a PNG to external storage. gallery checks the value from
 * bridgeContext.d() and delegates to showGallery, which filters the URLs, clamps the start index
 * and routes through openImageSlider. downloadImage2Store goes through saveImage. saveImage checks
 * or requests the storage write permission on Android 6.0 and later, then calls saveBitmapToFile,
 * which also asks the media scanner to index the new file. Every method first offers its call to a
 * Robust patch through PatchProxy and returns the patch's result when the patch supports it.
 */
package com.ss.android.ex.component.web.bridge.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.d
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.legacy.PhotoPickUtils
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.component.web.bridge.utils.BridgeResults
import com.ss.android.ex.framework.permission.PermissionDispatcher
import com.ss.android.ex.framework.permission.PermissionManager
import com.ss.android.ex.toolkit.utils.ContextFlagUtils
import com.ss.android.ex.toolkit.utils.ToastUtils
import com.ss.android.image.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONObject

/**
 * app.gallery
 * app.downloadImage
 */
class ImageBridge {

    /**
     * Robust patch hook shared by all methods of this class, each passing its own numeric id;
     * while it is null, every method runs its normal body.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Synchronous handler that returns its result directly. It fails when bridgeContext.d() gives
     * null, succeeds when showGallery opened the slider, and otherwise fails. showGallery catches
     * its own exceptions and reports them as false, so those end up as "show gallery error" rather
     * than as the exception message.
     */
    @com.bytedance.sdk.bridge.a.c(a = "app.gallery", b = "public", c = "SYNC")
    fun gallery(
            @com.bytedance.sdk.bridge.a.b bridgeContext: d,
            @com.bytedance.sdk.bridge.a.d(a = "__all_params__") params: JSONObject): BridgeResult? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(bridgeContext, params), this, patchRedirect, false, 23757)
        if (patchResult.isSupported) {
            return patchResult.result as BridgeResult?
        }
        val activity = bridgeContext.d()
        return try {
            if (activity == null) {
                BridgeResults.failure("Activity is null")
            } else if (showGallery(activity, params)) {
                BridgeResults.success("success")
            } else {
                BridgeResults.failure("show gallery error")
            }
        } catch (e: Exception) {
            BridgeResults.failure(e.message ?: "unknown error")
        }

    }

    /**
     * Asynchronous handler whose outcome goes to bridgeContext.a instead of a return value. The
     * success result does not depend on the save: it is sent even when params is null, has no
     * image_string, or the bitmap fails to decode. saveImage reports its own outcome to the user
     * only through toasts.
     */
    @com.bytedance.sdk.bridge.a.c(a = "app.downloadImage", b = "public")
    fun downloadImage2Store(
            @com.bytedance.sdk.bridge.a.b bridgeContext: d,
            @com.bytedance.sdk.bridge.a.d(a = "__all_params__") params: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, params), this, patchRedirect, false, 23758).isSupported) {
            return
        }
        val activity = bridgeContext.d()
        val message = try {
            // When enabled, this path sends a success result and returns; only the failure paths
            // reach the send at the end.
            if (ContextFlagUtils.isFeatureEnabled(activity)) {
                if (params != null) {
                    if (params.has("image_string")) {
                        saveImage(bridgeContext, params.getString("image_string"))
                    }
                }
                // If BridgeResults.success returned null, the !! would throw inside the try, and
                // the catch would then send a failure instead.
                bridgeContext.a(BridgeResults.success("success")!!)
                return
            }
            "activity not active"
        } catch (e: Exception) {
            e.printStackTrace()
            e.message ?: "unknown error"
        }
        bridgeContext.a(BridgeResults.failure(message)!!)

    }

    /**
     * Returns true only when at least one array entry passed PhotoPickUtils.isHttpUrl and the
     * slider was opened. False covers a failed feature check, a missing or empty images array, no
     * accepted URL, or any exception; exceptions are logged only when Logger.debug() is true.
     */
    private fun showGallery(context: Context, params: JSONObject): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(context, params), this, patchRedirect, false, 23759)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        try {
            if (ContextFlagUtils.isFeatureEnabled(context)) {
                // optInt falls back to 0 when index is absent or cannot be read as a number.
                var index = params.optInt("index", 0)
                val images = ArrayList<ImageInfo>()
                val imageArray = params.optJSONArray("images")
                if (imageArray != null && imageArray.length() > 0) {
                    var i = 0
                    val size = imageArray.length()
                    while (i < size) {
                        val imageStr = imageArray.getString(i)
                        if (PhotoPickUtils.isHttpUrl(imageStr)) {
                            val image = ImageInfo()
                            image.mUrl = imageStr
                            images.add(image)
                        }
                        i++
                    }
                }
                // index counts positions in the filtered list, not in the raw array. With three
                // entries of which the second is rejected, the list holds two images, so index 1
                // shows the third raw entry, while index 2 or -1 is reset to 0.
                if (index < 0 || index >= images.size) {
                    index = 0
                }
                if (!images.isEmpty()) {
                    openImageSlider(context, images, index)
                    return true
                }
            }
        } catch (e: Exception) {
            if (Logger.debug()) {
                Logger.d("ImageBridgeModule", "call gallery fail: $e")
            }
        }

        return false
    }

    /**
     * Routes to the //common/image_slider page with the start index and the list as a Serializable
     * extra. A null or empty list opens nothing.
     */
    private fun openImageSlider(context: Context, images: ArrayList<ImageInfo>?, index: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, images, index), this, patchRedirect, false, 23760).isSupported) {
            return
        }
        if (images.isNullOrEmpty()) {
            return
        }
        PageRouter.buildRoute(context, "//common/image_slider")
                .with("extra_current_index", index)
                .with("extra_images_data", images as Serializable)
                .open()

    }

    /**
     * Decodes the base64 string and saves the bitmap, showing a success toast only when
     * saveBitmapToFile returns a file. A null or empty string, a null bridgeContext.d(), or a
     * bitmap that does not decode all return with no feedback.
     */
    private fun saveImage(bridgeContext: d?, encodedImage: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, encodedImage), this, patchRedirect, false, 23761).isSupported) {
            return
        }
        if (encodedImage == null || StringUtils.isEmpty(encodedImage)) {
            return
        }
        if (bridgeContext?.d() == null) {
            return
        }
        val activity = bridgeContext.d()!!
        val encodedBitmap = BitmapUtils.decodeBase64Bitmap(encodedImage)
        if (encodedBitmap != null) {
            // Runtime permissions exist only from Android 6.0 (API 23). Below that,
            // WRITE_EXTERNAL_STORAGE is granted at install, so the else branch saves directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val per = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (per == PackageManager.PERMISSION_GRANTED) {
                    val imageFile = saveBitmapToFile(encodedBitmap, activity)
                    if (imageFile != null) {
                        ToastUtils.showToast(activity, "图片保存成功", Toast.LENGTH_LONG)
                    }
                } else {
                    // When permission is missing, the save moves into the PermissionDispatcher
                    // callbacks, which capture the decoded bitmap and the activity. onAllGranted
                    // repeats the same save-and-toast steps as the granted branch.
                    PermissionManager.getInstance().requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            object : PermissionDispatcher() {
                                override fun onAllGranted() {
                                    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 23765).isSupported) {
                                        return
                                    }
                                    val file = saveBitmapToFile(
                                            encodedBitmap,
                                            activity
                                    )
                                    if (file != null) {
                                        ToastUtils.showToast(
                                                activity, "图片保存成功",
                                                Toast.LENGTH_LONG
                                        )
                                    }
                                }

                                // Shows a failure toast asking the user to enable file storage
                                // permission; nothing is saved.
                                override fun onPermissionDenied(permission: String) {
                                    if (PatchProxy.proxy(arrayOf<Any?>(permission), this, patchRedirect, false, 23766).isSupported) {
                                        return
                                    }
                                    ToastUtils.showToast(
                                            activity, "图片保存失败，请开启文件存储权限", Toast
                                            .LENGTH_LONG
                                    )
                                }
                            }
                    )
                }
            } else {
                val file = saveBitmapToFile(encodedBitmap, activity)
                if (file != null) {
                    ToastUtils.showToast(activity, "图片保存成功", Toast.LENGTH_LONG)
                }
            }
        }
    }


    /**
     * 让其他应用程序扫描到这个文件
     */
    fun scanMediaFile(file: File, context: Context?) {
        // Asks the system media scanner to index the path so that other apps can find the file.
        // With a null MIME type array, the scanner infers the type from the .png extension.
        // Completion is reported asynchronously to MediaScanListener.
        if (PatchProxy.proxy(arrayOf<Any?>(file, context), this, patchRedirect, false, 23762).isSupported) {
            return
        }
        MediaScannerConnection.scanFile(
                context, arrayOf(file.toString()), null,
                MediaScanListener
        )
    }

    /**
     * Single listener shared by all scans. It only logs the scanned path and the URI the scanner
     * assigned, which is null when the scan failed.
     */
    private object MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            if (PatchProxy.proxy(arrayOf<Any?>(path, uri), this, patchRedirect, false, 23764).isSupported) {
                return
            }
            LogDispatcher.info("ExternalStorage", "Scanned $path:")
            LogDispatcher.info("ExternalStorage", "-> uri=$uri")
        }
    }


    /**
     * 保存图片到sd卡和图库
     */
    fun saveBitmapToFile(cacheBmp: Bitmap, context: Context): File? {
        // Writes the bitmap as a PNG to the root of external storage and returns the file, or null
        // when storage is not mounted or any step throws. The name is the current time in
        // milliseconds as digits plus .png. The finally block closes the stream again, ignoring
        // errors because it may already be closed, and logs the path through LogDispatcher.error
        // whether or not the save worked.
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(cacheBmp, context), this, patchRedirect, false, 23763)
        if (patchResult.isSupported) {
            return patchResult.result as File?
        }
        var out: FileOutputStream? = null
        var imagePath: String = ""
        var file: File? = null;
        try {
            // When storage is not mounted, nothing is written and file stays null, so the method
            // returns null without any exception.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val savePath = Environment.getExternalStorageDirectory()
                file = File(savePath, ExDateTimeUtils.getCalendarInstance().timeInMillis.toString() + ".png")
                out = FileOutputStream(file)
                scanMediaFile(file, context)
                imagePath = file.absolutePath
                // PNG is lossless, so Android ignores the quality value 90.
                cacheBmp.compress(Bitmap.CompressFormat.PNG, 90, out)
                out.flush()
                out.close()

            }
        } catch (e: Exception) {
            // Clearing file makes every failure return null, even one that happens after the file
            // was created.
            file = null;
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (ignored: Exception) {
            }
            LogDispatcher.error("imagePath", imagePath);
        }
        return file
    }


}
