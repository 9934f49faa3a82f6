package com.ss.android.ex.business.scan

import com.google.zxing.BarcodeFormat

/** The barcode formats the scanner reads: QR codes (the scan links). */
object DecodeFormats {
    @JvmStatic
    fun formats(): Collection<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)
}
