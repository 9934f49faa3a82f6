package com.example.fxjsdk.adapter;

import android.app.Activity;

/**
 * The host's log-in state as the H5 page sees it (JS "is_login" / "login"). login() reports its
 * outcome through LoginManager.onLoginResult.
 */
public interface LoginState {
    boolean isLoggedIn();

    void login(Activity activity);
}
