/*
 * Stand-in for the in-house sign-in SDK (not served): what an authorisation request asks for.
 */
package com.bytedance.sdk.account.common.model.auth;

public class AuthParams {
    public String clientKey;
    public String scope;
    public String state;

    public AuthParams(String clientKey, String scope, String state) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.state = state;
    }
}
