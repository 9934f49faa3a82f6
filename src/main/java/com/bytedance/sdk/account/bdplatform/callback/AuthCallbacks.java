/*
 * Groups three callback contracts for an authorization flow, declared as signatures only: Checker
 * answers whether auth is ready, may start or can be skipped for given AuthParams, and can be
 * reset; Listener receives start, result, success, failure and finish events and tracks a loading
 * flag; Provider builds the user-info, auth and login response objects from the models package.
 */
package com.bytedance.sdk.account.bdplatform.callback;

import com.bytedance.sdk.account.bdplatform.model.AuthResponse;
import com.bytedance.sdk.account.bdplatform.model.LoginResponse;
import com.bytedance.sdk.account.bdplatform.model.UserInfoResponse;
import com.bytedance.sdk.account.common.model.auth.AuthParams;
import com.bytedance.sdk.account.common.model.auth.AuthResultInfo;

public interface AuthCallbacks {
    interface Checker {
        boolean isReady();

        boolean canStartAuth(AuthParams params);

        void reset();

        boolean shouldSkipAuth(AuthParams params);
    }

    interface Listener {
        void onAuthSuccess(UserInfoResponse response);

        void onAuthResult(AuthResultInfo resultInfo);

        void onAuthFailed(String first, String second, int code, String message);

        void setLoading(boolean loading);

        boolean isLoading();

        void onAuthStart(AuthResultInfo resultInfo);

        void onAuthFinish(AuthResultInfo resultInfo);
    }

    interface Provider {
        UserInfoResponse createUserInfo(AuthParams params);

        AuthResponse createAuthResult(AuthParams params, String value);

        LoginResponse createLoginResponse();
    }
}
