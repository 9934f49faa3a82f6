/*
 * Shows a non-cancelable, full-window dialog with a looping Lottie animation and a status line for
 * the loading, error or normal state. The init block builds the views immediately, and the
 * DialogType index picks both the animation and the default text. Dismissing the dialog also stops
 * the animation.
 */
package com.ss.android.ex.ui.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.StyleRes
import com.airbnb.lottie.LottieAnimationView
import com.ss.android.ex.ui.ExViewUtil
import com.ss.android.ex.ui.R

class ExStatusDialog constructor(
    context: Context,
    @StyleRes style: Int = R.style.ExDialogFull_NoDim,
    private val dialogType: DialogType = DialogType.SHOW_TYPE_LOADING,
    private val layoutId: Int = R.layout.layout_ex_status_dialog,
    private val customText: String?
) : BaseDialog(context, style) {

    /**
     * This block runs before TAG below is assigned, because Kotlin runs initializers in
     * declaration order, so setupViews must not read TAG.
     */
    init {
        setupViews()
    }

    private val TAG = "ExStatusDialog"

    fun setupViews() {
        val STATUS_LOTTIE = arrayOf(R.raw.lottie_loading, R.raw.lottie_error, R.raw.lottie_normal)
        val texts = arrayOf(R.string.global_loading, R.string.global_erro_loadingdata, R.string.global_status_normal)

        ExViewUtil.setImmersiveMode(window!!)
        setContentView(layoutId)
        setCancelable(false)
        findViewById<LottieAnimationView>(R.id.lottieStatus)?.apply {
            // The index 0..2 selects from both arrays in step, so a new DialogType needs an entry
            // in each array.
            setAnimation(STATUS_LOTTIE[dialogType.type()])
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            playAnimation()
        }
        // customText is used unless it is null or empty; for example, SHOW_TYPE_ERROR with null
        // shows texts[1].
        findViewById<TextView>(R.id.tvStatus)?.text = if (TextUtils.isEmpty(customText)) context.getText(texts[dialogType.type()]) else customText
    }

    override fun dismiss() {
        super.dismiss()
        findViewById<LottieAnimationView>(R.id.lottieStatus)?.cancelAnimation()
    }

    enum class DialogType(private val type: Int) {
        SHOW_TYPE_LOADING(0),
        SHOW_TYPE_ERROR(1),
        SHOW_TYPE_NORMAL(2);

        fun type() = type
    }
}
