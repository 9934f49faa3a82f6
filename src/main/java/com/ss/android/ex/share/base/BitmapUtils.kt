/*
 * Turns views and bitmaps into PNG data and files, and registers saved files with the media
 * scanner. saveViewAsImage draws a view through captureView, writes the bitmap as a PNG named
 * after the current time under external storage, and returns the file, or null after any failure.
 * A caller can pass that file to scanFileForGallery, whose result is only logged by
 * MediaScanListener. bitmapToPngBytes encodes a bitmap in memory and can recycle the source. Every
 * method first asks PatchProxy and, when it reports the call as supported, skips its body and
 * returns the patch result where one is expected.
 */
package com.ss.android.ex.share.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.OnScanCompletedListener
import android.net.Uri
import android.os.Environment
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.utils.ExDateTimeUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {

    /**
     * Shared by the PatchProxy calls of this object, including those of the private extension
     * captureView; MediaScanListener keeps its own.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Logs the result of a media scan.
     */
    object MediaScanListener : OnScanCompletedListener {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onScanCompleted(path: String?, uri: Uri?) {
            if (PatchProxy.proxy(arrayOf(path, uri), this, changeQuickRedirect, false, 25799).isSupported) {
                return
            }
            // Either value may be null, which the string template prints as the text null.
            LogDispatcher.info("ExternalStorage", "Scanned $path:")
            LogDispatcher.info("ExternalStorage", "-> uri=$uri")
        }
    }

    /**
     * Adds the image to Android's gallery (so that users can see it!)
     */
    fun scanFileForGallery(file: File, context: Context?) {
        if (PatchProxy.proxy(arrayOf(file, context), this, changeQuickRedirect, false, 25795).isSupported) {
            return
        }
        // The scan runs asynchronously and MediaScanListener is called after the single path is
        // scanned; null MIME types let the scanner infer the type from the file.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, MediaScanListener)
    }


    /**
     * Converts a Bitmap to a PNG-encoded byte array.
     */
    fun bitmapToPngBytes(bmp: Bitmap, recycleAfterConvertion: Boolean): ByteArray {
        val patchResult = PatchProxy.proxy(arrayOf(bmp, recycleAfterConvertion), this, changeQuickRedirect, false, 25796)
        if (patchResult.isSupported) {
            return patchResult.result as ByteArray
        }
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so quality 100 does not change the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Recycling comes after compress, when the pixels are already in the stream; with
        // recycleAfterConvertion true the caller must not use bmp afterwards.
        if (recycleAfterConvertion) {
            bmp.recycle()
        }
        val result = baos.toByteArray()

        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    /**
     * Returns the written PNG, or null when storage is not mounted, the file cannot be opened or
     * written, or compression fails. captureView runs before the try, so the view must already
     * have a nonzero width and height, and exceptions from it reach the caller.
     */
    fun saveViewAsImage(view: View): File? {
        val patchResult = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 25797)
        if (patchResult.isSupported) {
            return patchResult.result as File?
        }
        // These drawing-cache settings are undone by destroyDrawingCache in finally; the saved
        // bitmap itself comes from captureView, which paints its own white background.
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        view.setDrawingCacheBackgroundColor(Color.WHITE)
        val imgCache = view.captureView()
        var imagePath = ""
        var file: File? = null
        try {
            // Throwing here sends the unmounted case into the catch, so it returns null like any
            // other write failure.
            val sdCardRoot = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Environment.getExternalStorageDirectory()
            } else {
                throw Exception("创建文件失败!")
            }

            val calendar = ExDateTimeUtils.getCalendarInstance()
            // The name is the current time in milliseconds plus .png, placed directly in the
            // storage root.
            file = File(sdCardRoot, "${calendar.timeInMillis}.png")

            val fos = FileOutputStream(file)
            // imagePath is set only after the stream opens, so when an earlier step fails the log
            // in finally still shows its initial value.
            imagePath = file.absolutePath

            // The stream is closed even when compressing or flushing throws.
            val compressed = try {
                // flush runs only after compress returns; compress returns false when the bitmap
                // cannot be encoded.
                imgCache.compress(Bitmap.CompressFormat.PNG, 90, fos).also { fos.flush() }
            } finally {
                fos.close()
            }
            if (!compressed) {
                throw Exception("创建文件失败!")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // file is non-null once the File object was built, so a partly written file is
            // removed; when failure came earlier there is nothing to delete.
            file?.delete()
            file = null
        } finally {
            // Runs on success and failure alike.
            LogDispatcher.error("imagePath", imagePath)
            view.destroyDrawingCache()
        }
        return file
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size over a white fill. The bounds
     * are saved, the view is laid out at the origin to draw, then restored, so its position in the
     * parent is unchanged: a view at (40,100)-(240,300) is drawn as (0,0)-(200,200) and put back.
     */
    private fun View.captureView(): Bitmap {
        // The object, not the view, is passed as the patch target; the view travels in the
        // argument array.
        val patchResult = PatchProxy.proxy(arrayOf(this), this@BitmapUtils, changeQuickRedirect, false, 25798)
        if (patchResult.isSupported) {
            return patchResult.result as Bitmap
        }
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapHolder = Canvas(bmp)
        bitmapHolder.drawColor(Color.WHITE)
        val left = left
        val top = top
        val right = right
        val bottom = bottom
        this.layout(0, 0, this.width, this.height)
        this.draw(bitmapHolder)
        this.layout(left, top, right, bottom)

        return bmp
    }
}
