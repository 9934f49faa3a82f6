/*
 * Four sign-in modes with predicates over them: only MOBILE_CODE_FORGET_PWD is not a login, and
 * MOBILE_REG counts as a code login along with MOBILE_CODE.
 */
package com.ss.android.ex.business.account;

public enum LoginTypeEnum {
    MOBILE_REG,
    MOBILE_CODE,
    MOBILE_PWD,
    MOBILE_CODE_FORGET_PWD;

    public boolean isLogViaMobileCode() {
        return this == MOBILE_CODE;
    }

    public boolean isReg() { return this == MOBILE_REG; }

    public boolean isLogin() { return this != MOBILE_CODE_FORGET_PWD; }

    public boolean isLogViaCode() { return this == MOBILE_CODE || this == MOBILE_REG; }

    public boolean isLogViaPassword() {
        return this == MOBILE_PWD;
    }

    public boolean isForgetPassword() { return this == MOBILE_CODE_FORGET_PWD; }
}
