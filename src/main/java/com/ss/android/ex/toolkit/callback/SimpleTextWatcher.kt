/*
 * Lets subclasses implement only onTextChanged: beforeTextChanged and afterTextChanged get bodies
 * that do nothing beyond the PatchProxy check, while onTextChanged stays abstract.
 */
package com.ss.android.ex.toolkit.callback

import android.text.Editable
import android.text.TextWatcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (PatchProxy.proxy(arrayOf(s, start, count, after), this, changeRedirect, false, 25889).isSupported) {
            return
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (PatchProxy.proxy(arrayOf(s), this, changeRedirect, false, 25890).isSupported) {
            return
        }
    }

    companion object {
        /**
         * Handed to every PatchProxy.proxy call in this class together with that method's integer
         * id.
         */
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
