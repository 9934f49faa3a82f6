/*
 * Stand-in for the in-house sign-in SDK (not served): makes the helper that hands an authorise
 * page's result back to the app that asked. It never contacts an auth server.
 */
package com.bytedance.sdk.account.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.account.common.model.LoginParams;
import com.bytedance.sdk.account.common.model.auth.AuthResultInfo;

public final class AuthHelperFactory {
    private AuthHelperFactory() {
    }

    public static AuthHelper create(Activity activity) {
        return new AuthHelper(activity);
    }

    public static final class AuthHelper {
        private final Activity activity;

        AuthHelper(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets the result for a caller that started the page for a result, and opens the caller's
         * own entry activity with the same extras when the request named one.
         */
        public boolean sendAuthResponse(LoginParams params, AuthResultInfo info) {
            if (info.state == null && params != null) {
                info.state = params.state;
            }
            Intent data = new Intent().putExtras(info.toBundle());
            activity.setResult(info.isSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            if (activity instanceof BasePlatformAuthorizeActivity) {
                ((BasePlatformAuthorizeActivity) activity).resultSent = true;
            }
            if (params != null && !TextUtils.isEmpty(params.callerPackage) && !TextUtils.isEmpty(params.callerLocalEntry)) {
                Intent back = new Intent().setClassName(params.callerPackage, params.callerLocalEntry)
                        .putExtras(info.toBundle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(back);
                } catch (RuntimeException e) {
                    return false;
                }
            }
            return true;
        }
    }
}
