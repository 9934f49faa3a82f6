/*
 * Lazily created singleton that passes phone login, verification codes, third-party token login
 * and logout to the account SDK, holding one account API and one platform API built from the
 * application context.
 */
package com.ss.android.ex.parent.third.login;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlaformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.android.ex.parent.AppContext;

import java.util.Map;

public class LoginService {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance and its API
     * fields are created then, once, with JVM class initialization making this thread-safe.
     */
    private static class InnerHolder {
        private static LoginService instance = new LoginService();
    }

    public static LoginService getInstance() {
        return InnerHolder.instance;
    }

    /**
     * These run during construction, so both APIs use whatever context AppContext holds when
     * getInstance is first called.
     */
    private IBDAccountAPI accountAPI = BDAccountDelegate.createBDAccountApi(AppContext.getInstance().getContext());
    private IBDAccountPlaformAPI plaformAPI = BDAccountDelegate.createBDAccountPlatformAPI(AppContext.getInstance().getContext());

    public void quickLogin(String number, String verifyCode, String mCaptcha, QuickLoginCallback loginCallback) {
        accountAPI.quickLogin(number, verifyCode, mCaptcha, loginCallback);
    }

    public void sendCode(String phone, String mCaptcha, SendCodeCallback codeCallback) {
        // Passes the fixed value 24 as the SDK's third argument; callers cannot change it.
        accountAPI.sendCode(phone, mCaptcha, 24, codeCallback);
    }

    //第三方登录
    public void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, long expires, Map extendInfo, AbsApiCall<UserApiResponse> callback) {
        plaformAPI.ssoWithAccessTokenLogin(platformAppId, platform, accessToken, expires, extendInfo, callback);
    }

    //登出
    public void logout(AbsApiCall<LogoutApiResponse> call) {
        accountAPI.logout(call);
    }

}
