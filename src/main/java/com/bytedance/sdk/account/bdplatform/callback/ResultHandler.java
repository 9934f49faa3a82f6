/*
 * Declares two handlers, one for an Intent with its ActivityResult and one for LoginParams with a
 * LoginResult, each returning a boolean.
 */
package com.bytedance.sdk.account.bdplatform.callback;

import android.content.Intent;

import com.bytedance.sdk.account.common.handler.ActivityResult;
import com.bytedance.sdk.account.common.model.LoginParams;
import com.bytedance.sdk.account.common.model.LoginResult;

public interface ResultHandler {
    boolean handleActivityResult(Intent intent, ActivityResult activityResult);

    boolean handleAuthCallback(LoginParams params, LoginResult result);
}
