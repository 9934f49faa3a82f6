/*
 * Decodes a barcode from an Android Bitmap with ZXing, using one MultiFormatReader built at
 * construction and limited to the formats from DecodeFormats.formats(). decodeBitmap copies the
 * pixels into a luminance source, binarizes it, and returns the decoded text or null.
 */
package com.ss.android.ex.business.scan

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.Hashtable
import java.util.Vector

class QrCodeDecoder {

    private val reader = createReader()

    private fun createReader(): MultiFormatReader {
        val reader = MultiFormatReader()
        val hseHintMap = Hashtable<DecodeHintType, Any>()
        var decodeFormats = Vector<BarcodeFormat>()
        if (decodeFormats.isEmpty()) {
            decodeFormats = Vector()
            decodeFormats.addAll(DecodeFormats.formats())
        }
        hseHintMap[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        reader.setHints(hseHintMap)
        return reader
    }

    fun decodeBitmap(image: Bitmap): String? {
        var result: String? = null
        // One ARGB int per pixel; the stride given to getPixels equals the width, so rows are
        // packed with no gap.
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        val source: LuminanceSource = RGBLuminanceSource(image.width, image.height, pixels)
        val bitmap = BinaryBitmap(HybridBinarizer(source))

        try {
            // decodeWithState keeps the POSSIBLE_FORMATS hint set in createReader, whereas decode
            // would reset hints on each call.
            result = this.reader.decodeWithState(bitmap).text
        } catch (e: NotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    companion object
}
