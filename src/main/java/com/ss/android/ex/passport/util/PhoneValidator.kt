/*
 * Validates sign-in form input. It checks phone numbers (1 plus ten digits, with an optional +86
 * or 86 prefix), the same numbers with four digits masked as ****, verification codes of four
 * characters, and passwords of 6 to 20 characters. Each check asks PatchProxy first and returns
 * its answer when a redirect handles the call.
 */
package com.ss.android.ex.passport.util

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.regex.Pattern

object PhoneValidator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun isValidPhone(phone: CharSequence?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(phone), null, changeQuickRedirect, true, 25708)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        // The pattern is an optional +86 or 86, then 1 followed by exactly ten digits. For
        // example, "+8613812345678" and "13812345678" match, but the ten-digit "1381234567" does
        // not. The pattern is compiled again on every call.
        val matcher = Pattern.compile("^((\\+86)|(86))?(1\\d{10})\$").matcher(phone)
        return if (matcher.matches()) {
            true
        } else false
    }

    @JvmStatic
    fun isValidMaskedPhone(phone: CharSequence?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(phone), null, changeQuickRedirect, true, 25709)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        val phoneStr = phone!!.toString()
        // A masked number must be exactly 11 characters including the stars, so no prefix can fit.
        // For example, "138****5678" becomes "1385678", which matches 1 plus six digits.
        if (phoneStr.contains("****") && phoneStr.length == 11) {
            val unmaskedPhone = phoneStr.replace("****", "")
            val matcher = Pattern.compile("^((\\+86)|(86))?(1\\d{6})$").matcher(unmaskedPhone)
            if (matcher.matches()) {
                return true
            }
        }
        // If the masked test fails, the check falls back to the full-number check, so a plain
        // unmasked number also passes.
        val matcher = Pattern.compile("^((\\+86)|(86))?(1\\d{10})\$").matcher(phone)
        return if (matcher.matches()) {
            true
        } else false
    }

    @JvmStatic
    fun isValidCode(code: CharSequence?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(code), null, changeQuickRedirect, true, 25710)
        return if (result.isSupported) {
            result.result as Boolean
        } else code != null && code.length == 4
    }

    fun isValidPassword(password: CharSequence?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(password), this, changeQuickRedirect, false, 25711)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            // Both bounds are inclusive: lengths 6 and 20 pass, while 5 and 21 fail. Character
            // content is not checked.
            password != null && password.length >= 6 && password.length <= 20
        }
    }
}
