/*
 * Stand-in for the in-house sign-in SDK (not served): start-up registration of the account
 * library: the configuration and the provider of user objects.
 */
package com.ss.android.account;

import com.bytedance.sdk.account.local.Setup;

public class c_2 {

    public static void a(com.ss.android.b config) {
        Setup.setConfig(config);
    }

    public static void a(com.ss.android.account.a.a.a userInfoProvider) {
        Setup.setUserInfoProvider(userInfoProvider);
    }
}
