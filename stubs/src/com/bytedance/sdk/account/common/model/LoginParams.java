/*
 * Stand-in for the in-house sign-in SDK (not served): the request another app sends to the
 * authorise page (read from the page's intent extras) and where its answer goes back to.
 */
package com.bytedance.sdk.account.common.model;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.common.model.auth.AuthParams;

public class LoginParams {
    public static final String EXTRA_CLIENT_KEY = "_bd_auth_client_key";
    public static final String EXTRA_SCOPE = "_bd_auth_scope";
    public static final String EXTRA_STATE = "_bd_auth_state";
    public static final String EXTRA_CALLER_PACKAGE = "_bd_auth_caller_package";
    public static final String EXTRA_CALLER_ENTRY = "_bd_auth_caller_local_entry";

    public String clientKey;
    public String scope;
    public String state;
    public String callerPackage;
    public String callerLocalEntry;

    public static LoginParams fromIntent(Intent intent) {
        LoginParams p = new LoginParams();
        Bundle b = intent == null ? null : intent.getExtras();
        if (b != null) {
            p.clientKey = b.getString(EXTRA_CLIENT_KEY);
            p.scope = b.getString(EXTRA_SCOPE);
            p.state = b.getString(EXTRA_STATE);
            p.callerPackage = b.getString(EXTRA_CALLER_PACKAGE);
            p.callerLocalEntry = b.getString(EXTRA_CALLER_ENTRY);
        }
        return p;
    }

    public AuthParams toAuthParams() {
        return new AuthParams(clientKey, scope, state);
    }
}
