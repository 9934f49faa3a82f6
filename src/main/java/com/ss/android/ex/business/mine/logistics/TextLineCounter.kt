/*
 * Computes how many lines a TextView's current text takes at a given width by building a
 * StaticLayout set up like the view. countLines removes the compound padding from the width. It
 * then uses StaticLayout.Builder on API 23 and newer and the StaticLayout constructor on older
 * versions, and caps the count with the view's maxLines. Each method first calls PatchProxy.proxy
 * and returns its result when that reports isSupported.
 */
package com.ss.android.ex.business.mine.logistics

import android.os.Build.VERSION.SDK_INT
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object TextLineCounter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Returns 0 for a null view. Otherwise it returns the smaller of the layout's line count and
     * view.maxLines, or the layout's line count when view.maxLines is -1.
     */
    fun countLines(view: TextView?, width: Int): Int {
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(view, width), this,
            changeQuickRedirect, false, 18394
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Int
        }
        if (view == null) {
            return 0
        }
        // Text is laid out in the width left after compound padding: a width of 300 with 16 on
        // each side gives 268.
        val actualWidth = width - view.compoundPaddingLeft - view.compoundPaddingRight
        val layout: StaticLayout? = if (SDK_INT >= 23) {
            createBuilderLayout(view, actualWidth)
        } else {
            createLegacyLayout(view, actualWidth)
        }
        val actualCnt = layout?.lineCount ?: 0
        val maxLines = view.maxLines
        // The builder path already limits lines through setMaxLines, but the legacy constructor
        // has no line limit, so this clamp is what applies maxLines there. With maxLines 2 and 5
        // laid-out lines the result is 2.
        return if (maxLines == -1 || maxLines > actualCnt) actualCnt else maxLines
    }

    private fun createBuilderLayout(view: TextView?, width: Int): StaticLayout? {
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(
                view,
                Integer.valueOf(width)
            ), this, changeQuickRedirect, false, 18395
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as StaticLayout?
        }
        val builder: StaticLayout.Builder? = if (view != null) {
            StaticLayout.Builder
                .obtain(view.text, 0, view.text.length, view.paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                .setIncludePad(view.includeFontPadding)
                .setBreakStrategy(view.breakStrategy)
                .setHyphenationFrequency(view.hyphenationFrequency)
                .setMaxLines(if (view.maxLines == -1) Int.MAX_VALUE else view.maxLines)
        } else {
            null
        }
        if (SDK_INT >= 26) {
            // The safe call skips evaluating its argument when builder is null, and builder is
            // non-null only when view is non-null, so view!! cannot throw here.
            builder?.setJustificationMode(view!!.justificationMode)
        }
        // Ellipsizing is copied only for views without a key listener, and the ellipsized width is
        // the same as the layout width.
        if (view?.ellipsize != null && view.keyListener == null) {
            builder?.setEllipsize(view.ellipsize)?.setEllipsizedWidth(width)
        }
        return builder?.build()
    }

    private fun createLegacyLayout(view: TextView?, width: Int): StaticLayout? {
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(
                view,
                Integer.valueOf(width)
            ), this, changeQuickRedirect, false, 18396
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as StaticLayout?
        }
        return if (view != null) {
            // This constructor takes the spacing multiplier before the extra spacing, the reverse
            // order of setLineSpacing above. Ellipsize is passed here whether or not the view has
            // a key listener.
            StaticLayout(
                view.text, 0, view.text.length, view.paint,
                width, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier,
                view.lineSpacingExtra, view.includeFontPadding, view.ellipsize, width
            )
        } else {
            null
        }
    }

}
