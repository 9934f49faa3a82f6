/*
 * Two color schemes for ActionSheet. Each gives the cancel button's background and text colors and
 * the title color as strings for Color.parseColor, plus a drawable resource for the panel
 * background.
 */
package com.ss.android.ex.component.widget.actionsheet

import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.widget.R

enum class ActionSheetTheme(cancelBgColor: String, contentBackground: Int, cancelTextColor: String, titleTextColor: String) {
    WHITE("#FFFFFF", R.drawable.shape_action_sheet_background_white, "#333333", "#515151"),
    /**
     * The leading 80 in #80232323 is the alpha byte, so the dark cancel button is partly
     * see-through.
     */
    DARK("#80232323", R.drawable.shape_action_sheet_background_dark, "#f6f6f6", "#FFFFFF");

    val cancelBgColor: String = cancelBgColor
    val contentBackground: Int = contentBackground
    val cancelTextColor: String = cancelTextColor
    val titleTextColor: String = titleTextColor

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
