/*
 * Stand-in for the in-house sign-in SDK (not served): the outcome of the log-in the authorise page
 * asked the app for.
 */
package com.bytedance.sdk.account.common.model;

public class LoginResult {
    public int errorCode;
    public String errorMsg;

    public LoginResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
