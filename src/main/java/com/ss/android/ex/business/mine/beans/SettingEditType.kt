/*
 * Lists the four editable profile settings, each with an int type code and a title, and decides
 * per setting whether the typed value allows saving. fromType turns a stored code back into a
 * constant. The title setter and every method first defer to PatchProxy and return a patched
 * result when isSupported.
 */
package com.ss.android.ex.business.mine.beans

import android.annotation.SuppressLint
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@SuppressLint("CI_ByteDanceKotlinRules_Enum_Fields_All_Uppercase")
enum class SettingEditType(var type: Int, title: String) {
    TYPE_CHILD_CHINESE_NAME(0, "宝宝中文名") {
        override fun isEnableSaveAction(checkValue: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(checkValue), this, changeQuickRedirect, false, 18208)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            // TextUtils.isEmpty is true for null and for a zero-length string, so any other value
            // enables saving, even a single space; all four constants apply this same rule.
            return !TextUtils.isEmpty(checkValue)
        }
    },
    TYPE_CHILD_ENGLISH_NAME(1, "宝宝英文名") {
        override fun isEnableSaveAction(checkValue: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(checkValue), this, changeQuickRedirect, false, 18209)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return !TextUtils.isEmpty(checkValue)
        }
    },
    TYPE_PARENT_NAME(2, "家长姓名") {
        override fun isEnableSaveAction(checkValue: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(checkValue), this, changeQuickRedirect, false, 18211)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return !TextUtils.isEmpty(checkValue)
        }
    },
    TYPE_PARENT_EMAIL(3, "电子邮箱") {
        override fun isEnableSaveAction(checkValue: String?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(checkValue), this, changeQuickRedirect, false, 18210)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return !TextUtils.isEmpty(checkValue)
        }
    };

    /**
     * The constructor's title is a plain parameter copied into this mutable property, so each
     * constant's title can be changed at runtime.
     */
    var title: String = title
        get() {
            return field
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18204).isSupported) return
            field = value
        }

    abstract fun isEnableSaveAction(checkValue: String?) : Boolean

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun fromType(type: Int): SettingEditType {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(type), this, changeQuickRedirect, false, 18207)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as SettingEditType
            }

            // Scans the constants in declaration order and returns the first whose type matches.
            // An unknown code such as 7 falls back to TYPE_CHILD_CHINESE_NAME instead of failing.
            // Because type is a var, the match uses each constant's current value.
            return SettingEditType.values()
                .firstOrNull { it.type == type }
                ?: TYPE_CHILD_CHINESE_NAME
        }
    }
}
