package com.example.fxjsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.fxjsdk.activity.FXJWebViewActivity;
import com.example.fxjsdk.adapter.DialogHelper;
import com.example.fxjsdk.adapter.LoginState;
import com.example.fxjsdk.manager.LoginManager;
import com.example.fxjsdk.model.AppInfo;
import com.example.fxjsdk.util.SchemeHelper;

import java.lang.ref.WeakReference;

/**
 * The SDK's shared state: the H5 screen in front, the app info the pages read, the log-in state
 * and the optional host adapters (toast, dialog, result listener). No host adapter is set in this
 * app, so the SDK's own toast and dialog are shown and the log-in state is the SDK's own: logged
 * in once LoginManager holds install info.
 */
public class FxJsdkHub {

    /** Shows the JS "toast" in the host's style. */
    public interface ToastAdapter {
        void showToast(Activity activity, String content, String iconType);
    }

    /** Receives what a page sends with JS "sendInfoToApp". */
    public interface ResultListener {
        void onResult(String result);
    }

    private static WeakReference<Activity> boundActivity = new WeakReference<>(null);
    private static AppInfo appInfo;
    private static ToastAdapter toastAdapter;
    private static DialogHelper dialogAdapter;
    private static ResultListener resultListener;

    private static final LoginState SDK_LOGIN_STATE = new LoginState() {
        @Override
        public boolean isLoggedIn() {
            return LoginManager.getInstallInfo() != null;
        }

        @Override
        public void login(Activity activity) {
            // the SDK has no log-in screen of its own: without a host log-in the answer is "not logged in"
            LoginManager.onLoginResult(isLoggedIn(), LoginManager.getInstallInfo());
        }
    };

    public static void bindActivity(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }

    /** Built from the bound screen on first use. */
    public static synchronized AppInfo getAppInfo() {
        if (appInfo == null) {
            Activity activity = boundActivity.get();
            if (activity != null) {
                appInfo = AppInfo.from(activity);
            }
        }
        return appInfo;
    }

    /** Supported in-app links open another H5 screen; any other link goes to the system. */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        try {
            if (SchemeHelper.isSupportedScheme(scheme)) {
                activity.startActivity(FXJWebViewActivity.createIntent(activity, url));
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Domain the install cookies are written for; empty = the page's own host. */
    public static String getCookieDomain() {
        return "";
    }

    /** The logged-in user's install info, or null when nobody is logged in. */
    public static InstallInfo getLoginInfo() {
        return LoginManager.getInstallInfo();
    }

    public static LoginState getLoginState() {
        return SDK_LOGIN_STATE;
    }

    public static ToastAdapter getToastAdapter() {
        return toastAdapter;
    }

    public static DialogHelper getDialogAdapter() {
        return dialogAdapter;
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }
}
