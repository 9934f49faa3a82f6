/*
 * Adds a token string to the shared success, error and data fields of BaseResponse.
 */
package com.bytedance.sdk.account.bdplatform.model;

public class AuthResponse extends BaseResponse {
    public String token;
}
