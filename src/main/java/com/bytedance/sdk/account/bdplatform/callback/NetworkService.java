/*
 * Abstracts the host's networking: GET and POST calls that return response text, mapping a
 * throwable to an error code, main-thread dispatch, and app and mode flags.
 */
package com.bytedance.sdk.account.bdplatform.callback;

import java.util.Map;

public interface NetworkService {
    int getErrorCode(Throwable throwable);

    String requestGet(String url) throws Exception;

    String requestPost(String url, Map<String, String> params) throws Exception;

    void runOnMainThread(Runnable runnable);

    boolean isAvailable();

    boolean isDebugMode();

    boolean isUsingHttps();

    String getAppId();

    String getAppVersion();
}
