/*
 * Switches the scan page between QR code scanning and AI recognition. Construction binds the views
 * and click handlers. Clicks and setMode both go through updateModeViews, which skips the current
 * mode, stores the new one, notifies the listener, then gives the chosen option a selected icon
 * and primary-colored text and the other an unselected icon and white text.
 */
package com.ss.android.ex.business.scan

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 *  description: 扫码页模式切换，在二维码扫描和AI识别之间切换并高亮选中项
 */
class ScanModeSwitcher(private val context: Context, private val itemView: View) {
    private var qrCodeLayout : LinearLayout? = null
    private var aiLayout : LinearLayout? = null

    private var qrCodeIcon : ImageView? = null
    private var aiIcon : ImageView? = null
    private var qrCodeText : TextView? = null
    private var aiText : TextView? = null

    /**
     * Stays null until the first click or setMode call, so getMode can return null.
     */
    private var mode : ScanMode? = null

    fun getMode() : ScanMode? {
        return this.mode
    }

    private fun bindViews() {
        qrCodeLayout = itemView.findViewById(R.id.ll_qr_code_scan)
        aiLayout = itemView.findViewById(R.id.ll_ai_scan)

        qrCodeIcon = itemView.findViewById(R.id.iv_qr_code)
        aiIcon = itemView.findViewById(R.id.iv_ai)

        qrCodeText = itemView.findViewById(R.id.tv_qr_code_text)
        aiText = itemView.findViewById(R.id.tv_ai_text)

        qrCodeLayout?.setOnClickListener {
            updateModeViews(ScanMode.MODE_QRCODE)
        }

        aiLayout?.setOnClickListener {
            updateModeViews(ScanMode.MODE_AI)
        }
    }

    interface ModeChangeListener {
        fun onModeChanged(mode: ScanMode)
    }

    private var modeListener: ModeChangeListener? = null

    private fun updateModeViews(newMode : ScanMode) {
        // Choosing the mode already active returns early, so the listener is not called again.
        if (newMode == mode) return
        mode = newMode
        // The listener is called before the views are restyled; one set after this call misses the
        // change.
        modeListener?.onModeChanged(newMode)
        when (newMode) {
            ScanMode.MODE_QRCODE -> {
                // These assertions need bindViews to have found every id in itemView; a missing
                // view throws here.
                qrCodeIcon!!.isSelected = true
                qrCodeText!!.setTextColor(context.resources.getColor(R.color.ex_color_primary))
                aiIcon!!.isSelected = false
                aiText!!.setTextColor(context.resources.getColor(R.color.white))
            }
            ScanMode.MODE_AI -> {
                aiIcon!!.isSelected = true
                aiText!!.setTextColor(context.resources.getColor(R.color.ex_color_primary))

                qrCodeIcon!!.isSelected = false
                qrCodeText!!.setTextColor(context.resources.getColor(R.color.white))
            }
        }
    }

    fun setMode(mode: ScanMode) {
        updateModeViews(mode)
    }

    fun setModeListener(listener: ModeChangeListener?) {
        this.modeListener = listener
    }

    /**
     * Initializers and init blocks run in declaration order, so this block must come after the
     * view fields, or their null initializers would erase what bindViews assigned.
     */
    init {
        this.bindViews()
    }
}
