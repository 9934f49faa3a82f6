/*
 * start runs check on one new thread, which copies the pixels into an array, counts exact matches
 * with backgroundColor, logs the ratio and records a blank screen once the ratio reaches
 * BLANK_RATIO. stop only sets a flag that the pixel loop and the final step read, so a check
 * stopped before the end records nothing.
 */
package com.ss.android.ex.component.web.screenshot

import android.graphics.Bitmap
import com.ss.android.ex.component.web.WebLogger
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import org.json.JSONObject

/**
 * Checks a screenshot of a loaded page for a blank ("white") screen on a background thread: when
 * nearly every pixel has the background colour, the page is reported as blank.
 */
class ScreenshotReporter(private val bitmap: Bitmap, private val backgroundColor: Int, private val url: String) {

    @Volatile
    private var stopped = false
    private var worker: Thread? = null

    fun start() {
        // Only the first start launches a worker; later calls do nothing, even after stop.
        if (worker != null) {
            return
        }
        worker = Thread({ check() }, "web-blank-check").also { it.start() }
    }

    fun stop() {
        stopped = true
    }

    private fun check() {
        val width = bitmap.width
        val height = bitmap.height
        if (width == 0 || height == 0) {
            return
        }
        // e.g. a 1080x2400 bitmap needs 2,592,000 ints, about 10 MB.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var same = 0
        for (pixel in pixels) {
            if (stopped) {
                return
            }
            if (pixel == backgroundColor) {
                same++
            }
        }
        // e.g. 96 matches out of 100 pixels give 0.96, which passes the 0.95 threshold.
        val ratio = same.toDouble() / pixels.size
        WebLogger.log("blank check $url ratio: $ratio")
        if (!stopped && ratio >= BLANK_RATIO) {
            val extra = JSONObject()
            extra.put("url", url)
            extra.put("ratio", ratio)
            QualityStatReporter.recordWithFlag(ExUserScene.WebView.Common, "blank_screen", false, url, extra)
        }
    }

    companion object {
        private const val BLANK_RATIO = 0.95
    }
}
