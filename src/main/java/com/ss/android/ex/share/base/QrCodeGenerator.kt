/*
 * Encodes text as a QR code bitmap of the requested size. ZXing's QRCodeWriter builds a bit matrix
 * from UTF-8 content with medium error correction and no margin. Each matrix cell becomes one
 * black or white ARGB pixel in a row-major array, which is then copied into a new bitmap.
 */
package com.ss.android.ex.share.base

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Hashtable

object QrCodeGenerator {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 生成二维码图片
     */
    fun createQrCode(content: String?, weight: Int, height: Int, bitmap: Bitmap?): Bitmap? {
        val patchResult = PatchProxy.proxy(arrayOf(content, weight, height, bitmap), this, changeQuickRedirect, false, 25792)
        if (patchResult.isSupported) {
            return patchResult.result as Bitmap?
        }
        // Null or empty content returns null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        try {
            val logo: Bitmap? = null
            val cx = weight / 2
            val cy = height / 2
            // the logo area is empty, so no logo is drawn
            val sw = 0
            val sh = 0
            val qrCodeWriter = QRCodeWriter()
            val hst: Hashtable<EncodeHintType, Any> = object : Hashtable<EncodeHintType, Any>() {
                init {
                    put(EncodeHintType.CHARACTER_SET, "utf-8")
                    put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M)

                    //设置外边框的大小
                    put(EncodeHintType.MARGIN, 0)
                }
            }
            // QRCodeWriter returns a matrix at least weight by height, so each get below stays in
            // range.
            val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, weight, height, hst)
            // Row-major layout: pixel (x, y) sits at y * weight + x, e.g. with weight 200, x 3 and
            // y 2 give index 403.
            val pixels = IntArray(weight * height)
            for (y in 0 until height) {
                for (x in 0 until weight) {
                    if (x in cx..cx + sw - 1 && y >= cy && y < cy + sh) {
                        val pixel = logo!!.getPixel(x - cx, y - cy)
                        if (pixel == 0) {
                            pixels[y * weight + x] = if (bitMatrix.get(x, y)) -0x1000000 else -0x1
                        } else {
                            pixels[y * weight + x] = pixel
                        }
                    } else {
                        // -0x1000000 is opaque black (0xFF000000) and -0x1 opaque white
                        // (0xFFFFFFFF) in ARGB.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * weight + x] = -0x1000000
                        } else {
                            pixels[y * weight + x] = -0x1
                        }
                    }
                }
            }
            val qrBitmap = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888)
            // The stride is weight, matching the row length of the array.
            qrBitmap.setPixels(pixels, 0, weight, 0, 0, weight, height)
            return qrBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }


}
