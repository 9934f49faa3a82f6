/*
 * Starts the system crop activity on the image URI in params. It asks for a square 360×360 JPEG,
 * written to ImageUploadHelper.cropFileName in the helper's temp directory. The activity is
 * started from the fragment when there is one, otherwise from the activity, with cropRequestCode,
 * so the result comes back to that component. Missing params, a missing URI, or an exception while
 * building or starting the intent are each passed to reportError.
 */
package com.ss.android.ex.business.mine.upload

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.ss.android.ex.framework.storage.FileUtils
import java.io.File

class CropAction : BaseAvatarAction() {

    override fun doPerform(context: ImageUploadHelper, systemContext: HostContext, params: AvatarParams?) {
        if (params == null) {
            context.reportError(RuntimeException("params not complete"))
            return
        }
        val uri = params.uri
        if (uri == null) {
            context.reportError(RuntimeException("crop image only support uri param"))
            return
        }
        val intent = Intent("com.android.camera.action.CROP")
        try {
            val outputFile: File
            outputFile = File(context.tempDir, ImageUploadHelper.cropFileName)
            // A crop output left from an earlier run is removed first, so any file found at this
            // path is the result of this crop.
            FileUtils.deleteFile(outputFile)
            // With return-data false, the cropped image is written to the "output" URI below
            // instead of coming back as a bitmap in the result intent.
            intent.putExtra("return-data", false)
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("scale", true)
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 360)
            intent.putExtra("outputY", 360)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            intent.putExtra("scaleUpIfNeeded", true)
            // Lets the crop activity read the source URI, which may belong to another app's
            // provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra("output", Uri.fromFile(outputFile))
        } catch (t: Exception) {
            context.reportError(t)
            return
        }
        try {
            val fragment = systemContext.fragment
            if (fragment != null) {
                fragment.startActivityForResult(intent, context.cropRequestCode)
            } else {
                systemContext.activity!!.startActivityForResult(intent, context.cropRequestCode)
            }
        } catch (t: Exception) {
            context.reportError(t)
        }

    }
}
