package com.ss.android.ex.business.scan

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.business.scan.widgets.DecoratedBarcodeView

/**
 * Runs the scanner view for the capture screen: camera settings from the intent, the screen's
 * models for the picture upload, camera open/close with the screen's resume/pause, and one decode
 * run at a time for the result listener. The screen stays in the orientation it started in, also
 * across a re-creation.
 */
class CaptureController(private val activity: ExSuperActivity<*>, private val barcodeView: DecoratedBarcodeView) {
    companion object {
        private const val SAVED_ORIENTATION_LOCK = "SAVED_ORIENTATION_LOCK"
    }

    private var orientationLock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var destroyed = false

    fun start(intent: Intent, savedInstanceState: Bundle?) {
        orientationLock = savedInstanceState?.getInt(SAVED_ORIENTATION_LOCK, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.requestedOrientation = orientationLock
        barcodeView.applyIntent(intent)
        barcodeView.barcodeView.setPresenter(activity.modelHost)
    }

    fun setResultListener(listener: ScanResultListener) {
        if (!destroyed) {
            barcodeView.decodeSingle(listener)
        }
    }

    fun stop() {
        barcodeView.stopDecoding()
    }

    fun resume() {
        if (!destroyed) {
            barcodeView.resume()
        }
    }

    fun pause() {
        barcodeView.pause()
    }

    fun destroy() {
        destroyed = true
        barcodeView.stopDecoding()
        barcodeView.pause()
    }

    fun saveState(outState: Bundle) {
        outState.putInt(SAVED_ORIENTATION_LOCK, orientationLock)
    }
}
