/*
 * Stand-in for the in-house sign-in SDK (not served): what the authorise page shows about the app
 * that asks (read from the page's intent extras).
 */
package com.bytedance.sdk.account.platform.impl;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PageConfig {
    public static final String EXTRA_ICON_URL = "_bd_auth_icon_url";
    public static final String EXTRA_PHONE_NUMBER = "_bd_auth_phone_number";

    private String iconUrl;
    private String phoneNumber;
    private ArrayList<String> scopes = new ArrayList<>();

    static PageConfig fromIntent(Intent intent, String scope) {
        PageConfig c = new PageConfig();
        if (intent != null) {
            c.iconUrl = intent.getStringExtra(EXTRA_ICON_URL);
            c.phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        }
        if (!TextUtils.isEmpty(scope)) {
            c.scopes.addAll(Arrays.asList(scope.split(",")));
        }
        return c;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ArrayList<String> getScopes() {
        return scopes;
    }
}
