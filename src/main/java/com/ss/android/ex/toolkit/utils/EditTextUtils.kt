/*
 * Holds a helper that caps how many characters an EditText accepts.
 */
package com.ss.android.ex.toolkit.utils

import android.text.InputFilter
import android.widget.EditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * EditText helper class
 */
object EditTextUtils {
    /**
     * 设置EditText的最大长度
     */
    fun setMaxLength(editText: EditText, maxLength: Int) {
        if (PatchProxy.proxy(arrayOf(editText, maxLength), this, changeRedirect, false, 25920).isSupported) {
            return
        }
        // Assigns a new one-element array, so any filters set earlier on this EditText are dropped
        // rather than kept.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null
}
