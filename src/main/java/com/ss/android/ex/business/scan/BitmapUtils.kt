package com.ss.android.ex.business.scan

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Turns a picture into the JPEG the recognise-by-image upload sends: scaled so its longer side is at
 * most maxSide, at the given quality. One output buffer is reused; prepare() empties it.
 */
object BitmapUtils {
    private val buffer = ByteArrayOutputStream()

    @JvmStatic
    fun prepare() {
        synchronized(buffer) { buffer.reset() }
    }

    @JvmStatic
    fun compress(bitmap: Bitmap?, maxSide: Int, quality: Int): ByteArray? {
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
            return null
        }
        val longer = Math.max(bitmap.width, bitmap.height)
        val scaled = if (longer > maxSide) {
            val scale = maxSide.toFloat() / longer
            Bitmap.createScaledBitmap(bitmap, Math.max(1, (bitmap.width * scale).toInt()),
                Math.max(1, (bitmap.height * scale).toInt()), true)
        } else {
            bitmap
        }
        synchronized(buffer) {
            buffer.reset()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, buffer)
            return buffer.toByteArray()
        }
    }

    @JvmStatic
    fun compressToBytes(bitmap: Bitmap?, maxSide: Int, quality: Int): ByteArray? = compress(bitmap, maxSide, quality)
}
