/*
 * Stand-in for the in-house sign-in SDK (not served): the result of an authorisation request that
 * the authorise page hands back to the app that asked for it.
 */
package com.bytedance.sdk.account.common.model.auth;

import android.os.Bundle;

public class AuthResultInfo {
    public static final int OK = 0;
    public static final int ERROR_CANCEL = -2;
    public static final int ERROR_AUTH_DENIED = -4;

    public int errorCode;
    public String errorMsg;
    public String authCode;
    public String state;
    public String grantedPermissions;

    public AuthResultInfo(int errorCode, String errorMsg, String state) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.state = state;
    }

    public boolean isSuccess() {
        return errorCode == OK;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("_bd_auth_error_code", errorCode);
        b.putString("_bd_auth_error_msg", errorMsg);
        b.putString("_bd_auth_code", authCode);
        b.putString("_bd_auth_state", state);
        b.putString("_bd_auth_granted_permissions", grantedPermissions);
        return b;
    }
}
