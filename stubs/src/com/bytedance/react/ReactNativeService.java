/*
 * Stand-in for the in-house React Native container SDK (not served). Links:
 *   sslocal://react?channelName=..&bundleName=..&moduleName=..&fallbackUrl=<sslocal://webview link>
 *   sslocal://webview?url=<page>&<page options>
 * React links open com.bytedance.react.activity.ReactActivity, web links
 * com.bytedance.react.activity.WebViewActivity (both with the link as the "url" extra). No
 * JavaScript engine runs here, so a bundle never loads: preload answers onError, and a React view
 * reports the failure so its screen opens the fallback page.
 */
package com.bytedance.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.react.react.model.ReactBundleInfo;
import com.bytedance.react.react.model.ReactSchemeBundleInfo;
import com.bytedance.react.wrapper.BaseReactViewModule;
import com.bytedance.react.wrapper.ReactSchemeReactViewModule;
import com.bytedance.react.wrapper.ReactWebViewModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

public final class ReactNativeService {
    static final String REACT_ACTIVITY = "com.bytedance.react.activity.ReactActivity";
    static final String WEB_ACTIVITY = "com.bytedance.react.activity.WebViewActivity";

    private ReactNativeService() {
    }

    public static void preload(Application application, String channelName, String bundleName, String moduleName,
                               final PreLoadListener listener) {
        ReactNativeSdk.setApplication(application);
        ReactBundleInfo info = new ReactBundleInfo(channelName, bundleName, moduleName);
        ReactInstanceManager manager = ReactCacheManager.getInstance().createInstanceManager(application, info);
        manager.createReactContextInBackground(new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    public static void startReactActivity(Context context, String url) {
        start(context, REACT_ACTIVITY, url);
    }

    /** Opens the fallback page; a plain http(s) address is shown as a sslocal://webview page. */
    public static void startFallBackActivity(Context context, String url) {
        if (url == null) {
            return;
        }
        String link = url.startsWith("http://") || url.startsWith("https://")
                ? "sslocal://webview?url=" + Uri.encode(url) : url;
        start(context, WEB_ACTIVITY, link);
    }

    private static void start(Context context, String activity, String url) {
        Intent intent = new Intent().setClassName(context, activity).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The React view of a sslocal://react link; null when the link names no module. */
    public static BaseReactViewModule createReactViewModule(Activity activity, String url) {
        ReactSchemeBundleInfo info = ReactSchemeBundleInfo.valueOf(url == null ? null : Uri.parse(url));
        return info == null ? null : new ReactSchemeReactViewModule(activity, info);
    }

    public static ReactWebViewModule createWebViewModule(Activity activity, String url) {
        return new ReactWebViewModule(activity, url);
    }
}
