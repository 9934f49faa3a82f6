package com.example.fxjsdk.manager;

import com.apkfuns.jsbridge.module.JBCallback;
import com.example.fxjsdk.InstallInfo;

import org.json.JSONObject;

/**
 * Holds the page's pending JS "login" callback and the logged-in user's install info.
 */
public class LoginManager {
    private static JBCallback callback;
    private static InstallInfo installInfo;

    public static void setCallback(JBCallback loginCallback) {
        callback = loginCallback;
    }

    /** Null until a log-in has reported its install info. */
    public static InstallInfo getInstallInfo() {
        return installInfo;
    }

    /**
     * Answers the pending JS "login" call with code 1 (logged in, with the given install info)
     * or 0, once.
     */
    public static void onLoginResult(boolean loggedIn, InstallInfo info) {
        installInfo = loggedIn ? info : null;
        JBCallback pending = callback;
        callback = null;
        if (pending != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", loggedIn ? 1 : 0);
            } catch (Exception ignore) {
            }
            pending.apply(result);
        }
    }
}
