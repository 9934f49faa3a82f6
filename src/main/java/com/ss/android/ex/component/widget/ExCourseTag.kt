/*
 * Small rounded text tag whose look comes from a mode and a color read from XML attributes. The
 * init block resolves the color enum to an ARGB value, builds both background drawables from that
 * value and then applies the starting mode. setMode swaps the background and the text color.
 * setColor recolors the drawable for the mode read at construction. The nested enums map attribute
 * integers to constants by ordinal and fall back to defaults. Each method defers to PatchProxy
 * first and returns early when it reports support.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.widget.R

class ExCourseTag @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    // 默认填充
    private val mode: Mode
    private val color: Color
    private val fillDrawable: GradientDrawable
    private val outlineDrawable: GradientDrawable
    private var colorValue: Int


    init {
        val array: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ExCourseTag, defStyleAttr, defStyleAttr)
        // Attribute values are matched against enum ordinals, so 0 means FILL and 1 means OUTLINE;
        // a missing attribute defaults to FILL.
        mode = Mode.fromValue(array.getInteger(R.styleable.ExCourseTag_tagMode, Mode.FILL.ordinal))
        // 默认金色
        color = Color.fromValue(array.getInteger(R.styleable.ExCourseTag_tagColor, Color.GOLDEN.ordinal))
        // Must be resolved before the drawables below, which take this value.
        colorValue = resolveColor(color)

        setTextSize(10f)

        // padding 4, 2, 4, 2
        val base: Int = DensityUtils.dpToPx(context, 1.0f)
        val horizontalPadding: Int = base * 4
        val verticalPadding: Int = base * 2
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // FILL 模式
        fillDrawable = GradientDrawable().apply {
            setColor(colorValue)
            cornerRadius = base * 4f
            gradientType = GradientDrawable.RECTANGLE
        }
        // OUTLINE 模式
        outlineDrawable = GradientDrawable().apply {
            cornerRadius = base * 4f
            setStroke(base * 1, colorValue)
            gradientType = GradientDrawable.RECTANGLE
        }

        // 应用初始模式
        setMode(mode)
    }

    private fun resolveColor(color: Color): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(color),
            this,
            changeQuickRedirect,
            false,
            23959
        )
        if (result.isSupported)
            // A supported proxy result supplies the color value instead of the table below.
            return result.result as Int

        return when (color) {
            Color.RED -> android.graphics.Color.parseColor("#FF4D4D")
            Color.GOLDEN -> android.graphics.Color.parseColor("#E7BA78")
        }
    }

    fun setMode(mode: Mode?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(mode),
                this,
                changeQuickRedirect,
                false,
                23960
            ).isSupported
        )
            return
        when (mode) {
            Mode.FILL -> {
                // FILL shows a solid background in the tag color with white text.
                setBackgroundDrawable(this.fillDrawable)
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            Mode.OUTLINE -> {
                // OUTLINE draws only a one-dp stroke in the tag color and uses that same color for
                // the text.
                setBackgroundDrawable(this.outlineDrawable)
                setTextColor(colorValue)
            }
            // A null mode leaves the background and the text color unchanged.
            null -> {}
        }
    }

    fun setColor(color: Color) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(color),
                this,
                changeQuickRedirect,
                false,
                23961
            ).isSupported
        )
            return

        // Updated first so the branch below and later setMode calls use the new color.
        this.colorValue = resolveColor(color)
        // Branches on the mode read from attributes at construction, not on later setMode
        // arguments.
        when (mode) {
            Mode.FILL -> {
                fillDrawable.setColor(colorValue)
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            Mode.OUTLINE -> {
                val base: Int = DensityUtils.dpToPx(context, 1.0f)
                // The stroke is set again with the same one-dp width, so only its color changes.
                outlineDrawable.setStroke(base * 1, colorValue)
                setTextColor(colorValue)
            }
        }
    }

    enum class Mode {
        FILL,
        OUTLINE;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            fun fromValue(value: Int): Mode {
                val result = PatchProxy.proxy(
                    arrayOf<Any?>(Integer.valueOf(value)),
                    this,
                    changeQuickRedirect,
                    false,
                    23969
                )
                if (result.isSupported)
                    return result.result as Mode

                // Any value outside the ordinals, such as 5 or -1, falls through to FILL.
                for (mode in values()) {
                    if (mode.ordinal == value) {
                        return mode
                    }
                }

                return FILL
            }
        }
    }

    enum class Color {
        RED,
        GOLDEN;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            fun fromValue(value: Int): Color {
                val result = PatchProxy.proxy(
                    arrayOf<Any?>(Integer.valueOf(value)),
                    this,
                    changeQuickRedirect,
                    false,
                    23966
                )
                if (result.isSupported)
                    return result.result as Color

                // Maps 0 to RED and 1 to GOLDEN; any other value returns GOLDEN.
                for (color in values()) {
                    if (color.ordinal == value) {
                        return color
                    }
                }

                return GOLDEN
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
