/*
 * Names four mobile sign-in flows and derives Boolean predicates from them, each by comparing this
 * against fixed constants. A new constant therefore needs every predicate rechecked, since none of
 * them lists all cases.
 */
package com.ss.android.ex.business.account.beans

import com.meituan.robust.ChangeQuickRedirect

enum class LoginTypeEnum {
    MOBILE_REG,
    MOBILE_CODE,
    MOBILE_PWD,
    MOBILE_CODE_FORGET_PWD;

    val isLogViaMobileCode: Boolean
        get() {
            return this == MOBILE_CODE
        }

    val isReg: Boolean
        get() {
            return this == MOBILE_REG
        }

    val isLogin: Boolean
        get() {
            // Every constant except forget-password counts as a login, so MOBILE_REG is both isReg
            // and isLogin.
            return this != MOBILE_CODE_FORGET_PWD
        }

    val isLogViaCode: Boolean
        get() {
            // Registration also goes by code, so this is true for MOBILE_REG as well, while
            // isLogViaMobileCode is true only for MOBILE_CODE.
            return this == MOBILE_CODE || this == MOBILE_REG
        }

    val isLogViaPassword: Boolean
        get() {
            return this == MOBILE_PWD
        }

    val isForgetPassword: Boolean
        get() {
            return this == MOBILE_CODE_FORGET_PWD
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
